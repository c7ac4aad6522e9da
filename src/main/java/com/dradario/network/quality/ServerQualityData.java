/*
 * Keeps one server's quality record, seeded from an endpoint, and turns it into an integer score.
 * updateQuality feeds probe results: latency, reachability and success or failure streaks. Runtime
 * reports count problems and multiply a shared decay factor. markConnectionStart and
 * reportConnectionDuration bracket a live session whose length feeds a time bonus.
 * calculateQualityScore reads all of this when called, including the clock for a session still
 * running, while auth failures are only counted and never scored.
 */
package com.dradario.network.quality;

import android.annotation.SuppressLint;

import com.dradario.network.entity.IMServerListEntity;

import unnamed.TagLog;

/**
 * 服务器质量数据模型
 * 用于存储和计算服务器的网络质量评分
 * 
 * 功能说明：
 * 1. 存储服务器基础连接信息（延迟、连通性等）
 * 2. 收集和统计运行时质量数据（断连次数、异常次数等）
 * 3. 计算综合质量评分，考虑因素包括：
 *    - 基础连通性
 *    - 网络延迟
 *    - 运行时稳定性
 *    - 历史连接时长
 *    - 动态质量衰减
 * 
 * 注意：认证失败次数仅作统计用途，不影响连接质量评分
 */
@SuppressLint("DefaultLocale")
public class ServerQualityData {
    private static final String TAG = "NetWork->ServerQualityData";

    // 质量评分配置常量
    private static final double MIN_DECAY_FACTOR = 0.2;  // 最小衰减系数
    /**
     * Starting and reset value of qualityDecayFactor; MIN_DECAY_FACTOR is the floor each report's
     * multiplication is clamped to, so eight timeouts in a row (0.8^8 ≈ 0.17) leave the factor at
     * 0.2.
     */
    private static final double MAX_DECAY_FACTOR = 1.0;  // 最大衰减系数
    /**
     * These multipliers compound across reports: one disconnect then one timeout gives 1.0 × 0.88
     * × 0.8 = 0.704.
     */
    private static final double DISCONNECT_DECAY = 0.88; // 断连衰减
    private static final double EXCEPTION_DECAY = 0.85;  // 异常衰减
    private static final double TIMEOUT_DECAY = 0.8;     // 超时衰减

    // ==================== 基础连接数据 ====================
    private final String serverId;
    private final String ip;
    private final int port;
    private long latency;                    // 延迟（毫秒）
    /**
     * Result of the last probe passed to updateQuality; separate from isCurrentlyConnected, which
     * tracks a live session.
     */
    private boolean connected;                // 是否连通
    private long lastUpdateTime;             // 最后更新时间
    /**
     * updateQuality zeroes one streak whenever it bumps the other, so at most one of these is
     * non-zero.
     */
    private int consecutiveFailures;          // 连续失败次数
    private int consecutiveSuccesses;         // 连续成功次数
    
    // ==================== 业务层面数据（仅统计，不影响连接质量） ====================
    private int authFailureCount = 0;        // 认证失败次数（业务层面，仅统计）
    private long lastAuthFailureTime = 0;   // 最后一次认证失败时间
    
    // ==================== 运行时质量统计数据 ====================
    private int runtimeDisconnectCount = 0;  // 运行时断连次数
    private int runtimeExceptionCount = 0;   // 运行时异常次数
    private int messageTimeoutCount = 0;     // 消息超时次数
    /**
     * Holds finished sessions only; getTotalConnectionMinutes adds the running session at read
     * time.
     */
    private long totalConnectionDuration = 0; // 总连接时长（毫秒）
    private long lastRuntimeIssueTime = 0;   // 最后一次运行时问题时间
    private boolean isCurrentlyConnected = false; // 当前是否已连接
    private long currentConnectionStartTime = 0;  // 当前连接开始时间
    /**
     * Stays between 0.2 and 1.0, is only lowered by the three runtime reports, and goes back to
     * 1.0 only in resetRuntimeQuality.
     */
    private double qualityDecayFactor = MAX_DECAY_FACTOR;  // 质量衰减系数

    /**
     * 构造 服务器质量数据
     * @param endpoint IM服务器端点对象
     */
    public ServerQualityData(IMServerListEntity.IMServerEndpoint endpoint) {
        // connected starts false, so the score is 0 until updateQuality first reports the server
        // reachable.
        this.serverId = endpoint.getServerId();
        this.ip = endpoint.getIp();
        this.port = endpoint.getPort();
        this.latency = endpoint.getLatency();
        this.connected = false;
        this.lastUpdateTime = System.currentTimeMillis();
        this.consecutiveFailures = 0;
        this.consecutiveSuccesses = 0;
    }

