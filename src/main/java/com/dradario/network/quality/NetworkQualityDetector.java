package com.dradario.network.quality;

import com.dradario.network.entity.IMServerListEntity;

/**
 * 网络服务器质量检测器接口
 * 
 * 功能说明：
 * 1. 负责 IM 服务器的检测
 * 2. 在连接建立时选择最优服务器
 * 3. 连接建立后监控当前服务器质量，发现更优服务器时通知上层
 * 4. 提供数据刷新时机判断（IM服务器列表、导航节点）
 * 
 * 实现类需要实现此接口来提供具体的服务器质量检测策略
 */
public interface NetworkQualityDetector {
    
    /**
     * 开始检测服务器
     * 
     * @param serverList IM服务器列表
     */
    void startDetection(IMServerListEntity serverList);

    /**
     * 检查是否有更优服务器
     *
     * @return 更优的服务器端点
     */
    IMServerListEntity.IMServerEndpoint checkForBetterServer();

    /**
     * 是否已有可用的检测结果
     *
     * @return 是否有可用结果
     */
    boolean hasAvailableResults();
    
    /**
     * 获取最优的可用服务器
     * 
     * @return 最优的服务器端点
     */
    IMServerListEntity.IMServerEndpoint getBestAvailableServer();
    
    /**
     * 获取最佳可用服务器的质量数据
     * 
     * @return 最佳可用服务器的质量数据
     */
    ServerQualityData getBestAvailableQualityData();
    
    /**
     * 停止检测并清理资源
     */
    void stopDetection();
    
    /**
     * 判断是否应该刷新IM服务器列表
     *
     * @return 是否需要刷新IM服务器列表
     */
    boolean shouldRefreshIMServerList();
    
    /**
     * 判断是否应该刷新导航节点
     *
     * @return 是否需要刷新导航节点
     */
    boolean shouldRefreshNavigationNodes();
    
    /**
     * 服务器降级（标记服务器不可用，降低优先级）
     * 
     * @param serverId 服务器ID
     * @param reason 降级原因
     */
    void downgradeServer(String serverId, String reason);
    
    /**
     * 尝试恢复服务器（给予机会重新验证）
     * 
     * @param serverId 服务器ID
     */
    void tryRecoverServer(String serverId);
    
    /**
     * 设置检测监听器
     * 
     * @param listener 监听器
     */
    void setDetectionListener(NetworkQualityListener listener);
    
    /**
     * 标记服务器连接开始
     * 
     * @param serverId 服务器ID
     */
    void markConnectionStart(String serverId);
    
    /**
     * 记录服务器认证失败
     * 
     * @param serverId 服务器ID
     */
    void recordAuthFailure(String serverId);
    
    /**
     * 获取服务器认证失败次数
     * 
     * @param serverId 服务器ID
     * @return 认证失败次数
     */
    int getAuthFailureCount(String serverId);
    
    /**
     * 检查服务器是否被降级
     * 
     * @param serverId 服务器ID
     * @return 是否被降级
     */
    boolean isServerDowngraded(String serverId);
    
    /**
     * 上报服务器连接时长
     * 
     * @param serverId 服务器ID
     * @param connectionDuration 连接时长（毫秒）
     */
    void reportConnectionDuration(String serverId, long connectionDuration);
    
    /**
     * 上报服务器消息超时
     * 
     * @param serverId 服务器ID
     */
    void reportMessageTimeout(String serverId);
    
    /**
     * 上报服务器运行时断连
     * 
     * @param serverId 服务器ID
     * @param reason 断连原因
     */
    void reportRuntimeDisconnect(String serverId, String reason);
    
    /**
     * 上报服务器运行时异常
     * 
     * @param serverId 服务器ID
     * @param exception 异常对象
     */
    void reportRuntimeException(String serverId, Throwable exception);
    
    /**
     * 网络服务器质量监听器接口
     */
    interface NetworkQualityListener {
        /**
         * 发现更优服务器时回调
         * 
         * @param newBestServer 新的最优服务器
         */
        void onBetterServerFound(IMServerListEntity.IMServerEndpoint newBestServer);
        
        /**
         * 需要刷新IM服务器列表时回调
         */
        void onNeedRefreshIMServerList();
        
        /**
         * 需要刷新导航节点时回调
         */
        void onNeedRefreshNavigationNodes();
    }
}
