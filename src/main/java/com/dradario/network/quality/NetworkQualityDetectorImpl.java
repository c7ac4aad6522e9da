/*
 * Tracks connection quality for a set of TCP instant-messaging endpoints and decides when the
 * caller should switch servers, refetch the server list or redo node discovery. startDetection
 * filters the list and creates one quality record per active endpoint in the list it got from the
 * detection service. It then hands the filtered list to that service, and most control calls are
 * forwarded to the same service. Runtime reports arrive keyed by address strings and are mapped to
 * server ids through resolveServerId and its cache; they update the matching record and may run
 * the refresh checks that notify the listener. The refresh checks share counters and timestamps
 * that they also change, so the order in which they run affects what later checks see.
 */
package com.dradario.network.quality;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradario.network.entity.IMServerListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.TagLog;

/**
 * Every public query returns null, false or zero while mIsDetectionActive is false, which holds
 * from construction until startDetection succeeds and again after stopDetection. The flag and the
 * timestamps are atomics and the id cache is a ConcurrentHashMap, while the counters,
 * mCurrentServer and mLastNetworkType are plain fields.
 */
public class NetworkQualityDetectorImpl implements NetworkQualityDetector {
    public static final long MAX_ACCEPTABLE_LATENCY = 600;
    private static final String TAG = "NetWork->NetworkQualityDetectorImpl";
    /**
     * Rise in milliseconds between two successive degradation checks that counts as a spike; for
     * example, 200 ms followed by 1300 ms is a rise of 1100 and triggers.
     */
    private static final long LATENCY_SPIKE_THRESHOLD = 1000;
    private static final int QUALITY_IMPROVEMENT_THRESHOLD = 20;
    private static final long MAX_CACHE_DURATION = 60 * 60 * 1000;
    /**
     * Number of successive degradation checks with a current-server score below
     * QUALITY_SCORE_THRESHOLD needed before a list refresh is requested.
     */
    private static final int CONSECUTIVE_HIGH_LATENCY_COUNT = 5;
    /**
     * Count of recordConnectionTimeout calls at which shouldRefreshByServerStatus fires and resets
     * that count; the failure limit below works the same way with recordConnectionFailure.
     */
    private static final int CONNECTION_TIMEOUT_COUNT = 3;
    private static final int CONSECUTIVE_FAILURES_COUNT = 3;
    /**
     * Thirty minutes; each time this passes since mLastRefreshTime, one time-based refresh is
     * reported and the timestamp moves forward.
     */
    private static final long PERIODIC_REFRESH_INTERVAL = 30 * 60 * 1000;
    /**
     * Two hours measured from the last startDetection; past that, the time check reports a refresh
     * on every call, because only startDetection sets mConnectionStartTime.
     */
    private static final long MAX_CONNECTION_DURATION = 2 * 60 * 60 * 1000;
    /**
     * A score below 70 on the 0–100 scale makes a degradation check count as a low one.
     */
    private static final int QUALITY_SCORE_THRESHOLD = 70;
    private final NetworkQualityDetectionService mDetectionService;
    private final Context mContext;
    /**
     * Gate for every query and refresh check; it is set true only near the end of a startDetection
     * that found TCP servers, and false in stopDetection.
     */
    private final AtomicBoolean mIsDetectionActive;
    /**
     * Zero until startDetection runs; shouldRefreshByTime skips a zero timestamp, so no time-based
     * refresh happens before detection starts.
     */
    private final AtomicLong mConnectionStartTime;
    private final AtomicLong mLastRefreshTime;
    /**
     * Obtained from the service in the constructor, then cleared and refilled in place by
     * initializeServerQualityData with one record per active TCP endpoint; lookups scan it
     * linearly by server id.
     */
    private final List<ServerQualityData> mServerQualityData;
    // serverId缓存映射表（serverAddress -> serverId）
    private final Map<String, String> mServerIdCache = new ConcurrentHashMap<>();
    /**
     * Set by updateCurrentServer and checkForBetterServer and cleared by stopDetection; while it
     * is null, the current-server score and latency helpers return 0.
     */
    private IMServerListEntity.IMServerEndpoint mCurrentServer;
    private NetworkQualityListener mListener;
    /**
     * Counts successive degradation checks whose score was under the threshold; it is reset by a
     * passing check, by reaching the limit, or by stopDetection.
     */
    private int mConsecutiveHighLatencyCount;
    private int mConnectionTimeoutCount;
    private int mConsecutiveFailuresCount;
    /**
     * Last network type name seen, or "UNKNOWN" when there is none. Both
     * shouldRefreshByNetworkChange and triggerNetworkChange compare against and update it, so a
     * change recorded by one is not reported by the other.
     */
    private String mLastNetworkType;
    /**
     * Baseline latency for spike detection. Zero means no baseline yet, and a spike leaves it
     * unchanged, so the next check compares against the same earlier value.
     */
    private long mLastLatencyCheck;
    /**
     * Holds only the TCP-filtered copy built in startDetection, so id lookups and address
     * resolution never see non-TCP endpoints.
     */
    private IMServerListEntity mAllServers;

    public NetworkQualityDetectorImpl(Context context) {
        this.mContext = context;
        // The service is obtained first because the quality list below comes from it.
        this.mDetectionService = NetworkQualityDetectionService.getInstance(context, this);
        this.mIsDetectionActive = new AtomicBoolean(false);
        this.mConnectionStartTime = new AtomicLong(0);
        this.mLastRefreshTime = new AtomicLong(0);
        this.mServerQualityData = mDetectionService.getServerMetrics();
        this.mConsecutiveHighLatencyCount = 0;
        this.mConnectionTimeoutCount = 0;
        this.mConsecutiveFailuresCount = 0;
        this.mLastLatencyCheck = 0;

        // Records the starting network type so the first network-change check compares against the
        // state at construction; a null here would make that first check report a change.
        initializeNetworkState();
    }

