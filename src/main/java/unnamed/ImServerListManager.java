/*
 * Supplies each app's IM server list, keyed by appId. getOrFreshImServerList returns the cached
 * list while it is still valid; otherwise it races one NavNodeRaceTask per navigation node through
 * RaceExecutor and caches whichever result comes first. fromResponse turns a navigation protobuf
 * answer into the list entity and stamps it with the local receive time. The singleton also holds
 * the current NetworkQualityDetector for other code to read and replace. clearAll and
 * clearAppCache drop cached lists, so the next lookup for those apps races the nodes again.
 */
package unnamed;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.proto.Nav;
import com.dradario.network.quality.NetworkQualityDetector;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The enterprises' IM server lists: asks the navigation nodes all at once, keeps the first answer for its
 * cache time; holds the running quality detector.
 */
public class ImServerListManager {
    private static final String TAG = "NetWork->ImServerListManager";
    private static final ImServerListManager INSTANCE = new ImServerListManager();
    /**
     * Keyed by appId. A concurrent map lets lookups and races on different threads read and write
     * it without extra locking.
     */
    private final Map<String, IMServerListEntity> cache = new ConcurrentHashMap<>();
    /**
     * Volatile so a detector set on one thread is seen by readers on other threads.
     */
    private volatile NetworkQualityDetector networkQualityDetector;

    public static ImServerListManager getInstance() {
        return INSTANCE;
    }

    public void clearAll() {
        cache.clear();
    }

    public void clearAppCache(String appId) {
        cache.remove(appId);
    }

    /** The cached list while valid (unless forceFresh), else the first navigation node's answer. */
    public IMServerListEntity getOrFreshImServerList(String appId, List<NavigationNodeEntity> nodes, String region,
                                                     boolean forceFresh, ConnectErrorEntity error) {
        IMServerListEntity cached = cache.get(appId);
        // forceFresh skips the cache even when it holds a valid list. The cached entry is not
        // removed first; it is only replaced if the race succeeds.
        if (!forceFresh && cached != null && cached.isCacheValid()) {
            return cached;
        }
        List<RaceTask<IMServerListEntity>> tasks = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            // Each node gets a 1-based index in list order, so the third node is index 3. All
            // tasks share the same error entity.
            tasks.add(new NavNodeRaceTask(appId, nodes.get(i), region, true, i + 1, error));
        }
        // The whole race is bounded at 10 seconds and also receives the error's DNS failure value.
        RaceExecutor<IMServerListEntity> executor = new RaceExecutor<>(TAG, tasks, 10L, TimeUnit.SECONDS, error.getDnsFailure());
        IMServerListEntity list = executor.executeAllWithCallback(quietCallback(), new RaceExecutor.Cancellable[1]).getFastestResult();
        // A race with no winner returns null and leaves the cache as it was, so a stale list stays
        // stored but is not returned unless it is still valid.
        if (list != null) {
            cache.put(appId, list);
        }
        return list;
    }

    public NetworkQualityDetector getNetworkQualityDetector() {
        return networkQualityDetector;
    }

    public void setNetworkQualityDetector(NetworkQualityDetector detector) {
        this.networkQualityDetector = detector;
    }

    /** The server list of a navigation answer (from a node or a bucket's config file). */
    static IMServerListEntity fromResponse(Nav.NavigationResponse response) {
        IMServerListEntity list = new IMServerListEntity();
        list.setAppId(response.getAppId());
        List<IMServerListEntity.IMServerEndpoint> servers = new ArrayList<>();
        for (Nav.IMServerEndpoint endpoint : response.getImServersList()) {
            servers.add(new IMServerListEntity.IMServerEndpoint(endpoint));
        }
        list.setImServers(servers);
        if (response.hasNavigationMeta()) {
            list.setNavigationMeta(new IMServerListEntity.NavigationMeta(response.getNavigationMeta()));
        }
        if (response.hasFallbackEndpoints()) {
            list.setFallbackEndpoints(new IMServerListEntity.FallbackEndpoints(response.getFallbackEndpoints()));
        }
        list.setServerTimestamp(response.getServerTimestamp());
        list.setCacheTtl(response.getCacheTtl());
        // The cache time is the local clock at parse time, not the server timestamp stored just
        // above.
        list.setCacheTime(System.currentTimeMillis());
        return list;
    }

    /** A race callback for races whose result alone counts. */
    static <T> RaceExecutor.TaskCallback<T> quietCallback() {
        // Every hook is empty, so only the winner returned by getFastestResult matters to callers.
        return new RaceExecutor.TaskCallback<T>() {
            @Override
            public void onTaskComplete(RaceTask<T> task, T result, long timeMs) {
            }

            @Override
            public void onTaskFailed(RaceTask<T> task, Exception error, long timeMs) {
            }

            @Override
            public void onAllComplete(EnhancedRaceResult<T> result) {
            }
        };
    }
}
