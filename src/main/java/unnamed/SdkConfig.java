/*
 * Holds the SDK's settings as plain mutable fields behind getters and setters. Every setter stores
 * its argument unchanged and unchecked, so empty strings, null, zero or negative timings are kept
 * as given. withContext is the only method that adapts its input and the only one that returns
 * this for chaining. An instance starts with the timing defaults and null or false everywhere
 * else, until setters fill it.
 */
package unnamed;

import android.content.Context;

import com.dalletor.imsdk.racing.model.NodeInfo;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The IM SDK's settings: the app context, the logged-in user and session, the HTTP client and
 * base URL, the storage path, the TCP address and server list, and the connection's timing
 * (heartbeat every heartbeatInterval ms, the link counted lost after heartbeatLostCount missed
 * heartbeats, at most reconnectCount reconnects, and an unacknowledged message resent every
 * resendInterval ms up to resendCount times). getUserId, getLoginUserId and getUid all read the
 * one user id.
 */
public class SdkConfig {

    /**
     * There is no setter for context; it stays null until withContext is called.
     */
    private Context context;
    private String userId;
    private String token;
    private String nickname;
    private String avatar;
    private String phoneNumber;
    private String fullName;
    private String userName;
    private String sessionInfo;
    private String profileInfo;
    private String accountInfo;
    private String baseUrl;
    private OkHttpClient okHttpClient;
    private boolean logEnabled;
    private String storagePath;
    private String resourceConfig;
    private String tcpAddress;
    private List<NodeInfo> nodeList;
    private String appKey;
    private String clientId;
    /**
     * With the defaults, a link counts as lost after about 3 × 30000 ms = 90 s without heartbeats.
     */
    private int heartbeatInterval = 30000;
    private int heartbeatLostCount = 3;
    private int reconnectCount = 3;
    /**
     * With the defaults, the last of 3 resends comes about 3 × 5000 ms = 15 s after the first
     * send.
     */
    private int resendCount = 3;
    private int resendInterval = 5000;
    /**
     * Off by default.
     */
    private boolean periodicReconnect;

    public SdkConfig withContext(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held; a null context throws NullPointerException.
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * getLoginUserId, getUid and getUserId all return this one field, so setUserId changes all
     * three.
     */
    public String getLoginUserId() {
        return userId;
    }

    public String getUid() {
        return userId;
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public String getProfileInfo() {
        return profileInfo;
    }

    public void setProfileInfo(String profileInfo) {
        this.profileInfo = profileInfo;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * The client is held as given, not copied.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getResourceConfig() {
        return resourceConfig;
    }

    public void setResourceConfig(String resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public String getTcpAddress() {
        return tcpAddress;
    }

    public void setTcpAddress(String tcpAddress) {
        this.tcpAddress = tcpAddress;
    }

    public List<NodeInfo> getNodeList() {
        return nodeList;
    }

    /**
     * The list is held as given, not copied, so later changes by the caller show through
     * getNodeList.
     */
    public void setNodeList(List<NodeInfo> nodeList) {
        this.nodeList = nodeList;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    /**
     * Any int is accepted, so zero or negative values are kept as they are.
     */
    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public int getHeartbeatLostCount() {
        return heartbeatLostCount;
    }

    public void setHeartbeatLostCount(int heartbeatLostCount) {
        this.heartbeatLostCount = heartbeatLostCount;
    }

    public int getReconnectCount() {
        return reconnectCount;
    }

    public void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    public int getResendCount() {
        return resendCount;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public int getResendInterval() {
        return resendInterval;
    }

    public void setResendInterval(int resendInterval) {
        this.resendInterval = resendInterval;
    }

    public boolean isPeriodicReconnect() {
        return periodicReconnect;
    }

    public void setPeriodicReconnect(boolean periodicReconnect) {
        this.periodicReconnect = periodicReconnect;
    }
}