    /**
     * A null or empty list, or one with no TCP endpoints, returns before any state changes, so an
     * earlier detection run stays active with its old servers and records.
     */
    @Override
    public void startDetection(IMServerListEntity serverList) {
        if (serverList == null || serverList.getImServers() == null || serverList.getImServers().isEmpty()) {
            TagLog.warn(TAG, "startDetection: 启动网络质量检测 - 服务器列表为空");
            return;
        }

        // 确保只对TCP协议服务器进行检测
        List<IMServerListEntity.IMServerEndpoint> tcpServers = new ArrayList<>();
        for (IMServerListEntity.IMServerEndpoint server : serverList.getImServers()) {
            // Null entries and endpoints whose protocols are null or lack "tcp" are dropped.
            if (server != null && server.getProtocols() != null && server.getProtocols().contains("tcp")) {
                tcpServers.add(server);
            }
        }

        if (tcpServers.isEmpty()) {
            TagLog.warn(TAG, "startDetection: 启动网络质量检测 - 过滤后无TCP协议服务器");
            return;
        }

        // Wraps the TCP subset in a new entity so the caller's list object is left as it is and
        // the service receives the same subset this class indexes.
        IMServerListEntity filteredServerList = new IMServerListEntity();
        filteredServerList.setImServers(tcpServers);

        this.mAllServers = filteredServerList;
        // 清空serverId缓存，准备重新解析
        clearServerIdCache();
        // Records are built only for active endpoints, so an inactive TCP server is in mAllServers
        // but has no quality record.
        initializeServerQualityData();

        mIsDetectionActive.set(true);
        // Both timestamps restart here, so each startDetection begins a new two-hour window and a
        // new thirty-minute window.
        mConnectionStartTime.set(System.currentTimeMillis());
        mLastRefreshTime.set(System.currentTimeMillis());

        // 调用 Service 启动检测
        mDetectionService.startDetection(filteredServerList);

        TagLog.debug(TAG, "startDetection: 启动网络质量检测 - 服务器数量: " + filteredServerList.getImServers().size());
    }

    /**
     * Resets the failure counters and the current server but keeps mAllServers, the records and
     * the timestamps; the queries still return nothing because they check the flag first.
     */
    @Override
    public void stopDetection() {
        mIsDetectionActive.set(false);

        // 调用 Service 停止检测
        mDetectionService.stopDetection();

        mConsecutiveHighLatencyCount = 0;
        mConnectionTimeoutCount = 0;
        mConsecutiveFailuresCount = 0;
        mCurrentServer = null;

        TagLog.debug(TAG, "stopDetection: 停止网络质量检测");
    }

    /**
     * Pausing and resuming are handled entirely by the service; the local active flag stays set,
     * so queries and refresh checks keep working on the existing records.
     */
    public void pauseDetection() {
        TagLog.debug(TAG, "pauseDetection: 暂停网络质量检测");
        mDetectionService.pauseDetection();
    }

    public void resumeDetection() {
        TagLog.debug(TAG, "resumeDetection: 恢复网络质量检测");
        mDetectionService.resumeDetection();
    }

    /**
     * The listener is kept here for checkAndTriggerRefreshIfNeeded and also passed to the service,
     * so both may call it.
     */
    @Override
    public void setDetectionListener(NetworkQualityListener listener) {
        this.mListener = listener;
        mDetectionService.setDetectionListener(listener);
    }

    /**
     * Picks the connected record with the highest calculateQualityScore and breaks ties by lower
     * latency; starting at -1 means a connected server scoring 0 can still be chosen. Example: A
     * scores 80 at 120 ms and B scores 80 at 90 ms, so B wins. The winning record is then mapped
     * back to its endpoint by id.
     */
    @Override
    public IMServerListEntity.IMServerEndpoint getBestAvailableServer() {
        if (!mIsDetectionActive.get() || mAllServers == null) {
            TagLog.debug(TAG, "getBestAvailableServer: 检测器未运行或无服务器列表");
            return null;
        }

        if (mServerQualityData.isEmpty()) {
            TagLog.debug(TAG, "getBestAvailableServer: 无质量数据");
            return null;
        }

        ServerQualityData bestMetrics = null;
        int bestScore = -1;
        long bestLatency = Long.MAX_VALUE;

        for (ServerQualityData metrics : mServerQualityData) {
            if (metrics.isConnected()) {
                int score = metrics.calculateQualityScore();
                long latency = metrics.getLatency();

                boolean isBetter = score > bestScore || (score == bestScore && latency < bestLatency);

                if (isBetter) {
                    bestMetrics = metrics;
                    bestScore = score;
                    bestLatency = latency;
                }
            }
        }

        // A best record whose id has no endpoint in mAllServers gives null here, even though it
        // scored highest.
        IMServerListEntity.IMServerEndpoint bestEndpoint =
                bestMetrics != null ? findServerById(bestMetrics.getServerId()) : null;
        if (bestEndpoint != null) {
            TagLog.debug(TAG, "getBestAvailableServer: 找到最佳服务器 - " + bestEndpoint.getServerId() +
                    ", 质量评分: " + bestScore +
                    ", 延迟: " + bestLatency + "ms");
            return bestEndpoint;
        }

        TagLog.debug(TAG, "getBestAvailableServer: 未找到可用的最佳服务器");
        return null;
    }