    /**
     * 计算累计连接时长（分钟），包含当前连接
     * @return 累计连接时长（分钟）
     */
    private double getTotalConnectionMinutes() {
        // Converts milliseconds to minutes, e.g. 1,800,000 ms gives 30.0.
        double totalMinutes = totalConnectionDuration / (60.0 * 1000);

        // 如果当前还在连接中，加上当前连接时长
        if (isCurrentlyConnected && currentConnectionStartTime > 0) {
            long currentDuration = System.currentTimeMillis() - currentConnectionStartTime;
            totalMinutes += currentDuration / (60.0 * 1000);
        }

        return totalMinutes;
    }

    /**
     * 获取综合质量评分
     * 考虑因素：延迟、断连次数、异常次数、连接时长等
     * 注意：不考虑认证失败次数（仅业务统计）
     * 
     * @return 质量评分（分数越高质量越好）
     */
    public int calculateQualityScore() {
        // Only the latest probe matters here; a good runtime history still scores 0 while the
        // probe says unreachable.
        if (!connected) {
            return 0; // 未连接，评分为0
        }
        
        // 基础评分（基于延迟）- 延迟≤600ms得满分100分
        int baseScore = 100;
        // Integer division truncates: 259 ms over the limit costs 25 points, the same as 250 ms.
        if (latency > NetworkQualityDetectorImpl.MAX_ACCEPTABLE_LATENCY) {
            baseScore -= (int) ((latency - NetworkQualityDetectorImpl.MAX_ACCEPTABLE_LATENCY) / 10); // 每10ms扣1分
        }
        
        // 连接稳定性调整（不考虑认证失败次数）
        // 连续失败次数调整
        if (consecutiveFailures > 0) {
            baseScore -= consecutiveFailures * 5; // 每次连续失败扣5分
        }
        
        // 连续成功次数调整（加分）
        if (consecutiveSuccesses > 3) {
            // The bonus is capped, e.g. a streak of 8 adds 5 and any streak of 13 or more adds 10.
            baseScore += Math.min(10, consecutiveSuccesses - 3); // 连续成功超过3次，每次加1分，最多加10分
        }
        
        // 确保评分在0-100范围内
        baseScore = Math.max(0, Math.min(100, baseScore));

        // 应用运行时质量衰减系数
        double score = baseScore * qualityDecayFactor;
        
        // 考虑总连接时长的正面影响（最多加分50%）
        double totalMinutes = getTotalConnectionMinutes();
        // The 0–100 clamp runs before decay and bonus, so the final score can reach 150 (100 × 1.0
        // × 1.5).
        if (totalMinutes > 0) {
            // The rate grows 0.005 per minute, e.g. 60 minutes gives 1.3 and the 1.5 cap is
            // reached at 100 minutes.
            double bonusRate = Math.min(1.5, (totalMinutes / 10.0) * 0.05 + 1.0); // 每10分钟加5%，最多50%
            score = score * bonusRate;
        }
        
        // Truncates toward zero; traced: base 100, decay 0.704 gives 70.4, times 1.3 gives 91.52,
        // returned as 91.
        return (int) score;
    }

    public int getAuthFailureCount() {
        return authFailureCount;
    }

    public int getConsecutiveFailures() {
        return consecutiveFailures;
    }

    public int getConsecutiveSuccesses() {
        return consecutiveSuccesses;
    }

