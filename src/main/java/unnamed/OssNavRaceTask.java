/*
 * Reads one bucket's copy of the enterprise's navigation answer for a race: a blocking GET through
 * the shared HttpsManager client, then the body parsed as a Nav.NavigationResponse, turned into a
 * server list by ImServerListManager and tagged with this bucket. A non-success status throws the
 * error that updateConnectError builds, and recordError decides whether it goes into the error
 * entity.
 */
package unnamed;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.https.HttpsManager;
import com.dradario.network.proto.Nav;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.race.base.RaceFailure;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the enterprise's config file from one object-storage bucket: GET {bucket}/{appId}, a
 * Nav.NavigationResponse as the navigation nodes give it.
 */
public class OssNavRaceTask extends BaseRaceTask<IMServerListEntity> {
    private final String appId;
    private final NavConfigEntity.NavBucket bucket;
    private final boolean recordError;
    /**
     * Volatile because execute writes it on the racing thread while getStatusCode may be read from
     * another.
     */
    private volatile int statusCode;

    public OssNavRaceTask(String appId, NavConfigEntity.NavBucket bucket, boolean recordError, int priority,
                          ConnectErrorEntity connectError) {
        super(priority, connectError);
        this.appId = appId;
        this.bucket = bucket;
        this.recordError = recordError;
    }

    @Override
    public IMServerListEntity execute() throws Exception {
        // No method is set, so OkHttp sends a GET; bucket URL B and appId 42 give B/42.
        Request request = new Request.Builder().url(bucket.getUrl() + "/" + appId).build();
        try (Response response = HttpsManager.getInstance().getClient().newCall(request).execute()) {
            statusCode = response.code();
            if (!response.isSuccessful()) {
                throw updateConnectError("00", "bucket " + bucket.getUrl() + " answered HTTP " + statusCode, recordError);
            }
            IMServerListEntity list = ImServerListManager.fromResponse(Nav.NavigationResponse.parseFrom(response.body().bytes()));
            // The bucket travels with the list, so whoever takes the winning result can tell which
            // bucket answered.
            list.setBucket(bucket);
            return list;
        }
    }

    @Override
    public String getTag() {
        return TAG + "(" + bucket.getUrl() + ")";
    }

    @Override
    public List<RaceFailure> getFailureList() {
        // This is the same OSS failure list that NavTcpConfigManager.raceOssConfig gives its
        // RaceExecutor, so the bucket failures of a race gather in one place.
        return connectError.getOssFailure();
    }

    public NavConfigEntity.NavBucket getBucket() {
        return bucket;
    }

    /** The HTTP status of the last answer; 0 before any. */
    public int getStatusCode() {
        return statusCode;
    }
}