    /**
     * Same selection as getBestAvailableServer, but it returns the record itself, so it needs
     * neither mAllServers nor a matching endpoint.
     */
    @Override
    public ServerQualityData getBestAvailableQualityData() {
        // 检测器未运行，直接返回 null
        if (!mIsDetectionActive.get()) {
            TagLog.debug(TAG, "getBestAvailableQualityData: 检测器未运行");
            return null;
        }

        // 无质量数据，返回 null
        if (mServerQualityData.isEmpty()) {
            TagLog.debug(TAG, "getBestAvailableQualityData: 无质量数据");
            return null;
        }

        // 遍历所有质量数据，找到评分最高的服务器
        ServerQualityData bestMetrics = null;
        int bestScore = -1;
        long bestLatency = Long.MAX_VALUE;

        for (ServerQualityData metrics : mServerQualityData) {
        if (!metrics.isConnected()) {
            continue;
        }

        int score = metrics.calculateQualityScore();
        long latency = metrics.getLatency();

        boolean isBetter = score > bestScore || (score == bestScore && latency < bestLatency);

        if (isBetter) {
            bestMetrics = metrics;
            bestScore = score;
            bestLatency = latency;
        }
        }

        // 找到最佳服务器，返回质量数据
        if (bestMetrics != null) {
            TagLog.debug(TAG, "getBestAvailableQualityData: 找到最佳质量数据 - " +
                bestMetrics.getServerId() +
                ", 质量评分: " + bestScore +
                ", 延迟: " + bestLatency + "ms");
            return bestMetrics;
        }

        TagLog.debug(TAG, "getBestAvailableQualityData: 未找到可用的最佳质量数据");
        return null;
    }