    public String getIp() {
        return ip;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getLatency() {
        return latency;
    }

    public int getMessageTimeoutCount() {
        return messageTimeoutCount;
    }

    public int getPort() {
        return port;
    }

    public double getQualityDecayFactor() {
        return qualityDecayFactor;
    }

    public int getRuntimeDisconnectCount() {
        return runtimeDisconnectCount;
    }

    public int getRuntimeExceptionCount() {
        return runtimeExceptionCount;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * 获取详细的统计摘要
     * 
     * @return 统计摘要字符串
     */
    public String getStatisticsSummary() {
        // The hours shown cover finished sessions only, while the score it embeds also counts the
        // running session and reads the clock.
        return String.format(
            "服务器[%s] 统计:\n" +
            "  基础: 延迟=%dms, 连通=%s\n" +
            "  TCP质量: 断连=%d次, 异常=%d次, 超时=%d次, 衰减系数=%.2f\n" +
            "  业务层: 认证失败=%d次 (仅统计)\n" +
            "  累计连接时长: %.1f小时\n" +
            "  综合评分: %d分",
            serverId,
            latency, connected ? "是" : "否",
            runtimeDisconnectCount, runtimeExceptionCount, messageTimeoutCount, qualityDecayFactor,
            authFailureCount,
            totalConnectionDuration / (60.0 * 60 * 1000),
            calculateQualityScore()
        );
    }

    /**
     * 获取累计总连接时长（毫秒）
     * @return 累计总连接时长（毫秒）
     */
    public long getTotalConnectionDuration() {
        return totalConnectionDuration;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 标记服务器开始连接
     * 在连接建立时调用
     */
    public void markConnectionStart() {
        // Calling this again before reportConnectionDuration overwrites the start time, so the
        // earlier unreported span stops counting toward the bonus.
        this.isCurrentlyConnected = true;
        this.currentConnectionStartTime = System.currentTimeMillis();
        TagLog.info(TAG, String.format("服务器 %s 标记连接开始, 时间: %d", serverId, currentConnectionStartTime));
    }

    /**
     * 记录认证失败（业务层，仅统计，不影响连接质量评分）
     */
    public void recordAuthFailure() {
        // Only this getter and the summary read the count; calculateQualityScore ignores it.
        this.authFailureCount++;
        this.lastAuthFailureTime = System.currentTimeMillis();
        TagLog.info(TAG, String.format("服务器 %s 认证失败记录, 失败次数: %d (不影响连接质量评分)", serverId, authFailureCount));
    }

    /**
     * 上报服务器连接时长
     * 
     * @param durationMillis 连接时长（毫秒）
     */
    public void reportConnectionDuration(long durationMillis) {
        // The caller supplies the duration as is; it is not derived from
        // currentConnectionStartTime, which is cleared so the session is not counted twice in
        // getTotalConnectionMinutes.
        this.totalConnectionDuration += durationMillis;
        this.isCurrentlyConnected = false;
        this.currentConnectionStartTime = 0;
        TagLog.info(TAG, String.format("服务器 %s 上报连接时长: %.1f分钟, 累计: %.1f小时", 
            serverId, durationMillis / (60.0 * 1000), totalConnectionDuration / (60.0 * 60 * 1000)));
    }

    /**
     * 上报消息超时
     */
    public void reportMessageTimeout() {
        this.messageTimeoutCount++;
        this.lastRuntimeIssueTime = System.currentTimeMillis();
        // 消息超时会降低质量评分
        this.qualityDecayFactor = Math.max(MIN_DECAY_FACTOR, qualityDecayFactor * TIMEOUT_DECAY);
        TagLog.warn(TAG, String.format("服务器 %s 消息超时, 超时次数: %d, 质量衰减: %.2f", 
            serverId, messageTimeoutCount, qualityDecayFactor));
    }

    /**
     * 上报运行时断连
     * 
     * @param reason 断连原因
     */
    public void reportRuntimeDisconnect(String reason) {
        this.runtimeDisconnectCount++;
        this.lastRuntimeIssueTime = System.currentTimeMillis();
        // 断连会显著降低质量评分
        this.qualityDecayFactor = Math.max(MIN_DECAY_FACTOR, qualityDecayFactor * DISCONNECT_DECAY);
        TagLog.warn(TAG, String.format("服务器 %s 运行时断连 [%s], 断连次数: %d, 质量衰减: %.2f", 
            serverId, reason, runtimeDisconnectCount, qualityDecayFactor));
    }

    /**
     * 上报运行时异常
     * 
     * @param exception 异常对象
     */
    public void reportRuntimeException(Throwable exception) {
        this.runtimeExceptionCount++;
        this.lastRuntimeIssueTime = System.currentTimeMillis();
        // 异常会降低质量评分
        this.qualityDecayFactor = Math.max(MIN_DECAY_FACTOR, qualityDecayFactor * EXCEPTION_DECAY);
        TagLog.warn(TAG, String.format("服务器 %s 运行时异常, 异常次数: %d, 质量衰减: %.2f, 异常: %s", 
            serverId, runtimeExceptionCount, qualityDecayFactor, 
            exception != null ? exception.getMessage() : "unknown"));
    }

    /**
     * 重置运行时质量数据（保留基础数据）
     */
    public void resetRuntimeQuality() {
        // Keeps latency, connected and both streaks, but also clears the auth counters and any
        // running session, so a live connection stops earning bonus until markConnectionStart runs
        // again.
        this.runtimeDisconnectCount = 0;
        this.runtimeExceptionCount = 0;
        this.messageTimeoutCount = 0;
        this.totalConnectionDuration = 0;
        this.lastRuntimeIssueTime = 0;
        this.qualityDecayFactor = MAX_DECAY_FACTOR;
        this.authFailureCount = 0;
        this.lastAuthFailureTime = 0;
        this.isCurrentlyConnected = false;
        this.currentConnectionStartTime = 0;
        TagLog.info(TAG, String.format("服务器 %s 运行时质量数据已重置", serverId));
    }

    /**
     * 更新质量数据
     * @param latency 延迟（毫秒）
     * @param connected 是否连通
     */
    public void updateQuality(long latency, boolean connected) {
        this.latency = latency;
        this.connected = connected;
        this.lastUpdateTime = System.currentTimeMillis();

        // A reachable result extends the success streak and zeroes the failure streak; an
        // unreachable one does the reverse.
        if (connected) {
            this.consecutiveSuccesses++;
            this.consecutiveFailures = 0;
        } else {
            this.consecutiveFailures++;
            this.consecutiveSuccesses = 0;
        }
    }
}
