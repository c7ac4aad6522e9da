/*
 * Runs one shared service that probes a list of IM server endpoints over TCP again and again on a
 * background HandlerThread. It scores each endpoint from the results and reports refresh or
 * better-server events to a listener on the main thread. startDetection loads the active endpoints
 * into mServerMetrics and starts the loop. Each round goes from performDetection to
 * performPingDetectionAsync, then handleTaskResult for each endpoint, then onDetectionCompleted,
 * which asks the detector whether to stop and otherwise queues the next round 50 seconds later.
 * The running, paused and detecting flags gate every round, and getBestAvailableServer reads the
 * same metrics list to pick the best connected endpoint.
 */
package com.dradario.network.quality;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.TagLog;
import unnamed.TcpEndpointRaceTask;

/**
 * 网络质量检测服务
 * 主要功能：
 * 1. 维护连接的IM服务器质量数据
 * 2. 按指定频率对服务器地址进行PING检测
 * 3. 根据检测指标进行质量评估
 * 4. 判断是否需要重新刷新IM服务器列表
 * 5. 向调用者提供最优服务器地址
 */
public class NetworkQualityDetectionService {

    // 单例实例
    private static volatile NetworkQualityDetectionService sInstance;
    /**
     * Lock shared by the two-argument getInstance and destroyInstance, so a destroy cannot run
     * between the null check and the construction of a new instance.
     */
    private static final Object sLock = new Object();

    private static final String TAG = "NetWork->NetworkQualityDetectionService";

    // 检测间隔：50秒
    private static final long DETECTION_INTERVAL = 50 * 1000L;
    // 最大可接受延迟：600ms
    private static final long MAX_ACCEPTABLE_LATENCY = 600;
    // 延迟抖动阈值：1000ms
    private static final long LATENCY_SPIKE_THRESHOLD = 1000L;
    // 连续高延迟次数阈值
    private static final int CONSECUTIVE_HIGH_LATENCY_COUNT = 5;
    // 连接超时次数阈值
    private static final int CONNECTION_TIMEOUT_COUNT = 3;
    // 连续失败次数阈值
    private static final int CONSECUTIVE_FAILURES_COUNT = 3;
    // 定期刷新间隔：30分钟
    private static final long PERIODIC_REFRESH_INTERVAL = 30 * 60 * 1000L;
    // 连接持续时间上限：2小时
    private static final long MAX_CONNECTION_DURATION = 2 * 60 * 60 * 1000L;
    // 服务器列表变化阈值：5秒
    private static final long SERVER_LIST_CHANGE_THRESHOLD = 5 * 1000L;

    // Context
    private final Context mContext;
    // 网络质量检测器
    private final NetworkQualityDetector mDetector;
    // 当前服务器
    private IMServerListEntity.IMServerEndpoint mCurrentServer;
    // 当前服务器列表
    private IMServerListEntity mCurrentServerList;
    // 在HandlerThread中执行检测
    private HandlerThread mDetectionThread;
    // 检测任务Handler
    private Handler mDetectionHandler;
    // 主线程Handler
    private Handler mMainHandler;
    // 服务运行状态
    private final AtomicBoolean mIsRunning;
    // 服务暂停状态
    private final AtomicBoolean mIsPaused;
    // 检测状态
    private final AtomicBoolean mIsDetecting;
    // 事件监听器
    private NetworkQualityDetector.NetworkQualityListener mListener;
    // 服务启动时间
    private final AtomicLong mServiceStartTime;
    // 最后检测时间
    private final AtomicLong mLastDetectionTime;
    // 服务器质量数据
    private final List<ServerQualityData> mServerMetrics;
    // 检测结果统计
    private int mConsecutiveHighLatencyCount;
    /**
     * These two counters, like mConsecutiveHighLatencyCount, are plain ints with no
     * synchronization. They are zeroed in stopCurrentDetection and updateCurrentServerInternal and
     * printed by getNetworkQualityStatistics.
     */
    private int mConnectionTimeoutCount;
    private int mConsecutiveFailuresCount;
    // 手动刷新触发标志
    private final AtomicBoolean mManualRefreshTriggered;
    // 应用状态变化触发标志
    private final AtomicBoolean mAppStateChangeTriggered;
    // 网络变化触发标志
    private final AtomicBoolean mNetworkChangeTriggered;
    /**
     * 持有当前并发检测任务的取消句柄
     */
    private final RaceExecutor.Cancellable[] mCancellableHolder = new RaceExecutor.Cancellable[1];
    /**
     * One detection round, queued through queueDetection.
     */
    private final Runnable mDetectionTask = this::performDetection;