    /**
     * True only while active and at least one record reports connected; the endpoint does not have
     * to be found in mAllServers.
     */
    @Override
    public boolean hasAvailableResults() {
        if (!mIsDetectionActive.get()) {
            return false;
        }

        if (mServerQualityData.isEmpty()) {
            return false;
        }

        for (ServerQualityData metrics : mServerQualityData) {
            if (metrics.isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the service's choice, not this class's own selection. It returns an endpoint only when
     * its server id differs from mCurrentServer, and adopts it as current in that case. The first
     * result seen with no current server is adopted and null is returned. The change is made only
     * to the local field, while updateCurrentServer also informs the service.
     */
    @Override
    public IMServerListEntity.IMServerEndpoint checkForBetterServer() {
        if (!mIsDetectionActive.get() || mAllServers == null) {
            return null;
        }

        // 从 Service 获取最佳服务器
        IMServerListEntity.IMServerEndpoint bestServer = mDetectionService.getBestAvailableServer();

        if (bestServer != null && mCurrentServer != null) {
            if (!bestServer.getServerId().equals(mCurrentServer.getServerId())) {
                mCurrentServer = bestServer;
                TagLog.debug(TAG, "checkForBetterServer: 发现更优服务器 - " + bestServer.getServerId());
                return bestServer;
            }
        } else if (bestServer != null && mCurrentServer == null) {
            mCurrentServer = bestServer;
        }

        TagLog.debug(TAG, "checkForBetterServer: 暂未找到更优的服务器");
        return null;
    }

    /**
     * The checks run in a fixed order and stop at the first true one. Several of them update state
     * as they run: the periodic timestamp, the stored network type, the low-score counter, the
     * latency baseline and the failure counters. A check after the first match is not evaluated on
     * that call and keeps its state until the next one.
     */
    @Override
    public boolean shouldRefreshIMServerList() {
        if (!mIsDetectionActive.get()) {
            return false;
        }

        if (shouldRefreshByTime()) {
            TagLog.debug(TAG, "shouldRefreshIMServerList: 时间条件触发 - 需要刷新IM服务器列表");
            return true;
        }

        if (shouldRefreshByNetworkChange()) {
            TagLog.debug(TAG, "shouldRefreshIMServerList: 网络变化条件触发 - 需要刷新IM服务器列表");
            return true;
        }

        if (shouldRefreshByQualityDegradation()) {
            TagLog.debug(TAG, "shouldRefreshIMServerList: 质量下降条件触发 - 需要刷新IM服务器列表");
            return true;
        }

        if (shouldRefreshByServerStatus()) {
            TagLog.debug(TAG, "shouldRefreshIMServerList: 服务器状态条件触发 - 需要刷新IM服务器列表");
            return true;
        }

        if (shouldRefreshByRuntimeQuality()) {
            TagLog.debug(TAG, "shouldRefreshIMServerList: 运行时质量条件触发 - 需要刷新IM服务器列表");
            return true;
        }

        return false;
    }

    /**
     * Checks run in order and stop at the first true result; checkAndTriggerRefreshIfNeeded
     * consults this only when no list refresh is needed.
     */
    @Override
    public boolean shouldRefreshNavigationNodes() {
        if (!mIsDetectionActive.get()) {
            return false;
        }

        if (shouldRefreshByAllServersUnreachable()) {
            TagLog.debug(TAG, "shouldRefreshNavigationNodes: 所有服务器不可达 - 需要重新HTTPDNS竞速");
            return true;
        }

        if (shouldRefreshByManualTrigger()) {
            TagLog.debug(TAG, "shouldRefreshNavigationNodes: 手动触发 - 需要重新HTTPDNS竞速");
            return true;
        }

        if (shouldRefreshByAppStateChange()) {
            TagLog.debug(TAG, "shouldRefreshNavigationNodes: 应用状态变化 - 需要重新HTTPDNS竞速");
            return true;
        }

        if (shouldRefreshByAllServersDegraded()) {
            TagLog.debug(TAG, "shouldRefreshNavigationNodes: 所有服务器都被降级 - 需要重新HTTPDNS竞速");
            return true;
        }

        return false;
    }

    /**
     * Empties the list in place, then adds a new record for each non-null active endpoint; with no
     * servers the list stays empty, and the selection queries return null.
     */
    private void initializeServerQualityData() {
        mServerQualityData.clear();

        if (mAllServers != null && mAllServers.getImServers() != null) {
            for (IMServerListEntity.IMServerEndpoint server : mAllServers.getImServers()) {
                if (server != null && server.isActive()) {
                    ServerQualityData metrics = new ServerQualityData(server);
                    mServerQualityData.add(metrics);
                }
            }
        }

        TagLog.debug(TAG, "initializeServerQualityData: 初始化了 " + mServerQualityData.size() + " 个服务器质量数据");
    }

    private void initializeNetworkState() {
        mLastNetworkType = getCurrentNetworkType();
    }

    /**
     * There are two independent windows. The age check resets nothing, so after two hours it
     * returns true on each call until startDetection runs again. The periodic check moves
     * mLastRefreshTime forward, so it fires once per thirty minutes; when the age check fires
     * first, the periodic timestamp is not advanced.
     */
    private boolean shouldRefreshByTime() {
        long currentTime = System.currentTimeMillis();

        if (mConnectionStartTime.get() > 0 && currentTime - mConnectionStartTime.get() > MAX_CONNECTION_DURATION) {
            return true;
        }

        if (mLastRefreshTime.get() > 0 && currentTime - mLastRefreshTime.get() > PERIODIC_REFRESH_INTERVAL) {
            mLastRefreshTime.set(currentTime);
            return true;
        }

        return false;
    }

    /**
     * Any difference in the type name counts, including switching to or from "UNKNOWN" when there
     * is no active network; storing the new name makes each change report only once.
     */
    private boolean shouldRefreshByNetworkChange() {
        String currentNetworkType = getCurrentNetworkType();
        if (!currentNetworkType.equals(mLastNetworkType)) {
            mLastNetworkType = currentNetworkType;
            return true;
        }
        return false;
    }

    /**
     * Each call with a current-server score below 70 raises the counter, and a missing current
     * server scores 0. The fifth such call in a row returns true and resets the counter, while a
     * call at or above 70 resets it.
     */
    private boolean shouldRefreshByQualityDegradation() {
        int currentQualityScore = getCurrentServerQualityScore();

        if (currentQualityScore < QUALITY_SCORE_THRESHOLD) {
            mConsecutiveHighLatencyCount++;

            if (mConsecutiveHighLatencyCount >= CONSECUTIVE_HIGH_LATENCY_COUNT) {
                mConsecutiveHighLatencyCount = 0;
                return true;
            }
        } else {
            mConsecutiveHighLatencyCount = 0;
        }

        // Fires on a latency rise of more than 1000 ms over the baseline. The first call only
        // records the baseline, because a zero baseline skips this test; for example, a baseline
        // of 200 ms and a current 1300 ms differ by 1100 and return true.
        if (mLastLatencyCheck > 0 && getCurrentServerLatency() - mLastLatencyCheck > LATENCY_SPIKE_THRESHOLD) {
            return true;
        }
        // Latency is read again here rather than reused and becomes the baseline for the next
        // call; a current latency of 0 leaves spike detection unarmed.
        mLastLatencyCheck = getCurrentServerLatency();

        return false;
    }

    /**
     * The counters are raised by recordConnectionTimeout and recordConnectionFailure and cleared
     * by recordConnectionSuccess. Reaching three of either returns true and resets only that
     * counter, and timeouts are tested first.
     */
    private boolean shouldRefreshByServerStatus() {
        if (mConnectionTimeoutCount >= CONNECTION_TIMEOUT_COUNT) {
            mConnectionTimeoutCount = 0;
            return true;
        }

        if (mConsecutiveFailuresCount >= CONSECUTIVE_FAILURES_COUNT) {
            mConsecutiveFailuresCount = 0;
            return true;
        }

        return false;
    }

    /**
     * 运行时质量触发条件
     *
     * @return true 表示需要刷新 IM 服务器列表
     */
    private boolean shouldRefreshByRuntimeQuality() {
        // An empty list returns false; otherwise only connected records are counted, so
        // disconnected servers do not affect the ratios below.
        if (mServerQualityData.isEmpty()) {
            return false;
        }

        int totalServers = 0;
        int degradedServers = 0;
        int badQualityServers = 0;

        // 遍历所有已连通服务器的质量数据，检查运行时质量
        for (ServerQualityData data : mServerQualityData) {
            if (!data.isConnected()) {
                continue;
            }

            totalServers++;

            // 单个服务器质量评分 < 50
            int qualityScore = data.calculateQualityScore();
            if (qualityScore < 50) {
                badQualityServers++;
            }

            // 质量衰减系数显著降低
            if (data.getQualityDecayFactor() < 0.5) {
                degradedServers++;
            }
        }

        // 所有服务器综合评分 < 50（完全不可用）
        if (totalServers > 0 && badQualityServers >= totalServers) {
            // Reached only when every connected server scores under 50; with no connected servers,
            // totalServers is 0 and this test is skipped.
            TagLog.warn(TAG, "shouldRefreshByRuntimeQuality: 所有服务器综合评分 < 50");
            return true;
        }

        // 70% 以上的服务器质量衰减系数 < 0.5（大部分服务器不佳）
        if (totalServers > 0 && degradedServers >= totalServers * 0.7) {
            // The 70% share is compared as a double, so the needed count rounds up: 3 connected
            // servers need all 3 degraded (2.1), 4 need 3 (2.8), and 10 need 7.
            double degradedPercentage = (degradedServers * 100.0 / totalServers);
            TagLog.warn(TAG, String.format("shouldRefreshByRuntimeQuality: %.1f%% 的服务器质量衰减严重 (衰减系数 < 0.5)", degradedPercentage));
            return true;
        }

        // 当前服务器运行时异常严重
        IMServerListEntity.IMServerEndpoint currentServer = mCurrentServer;
        // These limits apply to the record of mCurrentServer; a current server with no record, or
        // no current server at all, never triggers here.
        if (currentServer != null) {
            ServerQualityData currentData = findServerQualityData(currentServer.getServerId());
            if (currentData != null) {
                // 当前服务器运行时断连次数过多（>= 3 次）
                if (currentData.getRuntimeDisconnectCount() >= 3) {
                    TagLog.warn(TAG, "shouldRefreshByRuntimeQuality: 当前服务器连续断连 " +
                            currentData.getRuntimeDisconnectCount() + " 次");
                    return true;
                }

                // 当前服务器消息超时次数过多（>= 5 次）
                if (currentData.getMessageTimeoutCount() >= 5) {
                    TagLog.warn(TAG, "shouldRefreshByRuntimeQuality: 当前服务器消息超时 " +
                            currentData.getMessageTimeoutCount() + " 次");
                    return true;
                }
            }
        }

        return false;
    }

    private boolean shouldRefreshByManualTrigger() {
        return false;
    }

    /**
     * Only active endpoints are considered, and one without a record is not counted as
     * unreachable, so such an endpoint keeps this false; an empty active list also returns false.
     */
    private boolean shouldRefreshByAllServersUnreachable() {
        List<IMServerListEntity.IMServerEndpoint> availableServers = getAvailableServers();
        if (availableServers.isEmpty()) {
            return false;
        }

        int unreachableCount = 0;
        for (IMServerListEntity.IMServerEndpoint server : availableServers) {
            ServerQualityData metrics = findServerQualityData(server.getServerId());
            if (metrics != null && !metrics.isConnected()) {
                unreachableCount++;
            }
        }

        if (unreachableCount >= availableServers.size()) {
            TagLog.warn(TAG, "shouldRefreshByAllServersUnreachable: 所有服务器不可达");
            return true;
        }

        return false;
    }

    private boolean shouldRefreshByAppStateChange() {
        return false;
    }

    /**
     * Counts every record, connected or not, and returns true only when each decay factor is below
     * 0.3, the same cutoff isServerDowngraded uses.
     */
    private boolean shouldRefreshByAllServersDegraded() {
        if (mServerQualityData.isEmpty()) {
            return false;
        }

        int totalServers = 0;
        int degradedServers = 0;

        for (ServerQualityData metrics : mServerQualityData) {
            totalServers++;

            if (metrics.getQualityDecayFactor() < 0.3) {
                degradedServers++;
            }
        }

        if (totalServers > 0 && degradedServers >= totalServers) {
            TagLog.warn(TAG, "shouldRefreshByAllServersDegraded: 所有服务器都被降级");
            return true;
        }

        return false;
    }

    /**
     * Returns the active network's type name, or "UNKNOWN" when the manager or the active network
     * is missing or the lookup throws, so callers always get a non-null string.
     */
    private String getCurrentNetworkType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    return activeNetwork.getTypeName();
                }
            }
        } catch (Exception e) {
            TagLog.warn(TAG, "getCurrentNetworkType: 获取网络类型失败 - " + e);
        }
        return "UNKNOWN";
    }

    /**
     * Prefers the record's latency and falls back to the latency stored on the endpoint.
     */
    private long getCurrentServerLatency() {
        if (mCurrentServer == null) {
            return 0;
        }

        ServerQualityData metrics = findServerQualityData(mCurrentServer.getServerId());
        if (metrics != null) {
            return metrics.getLatency();
        }

        return mCurrentServer.getLatency();
    }

    /**
     * Same lookup order as the latency helper: the record's score first, then
     * calculateBaseQualityScore from the endpoint's weight and load.
     */
    private int getCurrentServerQualityScore() {
        if (mCurrentServer == null) {
            return 0;
        }

        ServerQualityData metrics = findServerQualityData(mCurrentServer.getServerId());
        if (metrics != null) {
            return metrics.calculateQualityScore();
        }

        return calculateBaseQualityScore(mCurrentServer);
    }

    /**
     * Entries are not null-checked here; the list installed by startDetection has already had its
     * null entries removed.
     */
    private List<IMServerListEntity.IMServerEndpoint> getAvailableServers() {
        List<IMServerListEntity.IMServerEndpoint> availableServers = new ArrayList<>();

        if (mAllServers == null || mAllServers.getImServers() == null) {
            return availableServers;
        }

        for (IMServerListEntity.IMServerEndpoint server : mAllServers.getImServers()) {
            if (server.isActive()) {
                availableServers.add(server);
            }
        }

        return availableServers;
    }

    /**
     * Linear scan that returns the first record with an equal id, or null.
     */
    private ServerQualityData findServerQualityData(String serverId) {
        for (ServerQualityData metrics : mServerQualityData) {
            if (metrics.getServerId().equals(serverId)) {
                return metrics;
            }
        }
        return null;
    }

    /**
     * Skips null entries and returns the first endpoint with an equal id, or null when none
     * matches or no list is installed.
     */
    private IMServerListEntity.IMServerEndpoint findServerById(String serverId) {
        if (mAllServers == null || mAllServers.getImServers() == null) {
            return null;
        }

        for (IMServerListEntity.IMServerEndpoint server : mAllServers.getImServers()) {
            if (server != null && server.getServerId().equals(serverId)) {
                return server;
            }
        }

        return null;
    }

    private int calculateServerQualityScore(IMServerListEntity.IMServerEndpoint server) {
        ServerQualityData metrics = findServerQualityData(server.getServerId());
        if (metrics != null) {
            return metrics.calculateQualityScore();
        }

        return calculateBaseQualityScore(server);
    }

    /**
     * Starts at 50, adds half of the weight's distance from 50 (integer division truncating toward
     * zero), subtracts a tenth of a positive load, then clamps to 0–100. Example: weight 80 and
     * load 30 give 50 + 15 − 3 = 62; weight 0 and load 0 give 25.
     */
    private int calculateBaseQualityScore(IMServerListEntity.IMServerEndpoint server) {
        int baseScore = 50;

        int weight = server.getWeight();
        baseScore += (weight - 50) / 2;

        int load = server.getLoad();
        if (load > 0) {
            baseScore -= (load / 10);
        }

        return Math.max(0, Math.min(100, baseScore));
    }

    /**
     * Only an existing record is updated; an unknown id is ignored without logging.
     */
    public void updateServerQuality(String serverId, long latency, boolean isConnected) {
        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            metrics.updateQuality(latency, isConnected);

            TagLog.debug(TAG, "updateServerQuality: 更新服务器质量 - " + serverId +
                    ", 延迟: " + latency + "ms, 连通: " + isConnected);
        }
    }

    public void recordConnectionFailure() {
        mConsecutiveFailuresCount++;
        TagLog.debug(TAG, "recordConnectionFailure: 记录连接失败 - 次数: " + mConsecutiveFailuresCount);
    }

    public void recordConnectionTimeout() {
        mConnectionTimeoutCount++;
        TagLog.debug(TAG, "recordConnectionTimeout: 记录连接超时 - 次数: " + mConnectionTimeoutCount);
    }

    /**
     * Clears the failure and timeout counts but not the low-score counter, which only the
     * degradation check and stopDetection reset.
     */
    public void recordConnectionSuccess() {
        mConsecutiveFailuresCount = 0;
        mConnectionTimeoutCount = 0;
        TagLog.debug(TAG, "recordConnectionSuccess: 记录连接成功 - 重置失败计数");
    }

    /**
     * Unlike checkForBetterServer, this also passes the server to the service; null is accepted
     * and clears the local current server.
     */
    public void updateCurrentServer(IMServerListEntity.IMServerEndpoint server) {
        TagLog.debug(TAG, "updateCurrentServer: 外部更新当前服务器 - " +
                (server != null ? server.getServerId() : "null"));

        mCurrentServer = server;
        // 转发给 Service 处理
        mDetectionService.updateCurrentServer(server);
    }

    /**
     * Updates the stored type before forwarding, so the periodic network-change check will not
     * report this same change again; the service is notified whether or not the type changed.
     */
    public void triggerNetworkChange() {
        TagLog.debug(TAG, "triggerNetworkChange: 外部触发网络变化");

        String currentNetworkType = getCurrentNetworkType();
        if (!currentNetworkType.equals(mLastNetworkType)) {
            mLastNetworkType = currentNetworkType;
            TagLog.debug(TAG, "triggerNetworkChange: 网络类型已变化 - " + currentNetworkType);
        }

        // 调用 Service 处理网络变化事件
        mDetectionService.triggerNetworkChange();
    }

    public void triggerAppStateChange() {
        TagLog.debug(TAG, "triggerAppStateChange: 外部触发应用状态变化");

        // With no connected active network the event is dropped after a log and the service is not
        // called; triggerManualRefresh below follows the same rule.
        if (!isNetworkAvailable()) {
            TagLog.debug(TAG, "triggerAppStateChange: 无网络连接，无法执行检测");
            return;
        }

        // 调用 Service 处理应用状态变化事件
        mDetectionService.triggerAppStateChange();
    }

    public void triggerManualRefresh() {
        TagLog.debug(TAG, "triggerManualRefresh: 外部触发手动刷新");

        if (!isNetworkAvailable()) {
            TagLog.debug(TAG, "triggerManualRefresh: 无网络连接，无法执行检测");
            return;
        }

        // 调用 Service 处理手动刷新事件
        mDetectionService.triggerManualRefresh();
    }

    /**
     * 获取网络质量统计信息（内部方法）
     *
     * @return 网络质量统计信息
     */
    private String getInternalNetworkQualityStatistics() {
        if (!mIsDetectionActive.get()) {
            return "网络质量检测未启动";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("网络质量检测统计信息:\n");
        sb.append("当前服务器: ").append(mCurrentServer != null ? mCurrentServer.getServerId() : "未知").append("\n");
        sb.append("连接时长: ").append((System.currentTimeMillis() - mConnectionStartTime.get()) / 1000).append("秒\n");
        sb.append("连续高延迟次数: ").append(mConsecutiveHighLatencyCount).append("\n");
        sb.append("连接超时次数: ").append(mConnectionTimeoutCount).append("\n");
        sb.append("连续失败次数: ").append(mConsecutiveFailuresCount).append("\n");
        sb.append("网络类型: ").append(mLastNetworkType).append("\n");
        return sb.toString();
    }

    /**
     * 获取网络质量统计信息（对外暴露的接口方法）
     *
     * @return 网络质量统计信息
     */
    public String getNetworkQualityStatistics() {
        // Returns the service's statistics rather than this class's local counters.
        return mDetectionService.getNetworkQualityStatistics();
    }

    /**
     * 检查网络是否可用
     *
     * @return true-网络可用，false-网络不可用
     */
    private boolean isNetworkAvailable() {
        // Stricter than getCurrentNetworkType: an active network must also report connected, and a
        // missing manager or any exception gives false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }
        } catch (Exception e) {
            TagLog.warn(TAG, "isNetworkAvailable: 检查网络状态失败 - " + e);
        }
        return false;
    }

    // ==================== 服务器降级管理实现 ====================

    @Override
    public boolean isServerDowngraded(String serverIp) {
        // An unmatched address comes back from resolveServerId unchanged, so the record lookup
        // then finds nothing unless some record's id equals that address. A matched server counts
        // as downgraded while its decay factor is below 0.3.
        if (serverIp == null || serverIp.isEmpty()) {
            return false;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            return false;
        }

        // 查找服务器指标
        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            return metrics.getQualityDecayFactor() < 0.3;
        }

        return false;
    }

    /**
     * 解析 serverId
     *
     * 依次按 TCP URL、IP:port、IP 在服务器列表中匹配 serverAddress
     *
     * @param serverAddress 服务器地址
     * @return 解析出的 serverId；无法解析时返回 serverAddress 本身，地址为空时返回 null
     */
    private String resolveServerId(String serverAddress) {
        if (serverAddress == null || serverAddress.isEmpty()) {
            return null;
        }

        // 1. 如果缓存中已存在，直接返回
        String cachedServerId = mServerIdCache.get(serverAddress);
        // Cached ids are served without checking that the endpoint is still present; the cache is
        // only emptied by startDetection.
        if (cachedServerId != null) {
            return cachedServerId;
        }

        // 2. 遍历服务器列表进行匹配
        // The whole address is compared, without what stands before its last '/' ("/ip:port", "tcp://ip:port").
        String address = serverAddress.substring(serverAddress.lastIndexOf('/') + 1);
        try {
            IMServerListEntity allServers = mAllServers;
            if (allServers != null && allServers.getImServers() != null) {
                for (IMServerListEntity.IMServerEndpoint endpoint : allServers.getImServers()) {
                    if (endpoint == null) {
                        continue;
                    }

                    // All three forms are tried for each endpoint before moving to the next one,
                    // so the first endpoint matching any form wins. For example, "/host:443"
                    // becomes "host:443" and matches an endpoint with ip host and port 443.
                    String tcpUrl = endpoint.getTcpUrl();
                    if ((tcpUrl != null && address.equals(tcpUrl))
                            || address.equals(endpoint.getIp() + ":" + endpoint.getPort())
                            || address.equals(endpoint.getIp())) {
                        String serverId = endpoint.getServerId();
                        // 缓存结果
                        mServerIdCache.put(serverAddress, serverId);
                        return serverId;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the scan is logged and treated as no match.
            TagLog.debug(TAG, "resolveServerId: 解析serverId失败 - " + e);
        }

        // 3. 未找到匹配的 serverId，使用 serverAddress 作为降级方案
        TagLog.debug(TAG, "resolveServerId: 无法解析serverId，使用serverAddress作为降级方案: " + serverAddress);
        // Returning the address instead of null means the callers' null checks only catch empty
        // input; an unmatched address is not cached and is rescanned on every call.
        return serverAddress;
    }

    /**
     * 清空 serverId 缓存
     */
    private void clearServerIdCache() {
        mServerIdCache.clear();
        TagLog.debug(TAG, "clearServerIdCache: serverId缓存已清除");
    }

    @Override
    public void downgradeServer(String serverIp, String reason) {
        if (serverIp == null || serverIp.isEmpty()) {
            TagLog.debug(TAG, "downgradeServer: serverAddress为空，跳过");
            return;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            TagLog.debug(TAG, "downgradeServer: 无法解析serverId from " + serverIp);
            return;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            TagLog.warn(TAG, "downgradeServer: 降级服务器 " + serverId + ", 原因: " + reason +
                    ", 当前评分: " + metrics.calculateQualityScore());
        } else {
            TagLog.debug(TAG, "downgradeServer: 未找到服务器质量数据 - " + serverId);
        }
    }

    @Override
    public void tryRecoverServer(String serverIp) {
        if (serverIp == null || serverIp.isEmpty()) {
            TagLog.debug(TAG, "tryRecoverServer: serverAddress为空，跳过");
            return;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            TagLog.debug(TAG, "tryRecoverServer: 无法解析serverId from " + serverIp);
            return;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            // 重置运行时质量数据（清除衰减）
            metrics.resetRuntimeQuality();

            TagLog.info(TAG, "tryRecoverServer: 尝试恢复服务器 " + serverId);
        } else {
            TagLog.debug(TAG, "tryRecoverServer: 未找到服务器质量数据 - " + serverId);
        }
    }

    @Override
    public void recordAuthFailure(String serverIp) {
        if (serverIp == null || serverIp.isEmpty()) {
            TagLog.debug(TAG, "recordAuthFailure: serverAddress为空，跳过");
            return;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            TagLog.debug(TAG, "recordAuthFailure: 无法解析serverId from " + serverIp);
            return;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            // Stored on the record; getAuthFailureCount reads it back and returns 0 for an empty,
            // unresolved or unknown address.
            metrics.recordAuthFailure();
            TagLog.debug(TAG, "recordAuthFailure: 服务器 " + serverId + " 认证失败记录（不影响质量评分）");
        } else {
            TagLog.debug(TAG, "recordAuthFailure: 未找到服务器质量数据 - " + serverId);
        }
    }

    @Override
    public int getAuthFailureCount(String serverIp) {
        if (serverIp == null || serverIp.isEmpty()) {
            return 0;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            return 0;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            return metrics.getAuthFailureCount();
        }

        return 0;
    }

    // ==================== 运行时质量反馈实现 ====================

    @Override
    public void reportMessageTimeout(String serverIp) {
        // Runs the refresh checks after recording, so one timeout report can also advance the
        // timers, the network type and the counters those checks keep.
        if (serverIp == null || serverIp.isEmpty()) {
            TagLog.debug(TAG, "reportMessageTimeout: serverAddress为空，跳过");
            return;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            TagLog.debug(TAG, "reportMessageTimeout: 无法解析serverId from " + serverIp);
            return;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            metrics.reportMessageTimeout();
            TagLog.debug(TAG, "reportMessageTimeout: 服务器 " + serverId + " 消息超时");

            // 检查是否需要触发刷新
            checkAndTriggerRefreshIfNeeded();
        } else {
            TagLog.debug(TAG, "reportMessageTimeout: 未找到服务器质量数据 - " + serverId);
        }
    }

    @Override
    public void reportRuntimeDisconnect(String serverIp, String reason) {
        if (serverIp == null || serverIp.isEmpty()) {
            TagLog.debug(TAG, "reportRuntimeDisconnect: serverAddress为空，跳过");
            return;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            TagLog.debug(TAG, "reportRuntimeDisconnect: 无法解析serverId from " + serverIp);
            return;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            // The refresh checks run right after this, so shouldRefreshByRuntimeQuality sees the
            // record as this call just updated it.
            metrics.reportRuntimeDisconnect(reason);
            TagLog.debug(TAG, "reportRuntimeDisconnect: 服务器 " + serverId + " 运行时断连，原因: " + reason);

            // 检查是否需要触发刷新
            checkAndTriggerRefreshIfNeeded();
        } else {
            TagLog.debug(TAG, "reportRuntimeDisconnect: 未找到服务器质量数据 - " + serverId);
        }
    }

    @Override
    public void reportConnectionDuration(String serverIp, long durationMillis) {
        if (serverIp == null || serverIp.isEmpty()) {
            TagLog.debug(TAG, "reportConnectionDuration: serverAddress为空，跳过");
            return;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            TagLog.debug(TAG, "reportConnectionDuration: 无法解析serverId from " + serverIp);
            return;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            // Unlike the timeout, disconnect and exception reports, this one does not run the
            // refresh checks.
            metrics.reportConnectionDuration(durationMillis);
            TagLog.debug(TAG, "reportConnectionDuration: 服务器 " + serverId +
                    " 连接时长: " + (durationMillis / 1000) + "秒");
        } else {
            TagLog.debug(TAG, "reportConnectionDuration: 未找到服务器质量数据 - " + serverId);
        }
    }

    @Override
    public void reportRuntimeException(String serverIp, Throwable exception) {
        if (serverIp == null || serverIp.isEmpty()) {
            TagLog.debug(TAG, "reportRuntimeException: serverAddress为空，跳过");
            return;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            TagLog.debug(TAG, "reportRuntimeException: 无法解析serverId from " + serverIp);
            return;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            // A null exception is accepted, passed to the record as given, and logged as
            // "unknown".
            metrics.reportRuntimeException(exception);
            TagLog.debug(TAG, "reportRuntimeException: 服务器 " + serverId +
                    " 运行时异常: " + (exception != null ? exception.getMessage() : "unknown"));

            // 检查是否需要触发刷新
            checkAndTriggerRefreshIfNeeded();
        } else {
            TagLog.debug(TAG, "reportRuntimeException: 未找到服务器质量数据 - " + serverId);
        }
    }

    @Override
    public void markConnectionStart(String serverIp) {
        if (serverIp == null || serverIp.isEmpty()) {
            TagLog.debug(TAG, "markConnectionStart: serverAddress为空，跳过");
            return;
        }

        // 解析 serverId
        String serverId = resolveServerId(serverIp);
        if (serverId == null) {
            TagLog.debug(TAG, "markConnectionStart: 无法解析serverId from " + serverIp);
            return;
        }

        ServerQualityData metrics = findServerQualityData(serverId);
        if (metrics != null) {
            // No refresh check runs here either; this only updates the record.
            metrics.markConnectionStart();
            TagLog.debug(TAG, "markConnectionStart: 服务器 " + serverId + " 标记连接开始");
        } else {
            TagLog.debug(TAG, "markConnectionStart: 未找到服务器质量数据 - " + serverId);
        }
    }

    // ==================== 内部辅助方法 ====================

    /**
     * 检查并触发刷新（如果需要）
     */
    private void checkAndTriggerRefreshIfNeeded() {
        // The list check runs first, and the navigation check runs only if it is false, so at most
        // one listener callback fires per call. The listener is copied to a local so that
        // setDetectionListener(null) between the null test and the call cannot cause a null
        // dereference.
        if (!mIsDetectionActive.get()) {
            return;
        }

        // 检查是否需要刷新 IM 服务器列表
        if (shouldRefreshIMServerList()) {
            TagLog.warn(TAG, "checkAndTriggerRefreshIfNeeded: 触发刷新IM服务器列表");
            NetworkQualityListener listener = mListener;
            if (listener != null) {
                listener.onNeedRefreshIMServerList();
            }
        } else if (shouldRefreshNavigationNodes()) {
            TagLog.warn(TAG, "checkAndTriggerRefreshIfNeeded: 触发重新HTTPDNS竞速");
            NetworkQualityListener listener = mListener;
            if (listener != null) {
                listener.onNeedRefreshNavigationNodes();
            }
        }
    }

}
