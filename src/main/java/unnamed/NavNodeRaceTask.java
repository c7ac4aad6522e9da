package unnamed;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.https.HttpsManager;
import com.dradario.network.proto.Nav;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.race.base.RaceFailure;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks one navigation node for the server list: POST {node}/nav/v1/servers with a Nav.NavigationRequest,
 * answered by a Nav.NavigationResponse. The status code is the HTTP status or the answer's refusal code.
 */
public class NavNodeRaceTask extends BaseRaceTask<IMServerListEntity> {
    private static final MediaType PROTOBUF = MediaType.get("application/x-protobuf");
    private final String appId;
    private final NavigationNodeEntity node;
    private final String countryCode;
    private final boolean recordError;
    /**
     * Volatile because it is written by the thread running the race and read by others through
     * getStatusCode.
     */
    private volatile int statusCode;

    /**
     * @param appId       the enterprise number, or the OS tag of a bare check
     * @param recordError whether a failure goes into the error entity
     */
    public NavNodeRaceTask(String appId, NavigationNodeEntity node, String countryCode, boolean recordError, int priority,
                           ConnectErrorEntity connectError) {
        super(priority, connectError);
        this.appId = appId;
        this.node = node;
        this.countryCode = countryCode;
        this.recordError = recordError;
    }

    @Override
    public IMServerListEntity execute() throws Exception {
        // String.valueOf turns a null country code into "null", because a protobuf builder refuses
        // a null string.
        byte[] body = Nav.NavigationRequest.newBuilder().setAppId(appId).setCountryCode(String.valueOf(countryCode))
                .build().toByteArray();
        Request request = new Request.Builder().url(node.getAddress() + "/nav/v1/servers")
                .post(RequestBody.create(PROTOBUF, body)).build();
        // Try-with-resources closes the response and its body on every path, the throws included.
        try (Response response = HttpsManager.getInstance().getClient().newCall(request).execute()) {
            statusCode = response.code();
            // A non-2xx answer fails the task, with statusCode holding the HTTP status.
            if (!response.isSuccessful()) {
                throw updateConnectError("00", "navigation " + node.getAddress() + " answered HTTP " + statusCode, recordError);
            }
            Nav.NavigationResponse answer = Nav.NavigationResponse.parseFrom(response.body().bytes());
            // A 2xx answer with a nonzero code still fails. statusCode then holds that code
            // instead of the HTTP status.
            if (answer.getCode() != 0) {
                statusCode = answer.getCode();
                throw updateConnectError("00", "navigation " + node.getAddress() + " refused: " + answer.getCode() + " " + answer.getMsg(), recordError);
            }
            return ImServerListManager.fromResponse(answer);
        }
    }

    @Override
    public String getTag() {
        // The node address in the tag tells the racing tasks apart.
        return TAG + "(" + node.getAddress() + ")";
    }

    @Override
    public List<RaceFailure> getFailureList() {
        // Failures are read from the error entity's DNS failure list.
        return connectError.getDnsFailure();
    }

    public NavigationNodeEntity getNode() {
        return node;
    }

    /** The HTTP status or the refusal code of the last answer; 0 before any. */
    public int getStatusCode() {
        return statusCode;
    }
}