    /**
     * 获取单例实例
     */
    public static NetworkQualityDetectionService getInstance() {
        // Returns null until the two-argument getInstance has created the instance, and again
        // after destroyInstance.
        return sInstance;
    }

    /**
     * 获取单例实例（带参数）
     */
    public static NetworkQualityDetectionService getInstance(Context context,
                                                             NetworkQualityDetector detector) {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second check inside the lock stops two threads from both constructing
        // one. Once an instance exists, later calls return it and ignore the given context and
        // detector.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new NetworkQualityDetectionService(context, detector);
                    TagLog.debug(TAG, "getInstance: 创建网络质量检测服务单例实例");
                }
            }
        }
        return sInstance;
    }

    /**
     * 销毁单例实例
     */
    public static void destroyInstance() {
        // Stopping first quits the worker thread and clears the metrics, so no queued round
        // outlives the reference. A later getInstance with arguments then builds a fresh service
        // with a new thread.
        synchronized (sLock) {
            if (sInstance != null) {
                sInstance.stopDetection();
                sInstance = null;
                TagLog.debug(TAG, "destroyInstance: 销毁网络质量检测服务单例实例");
            }
        }
    }

    /**
     * 私有构造函数，防止直接实例化
     */
    private NetworkQualityDetectionService(Context context, NetworkQualityDetector detector) {
        // The context is used only for the connectivity lookup in isNetworkAvailable, and the
        // detector is consulted after each round in checkExitConditions.
        this.mContext = context;
        this.mDetector = detector;
        this.mIsRunning = new AtomicBoolean(false);
        this.mIsPaused = new AtomicBoolean(false);
        this.mIsDetecting = new AtomicBoolean(false);
        this.mServiceStartTime = new AtomicLong(0);
        this.mLastDetectionTime = new AtomicLong(0);
        // A copy-on-write list, because the worker thread, the race callbacks and public readers
        // all touch it. Each iteration walks a snapshot, so a clear during a round does not
        // disturb loops already running.
        this.mServerMetrics = new CopyOnWriteArrayList<>();
        this.mConsecutiveHighLatencyCount = 0;
        this.mConnectionTimeoutCount = 0;
        this.mConsecutiveFailuresCount = 0;
        this.mManualRefreshTriggered = new AtomicBoolean(false);
        this.mAppStateChangeTriggered = new AtomicBoolean(false);
        this.mNetworkChangeTriggered = new AtomicBoolean(false);

        // The worker thread is started here, so the handlers exist before the first
        // startDetection. stopDetection tears the thread down and startService rebuilds it.
        initializeService();
    }

    /**
     * 设置检测监听器
     */
    public void setDetectionListener(NetworkQualityDetector.NetworkQualityListener listener) {
        // The listener is invoked only through mMainHandler, so its callbacks run on the main
        // thread.
        this.mListener = listener;
    }

    /**
     * 启动服务器质量检测
     */
    public void startDetection(IMServerListEntity serverList) {
        // A null or empty list is ignored entirely, and any running loop and existing metrics stay
        // as they are.
        if (serverList == null || serverList.getImServers() == null
                || serverList.getImServers().isEmpty()) {
            TagLog.info(TAG, "startDetection: 服务器列表为空");
            return;
        }

        // Pending rounds are removed and the in-flight race is cancelled before the metrics are
        // replaced. A late result from the old race only updates ServerQualityData objects that
        // are no longer in the list.
        TagLog.debug(TAG, "startDetection: 启动网络质量检测服务 - 服务器数量: "
                + serverList.getImServers().size());

        // 停止当前检测
        stopCurrentDetection();
        // 清除之前的数据
        clearPreviousResults();
        // 初始化服务器质量数据
        initializeServerMetrics(serverList);
        // 保存服务器列表
        mCurrentServerList = serverList;
        // 启动检测服务
        if (!mIsRunning.get()) {
            // When the service is stopped, startService runs the first round at once. When it is
            // already running, restartDetection waits the full 50-second interval before probing
            // the new list.
            startService();
        } else {
            // 如果服务已经在运行，重新开始检测
            restartDetection();
        }
    }

    /**
     * 停止服务器质量检测
     */
    public void stopDetection() {
        TagLog.debug(TAG, "stopDetection: 停止网络质量检测服务");
        // The flags are cleared before cleanup, so a round that has not yet passed its checks in
        // performDetection returns early.
        mIsRunning.set(false);
        mIsPaused.set(false);
        mIsDetecting.set(false);

        // 清理服务
        cleanupService();
    }

    /**
     * 暂停服务器质量检测
     */
    public void pauseDetection() {
        TagLog.debug(TAG, "pauseDetection: 暂停网络质量检测服务");
        // Pausing only sets flags. A queued round still fires, sees mIsPaused and returns without
        // rescheduling, which ends the loop until resumeDetection or a trigger queues another
        // round.
        mIsPaused.set(true);
        mIsDetecting.set(false);
    }

    /**
     * 恢复服务器质量检测
     */
    public void resumeDetection() {
        TagLog.debug(TAG, "resumeDetection: 恢复网络质量检测服务");
        mIsPaused.set(false);

        // Without a network, resuming only clears the pause. Nothing is queued, so the loop waits
        // for a later trigger.
        if (isNetworkAvailable()) {
            // 立即进行一次检测
            if (mDetectionHandler != null) {
                queueDetection(0);
            }
        } else {
            TagLog.debug(TAG, "resumeDetection: 网络不可用，无法恢复检测");
        }
    }

    /**
     * 外部触发：手动刷新
     */
    public void triggerManualRefresh() {
        TagLog.debug(TAG, "triggerManualRefresh: 外部触发手动刷新");
        // queueDetection(0) replaces any pending round, so the next periodic round is counted from
        // the end of this one. After stopDetection the handler is null and only the flag is set.
        mManualRefreshTriggered.set(true);

        if (isNetworkAvailable()) {
            if (mDetectionHandler != null) {
                queueDetection(0);
            }
        } else {
            TagLog.debug(TAG, "triggerManualRefresh: 无网络连接，无法执行检测");
        }
    }

    /**
     * 外部触发：应用状态变化
     */
    public void triggerAppStateChange() {
        TagLog.debug(TAG, "triggerAppStateChange: 外部触发应用状态变化");
        // The round queued here still does nothing unless the service is running and not paused.
        mAppStateChangeTriggered.set(true);

        if (isNetworkAvailable()) {
            if (mDetectionHandler != null) {
                queueDetection(0);
            }
        } else {
            TagLog.debug(TAG, "triggerAppStateChange: 无网络连接，无法执行检测");
        }
    }

    /**
     * 外部触发：网络变化
     */
    public void triggerNetworkChange() {
        TagLog.debug(TAG, "triggerNetworkChange: 外部触发网络变化");
        // Unlike the other triggers, this one also sets the pause flag from the current
        // connectivity. Losing the network pauses the loop, and regaining it unpauses and probes
        // at once.
        mNetworkChangeTriggered.set(true);

        if (isNetworkAvailable()) {
            TagLog.debug(TAG, "triggerNetworkChange: 网络已恢复，继续检测");
            mIsPaused.set(false);

            // 立即进行一次检测
            if (mDetectionHandler != null) {
                queueDetection(0);
            }
        } else {
            TagLog.debug(TAG, "triggerNetworkChange: 网络不可用，暂停检测");
            mIsPaused.set(true);
        }
    }

    /**
     * 更新当前服务器
     */
    public void updateCurrentServer(IMServerListEntity.IMServerEndpoint server) {
        // A null server is ignored, which keeps the previous current server and its counters.
        if (server == null) {
            return;
        }

        TagLog.debug(TAG, "updateCurrentServer: 更新当前服务器 - " + server.getServerId());
        this.mCurrentServer = server;
        // The field is assigned again inside updateCurrentServerInternal, which also zeroes the
        // three counters so they start fresh for the new server.
        updateCurrentServerInternal(server);
    }

    // ========== 服务初始化相关方法 ==========

    /**
     * 初始化服务
     */
    private void initializeService() {
        // Any previous thread and handler are torn down first, so calling this again does not
        // leave two detection threads running.
        cleanupThreadResources();

        // 创建工作线程
        mDetectionThread = new HandlerThread("NetworkQualityDetection");
        mDetectionThread.start();

        // getLooper blocks until the started thread has prepared its looper, so this handler is
        // bound to the worker thread.
        mDetectionHandler = new Handler(mDetectionThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());

        TagLog.debug(TAG, "initializeService: 网络质量检测服务初始化完成");
    }

    /**
     * 启动服务
     */
    private void startService() {
        // Already running means a loop is active, and startDetection sends that case to
        // restartDetection instead.
        if (mIsRunning.get()) {
            return;
        }

        // 确保线程已初始化
        if (mDetectionThread == null || !mDetectionThread.isAlive()) {
            // A thread quit by stopDetection cannot be restarted, so a new HandlerThread and
            // handler are built here.
            initializeService();
        }

        mIsRunning.set(true);
        // Both times take the same clock value, and the uptime in getNetworkQualityStatistics is
        // measured from mServiceStartTime.
        mServiceStartTime.set(System.currentTimeMillis());
        mLastDetectionTime.set(System.currentTimeMillis());

        // 开始第一次检测
        if (mDetectionHandler != null) {
            queueDetection(0);
        }

        TagLog.debug(TAG, "startService: 网络质量检测服务已启动");
    }

    /**
     * 清理服务
     */
    private void cleanupService() {
        // 清理线程资源
        cleanupThreadResources();

        // 清理数据
        mServerMetrics.clear();

        TagLog.debug(TAG, "cleanupService: 网络质量检测服务资源已清理");
    }

    /**
     * 清理线程资源
     */
    private void cleanupThreadResources() {
        if (mDetectionHandler != null) {
            // Removing all callbacks and messages also drops pending checkNetworkAndResume polls
            // and any posted onDetectionCompleted, not just the periodic round.
            mDetectionHandler.removeCallbacksAndMessages(null);
            mDetectionHandler = null;
        }

        if (mDetectionThread != null) {
            if (mDetectionThread.isAlive()) {
                // quitSafely lets messages that are already due finish and drops later ones.
                // Nulling the fields afterwards makes performDetection and checkNetworkAndResume
                // skip their work if they still run.
                mDetectionThread.quitSafely();
            }
            mDetectionThread = null;
        }

        TagLog.debug(TAG, "cleanupThreadResources: 线程资源已清理");
    }

    /**
     * 清除之前的结果
     */
    private void clearPreviousResults() {
        TagLog.debug(TAG, "clearPreviousResults: 清除之前的检测结果");
        // mCurrentServer is reset as well, so the statistics show 未知 until updateCurrentServer is
        // called again.
        mServerMetrics.clear();
        mCurrentServer = null;
    }

    /**
     * 初始化服务器质量数据
     */
    private void initializeServerMetrics(IMServerListEntity serverList) {
        mServerMetrics.clear();

        if (serverList != null && serverList.getImServers() != null) {
            for (IMServerListEntity.IMServerEndpoint server : serverList.getImServers()) {
                // Only non-null active endpoints get a metrics entry. The metrics can therefore be
                // shorter than the server list, or empty while the list is not, and such a round
                // has nothing to probe and just reschedules.
                if (server != null && server.isActive()) {
                    ServerQualityData data = new ServerQualityData(server);
                    mServerMetrics.add(data);
                }
            }
        }

        TagLog.debug(TAG, "initializeServerMetrics: 初始化了 " + mServerMetrics.size() + " 个服务器质量数据");
    }

    // ========== 服务器质量获取相关方法 ==========

    /**
     * 获取当前可用的最佳服务器
     */
    public IMServerListEntity.IMServerEndpoint getBestAvailableServer() {
        // Returns null while the service is stopped or while no metrics exist.
        if (!mIsRunning.get() || mServerMetrics.isEmpty()) {
            TagLog.debug(TAG, "getBestAvailableServer: 服务未运行或无质量数据");
            return null;
        }

        ServerQualityData bestData = null;
        // Starting at -1 lets the first connected server win, since calculateServerScore returns 0
        // to 100 for connected data. Ties go to the lower latency: servers at 120 ms and 90 ms
        // with no other differences both score 100, and the 90 ms one is picked.
        int bestScore = -1;
        long bestLatency = Long.MAX_VALUE;

        for (ServerQualityData data : mServerMetrics) {
            if (!data.isConnected()) {
                continue;
            }

            int score = calculateServerScore(data);
            long latency = data.getLatency();

            if (score > bestScore || (score == bestScore && latency < bestLatency)) {
                bestScore = score;
                bestData = data;
                bestLatency = latency;
            }
        }

        if (bestData != null) {
            // The metrics hold only a server id, so the endpoint is looked up in the current list.
            // If that id is not found, the method returns null rather than trying the next best.
            IMServerListEntity.IMServerEndpoint server = findServerById(bestData.getServerId());
            if (server != null) {
                TagLog.debug(TAG, "getBestAvailableServer: 当前最佳服务器 - "
                        + server.getServerId() + ", 质量评分: " + bestScore
                        + ", 延迟: " + bestLatency + "ms");
                return server;
            }
        }

        TagLog.debug(TAG, "getBestAvailableServer: 未找到可用的最佳服务器");
        return null;
    }

    /**
     * 获取服务器质量数据列表
     */
    public List<ServerQualityData> getServerMetrics() {
        // Returns the live list itself, so callers see later updates, and anything they change
        // affects scoring.
        return mServerMetrics;
    }

    /**
     * 获取网络质量统计信息
     */
    public String getNetworkQualityStatistics() {
        if (!mIsRunning.get()) {
            return "网络质量检测服务未启动";
        }

        StringBuilder stats = new StringBuilder();
        stats.append("网络质量检测服务统计信息:\n");
        // Uptime is in whole seconds by integer division: 125,900 ms since start gives 125秒.
        stats.append("服务运行时长: ").append((System.currentTimeMillis()
                - mServiceStartTime.get()) / 1000).append("秒\n");
        stats.append("服务状态: ").append(mIsRunning.get() ? "运行中" : "已停止").append("\n");
        stats.append("暂停状态: ").append(mIsPaused.get() ? "已暂停" : "未暂停").append("\n");
        stats.append("检测状态: ").append(mIsDetecting.get() ? "检测中" : "空闲").append("\n");
        stats.append("网络状态: ").append(isNetworkAvailable() ? "已连接" : "未连接").append("\n");
        stats.append("当前服务器: ").append(mCurrentServer != null ?
                mCurrentServer.getServerId() : "未知").append("\n");
        // The count comes from the full server list, including inactive endpoints that have no
        // metrics entry.
        stats.append("服务器总数: ").append(mCurrentServerList != null ?
                mCurrentServerList.getImServers().size() : 0).append("\n");
        stats.append("连续高延迟次数: ").append(mConsecutiveHighLatencyCount).append("\n");
        stats.append("连接超时次数: ").append(mConnectionTimeoutCount).append("\n");
        stats.append("连续失败次数: ").append(mConsecutiveFailuresCount).append("\n");
        stats.append("服务器质量数据: ").append(mServerMetrics.size()).append("个\n");

        // 显示最佳服务器信息
        IMServerListEntity.IMServerEndpoint bestServer = getBestAvailableServer();
        // getBestAvailableServer is called just above, so building the statistics also writes its
        // debug log line.
        if (bestServer != null) {
            stats.append("最佳可用服务器: ").append(bestServer.getServerId()).append("\n");
        } else {
            stats.append("最佳可用服务器: 无\n");
        }

        return stats.toString();
    }

    /**
     * 更新当前服务器内部状态
     */
    private void updateCurrentServerInternal(IMServerListEntity.IMServerEndpoint server) {
        this.mCurrentServer = server;

        // 重置状态计数器
        mConsecutiveHighLatencyCount = 0;
        mConnectionTimeoutCount = 0;
        mConsecutiveFailuresCount = 0;
    }

    // ========== 检测控制相关方法 ==========

    /**
     * 重新开始检测
     */
    private void restartDetection() {
        // stopCurrentDetection removes everything on the handler, so the round queued by
        // scheduleNextDetection is the only pending work afterwards.
        TagLog.debug(TAG, "restartDetection: 重新开始检测");

        // 停止当前检测
        stopCurrentDetection();

        // 安排新的检测
        scheduleNextDetection();
    }

    /**
     * 停止当前检测
     */
    private void stopCurrentDetection() {
        TagLog.debug(TAG, "stopCurrentDetection: 停止当前检测");

        if (mDetectionHandler != null) {
            // Clears every pending round and network poll on the worker thread.
            mDetectionHandler.removeCallbacksAndMessages(null);
        }

        // The slot is filled through the holder passed to executeAllWithCallback, and cancelling
        // whatever handle it holds stops that race.
        if (mCancellableHolder[0] != null) {
            mCancellableHolder[0].cancel();
        }

        // 重置统计计数器
        mConsecutiveHighLatencyCount = 0;
        mConnectionTimeoutCount = 0;
        mConsecutiveFailuresCount = 0;
    }

    /**
     * 安排下次检测
     */
    private void scheduleNextDetection() {
        // A stopped service never requeues, which is how stopDetection ends the loop.
        if (!mIsRunning.get()) {
            return;
        }

        if (mDetectionHandler != null) {
            queueDetection(DETECTION_INTERVAL);
        }
    }

    /**
     * Queues a detection round after the delay, in place of one already queued, so the rounds that
     * reschedule themselves stay one loop.
     */
    private void queueDetection(long delayMs) {
        // Only mDetectionTask is removed; network polls posted as lambdas stay queued. The handler
        // is used without a null check, so each caller tests it first.
        mDetectionHandler.removeCallbacks(mDetectionTask);
        mDetectionHandler.postDelayed(mDetectionTask, delayMs);
    }

    /**
     * 执行检测
     */
    private void performDetection() {
        // Runs on the worker thread. When the service is stopped or paused, these checks return
        // without requeuing, while an empty list or a busy round still keeps the loop alive
        // through scheduleNextDetection.
        if (mDetectionHandler == null) {
            TagLog.debug(TAG, "performDetection: Handler已被清理，跳过检测");
            return;
        }

        if (!mIsRunning.get() || mIsPaused.get()) {
            return;
        }

        // Going offline sets the pause flag and starts polling, first after 2 seconds and then
        // every 10 seconds in checkNetworkAndResume. The periodic round is not rescheduled in the
        // meantime.
        if (!isNetworkAvailable()) {
            TagLog.debug(TAG, "performDetection: 无网络连接，暂停检测");
            mIsPaused.set(true);

            // 2秒后检查网络状态
            mDetectionHandler.postDelayed(() -> checkNetworkAndResume(), 2000);
            return;
        }

        if (mCurrentServerList == null || mCurrentServerList.getImServers() == null
                || mCurrentServerList.getImServers().isEmpty()) {
            TagLog.info(TAG, "performDetection: 服务器列表为空");
            scheduleNextDetection();
            return;
        }

        // 检查是否正在检测中
        if (mIsDetecting.get()) {
            TagLog.debug(TAG, "performDetection: 检测正在进行中，跳过本次检测");
            scheduleNextDetection();
            return;
        }

        TagLog.debug(TAG, "performDetection: 开始执行网络质量检测 - 服务器数量: "
                + mCurrentServerList.getImServers().size());

        try {
            // The flag is set before the race starts. It is cleared in onDetectionCompleted, or on
            // each early exit in this method and in performPingDetectionAsync.
            mIsDetecting.set(true);
            performPingDetectionAsync();
        } catch (Exception e) {
            TagLog.info(TAG, "performDetection: 检测过程中发生异常 - " + e);
            mIsDetecting.set(false);
            scheduleNextDetection();
        }
    }

    /**
     * 检查网络并恢复
     */
    private void checkNetworkAndResume() {
        if (mDetectionHandler == null) {
            TagLog.debug(TAG, "checkNetworkAndResume: Handler已被清理，跳过检测");
            return;
        }

        // With the network back, the loop is unpaused and probes at once instead of waiting for
        // the interval.
        if (isNetworkAvailable()) {
            TagLog.debug(TAG, "checkNetworkAndResume: 网络已恢复，继续检测");
            mIsPaused.set(false);
            queueDetection(0);
        } else {
            // Still offline: a poll is queued again in 10 seconds, until connectivity returns or
            // cleanupThreadResources drops the poll.
            TagLog.debug(TAG, "checkNetworkAndResume: 网络仍未恢复，继续等待");
            // 继续等待10秒后再次检查
            mDetectionHandler.postDelayed(() -> checkNetworkAndResume(), 10000);
        }
    }

    /**
     * 异步执行PING检测
     */
    private void performPingDetectionAsync() {
        // The metrics can be empty when every endpoint was inactive or null, and the loop then
        // continues on the normal interval.
        if (mServerMetrics.isEmpty()) {
            TagLog.debug(TAG, "performPingDetectionAsync: 没有服务器需要检测");
            mIsDetecting.set(false);
            scheduleNextDetection();
            return;
        }

        // 确保Handler有效
        if (mDetectionHandler == null) {
            // Without a handler the loop is not rescheduled, the same as for a stopped service.
            TagLog.debug(TAG, "performPingDetectionAsync: Handler无效，取消检测");
            mIsDetecting.set(false);
            return;
        }

        // 创建所有检测任务
        TagLog.debug(TAG, "performPingDetectionAsync: 开始并发检测 "
                + mServerMetrics.size() + " 个服务器");

        try {
            // taskMap links each task object back to its metrics entry, so the callbacks can
            // update the right server.
            List<RaceTask<RaceTcpResultEntity>> tasks = new ArrayList<>();
            Map<RaceTask<RaceTcpResultEntity>, ServerQualityData> taskMap = new HashMap<>();
            // One ConnectErrorEntity is shared by every task, and its getOssFailure value is
            // handed to the executor.
            ConnectErrorEntity connectErrorEntity = new ConnectErrorEntity();
            for (ServerQualityData data : mServerMetrics) {
                // Each task targets its endpoint as an "ip:port" string built from the metrics
                // entry.
                TcpEndpointRaceTask task = new TcpEndpointRaceTask("appId",
                        data.getIp() + ":" + data.getPort(),
                        1, connectErrorEntity);
                tasks.add(task);
                taskMap.put(task, data);
            }

            // The race uses a 10-second timeout. mCancellableHolder is passed along so that
            // stopCurrentDetection can cancel the race later.
            RaceExecutor<RaceTcpResultEntity>  raceExecutor = new RaceExecutor<>(TAG, tasks, 10L, TimeUnit.SECONDS, connectErrorEntity.getOssFailure());
            raceExecutor.executeAllWithCallback(new RaceExecutor.TaskCallback<RaceTcpResultEntity>() {
                @Override
                public void onTaskComplete(RaceTask<RaceTcpResultEntity> task,
                                           RaceTcpResultEntity result,
                                           long completeTime) {
                    // completeTime is passed on and stored as the latency of a successful probe.
                    handleTaskResult(task, completeTime, true, taskMap);
                }

                @Override
                public void onTaskFailed(RaceTask<RaceTcpResultEntity> task,
                                         Exception error,
                                         long failTime) {
                    handleTaskResult(task, failTime, false, taskMap);
                }

                @Override
                public void onAllComplete(EnhancedRaceResult<RaceTcpResultEntity> raceResult) {
                    // Completion is posted back to the worker thread so that onDetectionCompleted
                    // runs there. After stopDetection the handler is null and the round simply
                    // ends.
                    if (mDetectionHandler != null) {
                        mDetectionHandler.post(() -> onDetectionCompleted());
                    }
                }
            },mCancellableHolder);
        } catch (Exception e) {
            TagLog.info(TAG, "performPingDetectionAsync: 创建并发检测任务失败 - " + e);
            // A setup failure frees the detecting flag and keeps the loop going on the normal
            // interval.
            mIsDetecting.set(false);
            scheduleNextDetection();
        }
    }

    /**
     * 处理任务结果
     */
    private void handleTaskResult(RaceTask<RaceTcpResultEntity> task,
                                  long completeTime,
                                  boolean isSuccess,
                                  Map<RaceTask<RaceTcpResultEntity>, ServerQualityData> taskMap) {
        // Tasks that are not in the map are ignored.
        ServerQualityData data = taskMap.get(task);
        if (data != null) {
            // A failure is stored as latency -1 and not connected, and getBestAvailableServer
            // skips such entries.
            long latency = isSuccess ? completeTime : -1;
            boolean isConnected = isSuccess;

            // 更新服务器质量数据
            data.updateQuality(latency, isConnected);

            TagLog.debug(TAG, "检测结果: " + data.getServerId() + " 延迟: " + latency + "ms, 连通: " + isConnected);
        }
    }

    /**
     * 所有检测完成后调用
     */
    private void onDetectionCompleted() {
        TagLog.debug(TAG, "onDetectionCompleted: 所有服务器检测完成，开始检查跳出条件");

        // Defaults to true, so an exception in checkExitConditions still schedules the next round.
        // The finally block clears mIsDetecting on every path.
        boolean shouldContinue = true;
        try {
            // 检查跳出条件
            shouldContinue = checkExitConditions();

            // 更新最后检测时间
            mLastDetectionTime.set(System.currentTimeMillis());
        } catch (Exception e) {
            TagLog.info(TAG, "onDetectionCompleted: 检查跳出条件时发生异常 - " + e);
        } finally {
            mIsDetecting.set(false);

            if (shouldContinue) {
                // 未触发重新初始化，安排下次检测
                scheduleNextDetection();
            } else {
                TagLog.debug(TAG, "onDetectionCompleted: 已触发重新初始化，跳过安排下次检测");
            }
        }
    }

    /**
     * 检查跳出条件并决定是否继续
     *
     * @return true: 继续检测; false: 已触发重新初始化
     */
    private boolean checkExitConditions() {
        // 1. 检查是否需要刷新IM服务器列表
        if (mDetector.shouldRefreshIMServerList()) {
            // Each stop condition posts its listener call to the main thread and returns false, so
            // no further round is queued. The loop resumes only when startDetection or a trigger
            // queues a round.
            TagLog.debug(TAG, "checkExitConditions: 触发刷新IM服务器列表条件");
            if (mListener != null) {
                mMainHandler.post(() -> mListener.onNeedRefreshIMServerList());
            }
            return false;
        }

        // 2. 检查是否需要重新HTTPDNS竞速
        if (mDetector.shouldRefreshNavigationNodes()) {
            // Checked only when no IM list refresh is needed, so at most one of the two refresh
            // callbacks fires per round.
            TagLog.debug(TAG, "checkExitConditions: 触发重新HTTPDNS竞速条件");
            if (mListener != null) {
                mMainHandler.post(() -> mListener.onNeedRefreshNavigationNodes());
            }
            return false;
        }

        // 3. 检查是否有更优的候选服务器
        IMServerListEntity.IMServerEndpoint betterServer = mDetector.checkForBetterServer();
        // A better server is reported but does not stop the loop, and this service does not change
        // mCurrentServer itself.
        if (betterServer != null) {
            TagLog.debug(TAG, "checkExitConditions: 发现更优服务器 - " + betterServer.getServerId());
            if (mListener != null) {
                mMainHandler.post(() -> mListener.onBetterServerFound(betterServer));
            }
        }

        // 4. 继续定时检测
        return true;
    }

    // ========== 工具方法 ==========

    /**
     * 检查网络可用性
     */
    private boolean isNetworkAvailable() {
        try {
            // Uses the active network's NetworkInfo. A missing service, no active network or any
            // exception counts as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }
        } catch (Exception e) {
            TagLog.info(TAG, "isNetworkAvailable: 检查网络状态失败 - " + e);
        }
        return false;
    }

    /**
     * 计算服务器评分
     */
    private int calculateServerScore(ServerQualityData data) {
        // Combines latency, consecutive failures and a stability bonus, then clamps to 0 to 100. A
        // server at 800 ms with 2 failures gives 100 − 20 − 10 = 70, and one at 300 ms with 8
        // successes gives 100 + 5 = 105, clamped to 100.
        if (!data.isConnected()) {
            return -1; // 不可连通，评分最低
        }

        // 基础评分：根据延迟计算
        int latencyScore = 100;
        if (data.getLatency() > MAX_ACCEPTABLE_LATENCY) {
            // 延迟超过阈值，根据超过程度扣分
            long excess = data.getLatency() - MAX_ACCEPTABLE_LATENCY;
            // Integer division drops partial steps: 615 ms loses 1 point, while 609 ms loses none.
            latencyScore -= (int) (excess / 10); // 每10ms扣1分
        }

        // 失败次数扣分
        int failureScore = 0;
        if (data.getConsecutiveFailures() > 0) {
            failureScore = data.getConsecutiveFailures() * 5; // 每次失败扣5分
        }

        // 成功次数加分（提高稳定性的服务器获得更高分数）
        int stabilityScore = 0;
        if (data.getConsecutiveSuccesses() > 3) {
            stabilityScore = Math.min(10, data.getConsecutiveSuccesses() - 3); // 最多加10分
        }

        int finalScore = latencyScore - failureScore + stabilityScore;
        // At 1600 ms or more the latency part alone reaches 0, since an excess of 1000 ms costs
        // 100 points.
        return Math.max(0, Math.min(100, finalScore)); // 确保评分在0-100之间
    }

    /**
     * 根据服务器ID查找服务器
     */
    private IMServerListEntity.IMServerEndpoint findServerById(String serverId) {
        // A linear search of the current list that returns the first endpoint with the same id, or
        // null.
        if (mCurrentServerList == null || mCurrentServerList.getImServers() == null) {
            return null;
        }

        for (IMServerListEntity.IMServerEndpoint server : mCurrentServerList.getImServers()) {
            // Null endpoints in the list are skipped.
            if (server != null && server.getServerId().equals(serverId)) {
                return server;
            }
        }

        return null;
    }
}
