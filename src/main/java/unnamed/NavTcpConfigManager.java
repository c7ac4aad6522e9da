package unnamed;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.race.base.RaceTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Where the navigation nodes and the object-storage buckets are, all from the app's setting
 * (DnsResolver): the public-DNS keys, the HttpDNS main and backup nodes, the shipped fallback nodes
 * and buckets, and the region's fallback IM endpoints. Also asks them for the server list.
 */
public class NavTcpConfigManager {
    private static final String TAG = "NetWork->NavTcpConfigManager";
    /**
     * The keys raceStandardDns resolves, in this order. Each key's nodes are merged in before the
     * next key is asked.
     */
    private static final String[] STANDARD_DNS = {"dns_ali_4a", "dns_ali_txt", "dns_tenc_4a", "dns_cf_txt", "dns_cf_4a"};
    private static final NavTcpConfigManager INSTANCE = new NavTcpConfigManager();

    public static NavTcpConfigManager getInstance() {
        return INSTANCE;
    }

    /** The region's navigation nodes: HttpDNS main and backup, then the shipped fallback nodes. */
    public List<NavigationNodeEntity> getNavigationNodes(String region, ConnectErrorEntity error) {
        // An empty customDns means only the configured main and backup nodes are used.
        List<NavigationNodeEntity> nodes = getHttpDnsNodes("", error);
        nodes.addAll(getFallbackNodes(error));
        return DnsResolver.mergeNodes(nodes, null);
    }

    /**
     * The HttpDNS nodes: customDns (when given) and the main ones, then the backup ones. The sub-module
     * code tells which answered: 4x both, 5x the main only, 6x the backup only, 0x neither.
     */
    public List<NavigationNodeEntity> getHttpDnsNodes(String customDns, ConnectErrorEntity error) {
        List<NavigationNodeEntity> main = new ArrayList<>();
        // A null or empty customDns adds nothing. A given one goes first, ahead of the configured
        // main nodes.
        if (customDns != null && !customDns.isEmpty()) {
            main.add(new NavigationNodeEntity(customDns, false));
        }
        main.addAll(DnsResolver.resolveNodes("http_dns_main", error));
        List<NavigationNodeEntity> backup = DnsResolver.resolveNodes("http_dns_backup", error);
        // With main nodes found and no backup, the code is "50". A given customDns counts as main,
        // so it never yields "60" or "00".
        String code = !main.isEmpty() && !backup.isEmpty() ? "40" : !main.isEmpty() ? "50" : !backup.isEmpty() ? "60" : "00";
        error.getErrorCodeBuilder().withInitializationSubModule(code);
        // The lists are joined only after the code is set, because after the join main alone no
        // longer shows which lookup answered.
        main.addAll(backup);
        return main;
    }

    /** The fallback navigation nodes the app ships. */
    public List<NavigationNodeEntity> getFallbackNodes(ConnectErrorEntity error) {
        List<NavigationNodeEntity> nodes = new ArrayList<>();
        // Each shipped address becomes a node flagged true, unlike the HttpDNS nodes, which are
        // flagged false.
        for (String address : DnsResolver.lookup("nav_fallback")) {
            nodes.add(new NavigationNodeEntity(address, true));
        }
        return nodes;
    }

    /** The IM endpoints ("ip:port") kept for the region when nothing else answers. */
    public List<String> getFallbackEndpointsByRegion(String region) {
        // Any region other than "CN" in any case, null included, gets the overseas list.
        return DnsResolver.lookup("CN".equalsIgnoreCase(region) ? "fallback_domestic" : "fallback_overseas");
    }

    /** The five public-DNS lookups, then the server list from the nodes they give. */
    public IMServerListEntity raceStandardDns(String appId, String region, boolean forceFresh, ConnectErrorEntity error) {
        List<NavigationNodeEntity> nodes = new ArrayList<>();
        for (String key : STANDARD_DNS) {
            // mergeNodes gets the list so far and the key's nodes, and its result replaces the
            // list each round.
            nodes = DnsResolver.mergeNodes(nodes, DnsResolver.resolveNodes(key, error));
        }
        // When no key resolved anything, the failure goes into the first-DNS failures and null is
        // returned without asking for a server list.
        if (nodes.isEmpty()) {
            error.getFirstDnsFailure().add(new RaceFailure(TAG, new RuntimeException("no navigation node resolved, appId=" + appId)));
            return null;
        }
        return ImServerListManager.getInstance().getOrFreshImServerList(appId, nodes, region, forceFresh, error);
    }

