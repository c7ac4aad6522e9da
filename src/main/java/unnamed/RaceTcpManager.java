/*
 * Picks the TCP address to connect to by racing the server list. race makes one
 * TcpEndpointRaceTask per active endpoint and runs them all through RaceExecutor under a 10-second
 * limit. It folds the results into a new RaceTcpResultEntity.
 */
package unnamed;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.exception.RaceException;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Races the list's active TCP endpoints: the fastest to finish the key exchange is the address, and every
 * endpoint that answered, fastest first, is the list to fall back on.
 */
public class RaceTcpManager {
    private static final String TAG = "NetWork->RaceTcpManager";
    private final String appId;
    private final IMServerListEntity list;
    private final ConnectErrorEntity error;

    public RaceTcpManager(String appId, IMServerListEntity list, ConnectErrorEntity error) {
        this.appId = appId;
        this.list = list;
        this.error = error;
    }

    public RaceTcpResultEntity race() throws RaceException {
        List<RaceTask<RaceTcpResultEntity>> tasks = new ArrayList<>();
        for (IMServerListEntity.IMServerEndpoint endpoint : list.getTcpEndpoints()) {
            if (endpoint.isActive()) {
                // tasks.size() + 1 numbers the tasks 1, 2, 3 in the order of active endpoints
                // only; with endpoints active, inactive, active the numbers are 1 and 2.
                tasks.add(new TcpEndpointRaceTask(appId, endpoint.getTcpUrl(), tasks.size() + 1, error));
            }
        }
        // The same error entity goes to every task and, through its TCP failure, to the executor.
        EnhancedRaceResult<RaceTcpResultEntity> raced = new RaceExecutor<>(TAG, tasks, 10L, TimeUnit.SECONDS, error.getTcpFailure())
                .executeAllWithCallback(ImServerListManager.quietCallback(), new RaceExecutor.Cancellable[1]);
        // When the race yields no fastest result, race throws RaceException, whose message gives
        // how many tasks were tried.
        if (raced.getFastestResult() == null) {
            throw new RaceException("no TCP endpoint of " + appId + " answered (" + tasks.size() + " tried)");
        }
        List<String> urls = new ArrayList<>();
        for (RaceTcpResultEntity result : raced.getResults()) {
            urls.add(result.getUrl());
        }
        RaceTcpResultEntity winner = new RaceTcpResultEntity();
        // urls.get(0) needs getResults to be non-empty whenever a fastest result exists.
        winner.setUrl(urls.get(0));
        winner.setUrlList(urls);
        return winner;
    }
}