    /** The server list through the enterprise's own DNS entries. */
    public IMServerListEntity raceIndependentDns(String appId, ConnectErrorEntity error) {
        return getIndependentServerList(appId, error);
    }

    public IMServerListEntity getIndependentServerList(String customApp, ConnectErrorEntity error) {
        List<NavigationNodeEntity> nodes = DnsResolver.resolveNodes("dns_independent", error);
        // With no independent node, the failure goes into the independent-DNS failures and nothing
        // is asked.
        if (nodes.isEmpty()) {
            error.getIndependentlyDnsFailure().add(new RaceFailure(TAG, new RuntimeException("no independent node, appId=" + customApp)));
            return null;
        }
        // Always forces a fresh list and passes an empty region.
        return ImServerListManager.getInstance().getOrFreshImServerList(customApp, nodes, "", true, error);
    }

    /** The object-storage buckets holding the enterprise's config file; null when the app ships none. */
    public NavConfigEntity getOssConfig(String appId, ConnectErrorEntity error) {
        NavConfigEntity config = new NavConfigEntity();
        config.setMainList(buckets("oss_main"));
        config.setBackList(buckets("oss_back"));
        config.setInnerList(buckets("oss_inner"));
        config.setAwsList(buckets("oss_aws"));
        // Null only when all four lists are empty. One bucket anywhere is enough.
        if (config.getMainList().isEmpty() && config.getBackList().isEmpty() && config.getInnerList().isEmpty()
                && config.getAwsList().isEmpty()) {
            return null;
        }
        return config;
    }

    public NavConfigEntity getNavConfig(String customApp, ConnectErrorEntity error) {
        return getOssConfig(customApp, error);
    }

    /** Reads the config file from every bucket at once; the first good one gives the server list. */
    public IMServerListEntity raceOssConfig(String appId, String region, boolean forceFresh, NavConfigEntity config,
                                            ConnectErrorEntity error) {
        List<RaceTask<IMServerListEntity>> tasks = new ArrayList<>();
        // In CN the priorities are main 1, backup 2, inner 3, aws 4. Elsewhere they are aws 1,
        // main 2, backup 3, inner 4.
        boolean china = "CN".equalsIgnoreCase(region);
        addBuckets(tasks, appId, config.getAwsList(), china ? 4 : 1, error);
        addBuckets(tasks, appId, config.getMainList(), china ? 1 : 2, error);
        addBuckets(tasks, appId, config.getBackList(), china ? 2 : 3, error);
        addBuckets(tasks, appId, config.getInnerList(), china ? 3 : 4, error);
        // All bucket tasks run together under a 10-second limit, and their failures go to the
        // error entity's OSS list.
        RaceExecutor<IMServerListEntity> executor = new RaceExecutor<>(TAG, tasks, 10L, TimeUnit.SECONDS, error.getOssFailure());
        return executor.executeAllWithCallback(ImServerListManager.quietCallback(), new RaceExecutor.Cancellable[1]).getFastestResult();
    }

    private static void addBuckets(List<RaceTask<IMServerListEntity>> tasks, String appId, List<NavConfigEntity.NavBucket> buckets,
                                   int priority, ConnectErrorEntity error) {
        for (NavConfigEntity.NavBucket bucket : buckets) {
            // Every bucket task records its errors in the error entity.
            tasks.add(new OssNavRaceTask(appId, bucket, true, priority, error));
        }
    }

    private static List<NavConfigEntity.NavBucket> buckets(String key) {
        List<NavConfigEntity.NavBucket> buckets = new ArrayList<>();
        for (String url : DnsResolver.lookup(key)) {
            // substring(4) drops the "oss_" prefix, so "oss_main" gives "main".
            buckets.add(new NavConfigEntity.NavBucket(url, key.substring(4)));
        }
        return buckets;
    }
}
