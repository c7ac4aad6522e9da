/*
 * Holds one configuration result as a mutable bean: a primary URL with backup URLs, friend and
 * group feature flags, call and storage credentials, registration and login modes, and assorted
 * domains and switches. Values are set through the setters and read back unchanged through the
 * getters, and no setter validates, parses or copies its argument. The one derived value is
 * getMessageRecallTimeMilli, which scales the stored minutes to milliseconds on each call.
 * toString renders the whole state as JSON-like log text with the credential fields masked, while
 * the getters still hand out the real values.
 */
package com.dradario.network.entity;

import java.util.List;

import unnamed.JsonUtils;

/**
 * Yes/no settings come in three types: some are strings (the "0"/"1" flags), some are ints and
 * some are booleans. Callers must check each field's type before comparing, because the class
 * never converts between them.
 */
public class RaceHttpResultEntity {

    /**
     * 返回的URL
     */
    private String url;

    /**
     * 是否允许添加好友  0关闭 1开启
     */
    private String allowAddFriends;

    /**
     * 备份的URL列表
     */
    private List<String> urlList;

    /**
     * 用户可创建的群组数
     */
    private String contactsCount;

    /**
     * 是否允许被邀请加入群聊 0 关闭 1 开启
     */
    private String allowBeCreateGroup;

    /**
     * 是否显示查看已读
     */
    private String showUserRead;

    /**
     * 创建群聊是否自动邀请好友  0 关闭 1 开启
     */
    private String defaultCreateGroup;

    /**
     * 默认创群聊时邀请好友的id
     */
    private String defaultFriendIds;

    /**
     * 用户免费可拥有群组数
     */
    private String maxGroupCount;

    /**
     * 产品名称
     */
    private String projectName;

    /**
     * 产品Logo
     */
    private String projectLogo;

    /**
     * 音视频源配置
     */
    private String video_source_config;
    /**
     * ZEGO WebSocket 备用服务器地址
     */
    private String video_source_config_zg_websocket_server_address_backup;
    /**
     * ZEGO AppSign
     */
    private String video_source_config_zg_appSign;

    /**
     * ZEGO AppID
     */
    private String video_source_config_zg_appId;

    /**
     * Server地址
     */
    private String video_source_config_zg_server_address;
    /**
     * Server密钥
     */
    private String video_source_config_zg_server_secret;
    /**
     * 回调密钥
     */
    private String video_source_config_zg_callback_secret;

    /**
     * 文件类型（1：OSS阿里  2：OSS minio）
     */
    private String oss_config_type;

    /**
     * minio：桶名称
     * 阿里云 ：bucketName
     */
    private String oss_config_bucket_name;

    /**
     *  阿里云：endpoint
     */
    private String oss_config_end_point;

    /**
     *  阿里云：accessKeyId
     */
    private String oss_config_access_key;

    /**
     *  阿里云：accessKeySecret
     */
    private String oss_config_secret_key;

    /**
     *  阿里云：regionId
     */
    private String oss_config_region_id;

    /**
     * 群消息每多少秒显示一次时间
     */
    private long groupMessageInterval;

    /**
     * 是否需要邀请码
     */
    private int isMustInviteCode;

    /**
     * 群管理员消息撤回操作时间, 单位: 分钟.
     */
    private int groupMangerMessageRecallTime;

    /**
     * 后台设置消息撤回过期时间, 单位: 分钟.
     */
    private long messageRecallTime;

    /**
     * 超过该人数群聊隐藏成员头像对其他人可见
     */
    private int onlyAllowAdminViewGroupPersonCount;

    /**
     * 是否开启音视频（0 ：关闭 1：开启）
     */
    private int enableAudioAndVideoCalls;

    /**
     * 后台部署包环境: dev, test, pub, dr
     */
    private String profilesActive;

    /**
     * 是否校验应用版本信息。{@code true}: 校验, {@code false}: 不校验.
     */
    private boolean verifyAppVersion = true;

    /**
     * 多商户代码.
     */
    private String tenantCode;

    /**
     * 是否拦截非英文字符. {@code true}: 拦截, {@code false}: 不拦截.
     */
    private boolean checkEnglishSymbol = true;

    // region 邀请码注册情况及验证码版本.
    /**
     * 极验验证码版本
     */
    private String captchaVersion;

    /**
     * 极验验证码渠道
     */
    private String captchaChannel;

    /**
     * 注册方式:
     * 1-验证码/密码注册(If phone number exist, can't register);
     * 2-验证码注册(只有邀请码，无密码);
     * 3-验证码/密码注册(If phone number exist, Allow new password to register);
     * 4-邀请码验证码注册(有邀请码, 无密码).
     */
    private int registerMethod;

    /**
     * 登录方式:
     * 1- 手机验证码登录 (Conventional phone number login);
     * 2- 邮箱或手机号登录 (number|email address login).
     */
    private int loginMethod;
    // endregion

    /**
     * HTTP DNS域名.
     */
    private String http_dns_domain;

    /**
     * 域名后台保活.
     */
    private String android_kepplive_url;

    /**
     * 日志上传域名.
     */
    private String sys_uploadlog_domain;

    // region 华为云相关配置信息.
    /**
     * 华为云 命名空间(bucket name).
     */
    private String oss_obs_bucket_name;

    /**
     * 华为云 区域(end point).
     */
    private String oss_obs_end_point;

    /**
     * 华为云 上传自定义域名.
     */
    private String oss_obs_custom_domain_put;

    /**
     * 华为云 查看自定义域名.
     */
    private String oss_obs_custom_domain_get;
    // endregion

    /**
     * 钱包功能是否开启.
     */
    private boolean walletEnable = true;

    /**
     * CN平台发送短信验证码是否可用.
     */
    private boolean cnSmsSendCode;

    /**
     * 是否允许展示数字账户.
     */
    private boolean numberAccount;

    /**
     * 活跃积分刷新时间.
     */
    private long member_active_points_interval;

    /**
     * 是否开启app内直播.
     */
    private boolean inAppLiveChat = false;
    /**
     * Has no initializer, so it stays null until setInAppLiveChatConfig runs, and
     * getInAppLiveChatConfig returns it unchanged.
     */
    private String inAppLiveChatConfig;

    /**
     * Declared ahead of its field, which Java allows. Returns null until setUrlEntity has been
     * called.
     */
    public NetRaceEntity getUrlEntity() {
        return urlEntity;
    }

    /**
     * The only field of a project type. toString writes it right after url through
     * JsonUtils.formatObject, so how it renders depends on that helper rather than on this class.
     */
    private NetRaceEntity urlEntity;

    /**
     * Sets nothing itself, so each field starts at its initializer or the Java default. Strings
     * and lists start null, numbers start at 0, and booleans start false, except verifyAppVersion,
     * checkEnglishSymbol and walletEnable, which start true.
     */
    public RaceHttpResultEntity() {
    }

    /**
     * Returns the primary URL only, since the fallbacks live separately in getUrlList. Nothing
     * here keeps the two consistent or checks that the primary is absent from the list.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object's state too. Returns null if the list was never set.
     */
    public List<String> getUrlList() {
        return urlList;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectLogo() {
        return projectLogo;
    }

    public String getOss_config_bucket_name() {
        return oss_config_bucket_name;
    }

    public String getOss_config_end_point() {
        return oss_config_end_point;
    }

    /**
     * Returns the real access key. Only toString masks it, so a caller logging this value directly
     * prints it in full.
     */
    public String getOss_config_access_key() {
        return oss_config_access_key;
    }

    /**
     * Unmasked, like getOss_config_access_key; only toString hides it.
     */
    public String getOss_config_secret_key() {
        return oss_config_secret_key;
    }

    /**
     * Returns the flag as text, so callers compare against "1" or "0" as strings rather than
     * numbers. Returns null when unset.
     */
    public String getAllowAddFriends() {
        return allowAddFriends;
    }

    /**
     * Returned as a string, and no parsing happens here. A caller needing a number must parse it
     * and handle null or non-numeric text itself.
     */
    public String getContactsCount() {
        return contactsCount;
    }

    public String getAllowBeCreateGroup() {
        return allowBeCreateGroup;
    }

    public String getShowUserRead() {
        return showUserRead;
    }

    public String getDefaultCreateGroup() {
        return defaultCreateGroup;
    }

    /**
     * Also a count held as a string, so the same parsing caveat as getContactsCount applies.
     */
    public String getMaxGroupCount() {
        return maxGroupCount;
    }

    public String getDefaultFriendIds() {
        return defaultFriendIds;
    }

    /**
     * Returned raw in the unit the field comment gives. Unlike messageRecallTime, it has no
     * conversion helper.
     */
    public long getGroupMessageInterval() {
        return groupMessageInterval;
    }

    public int getIsMustInviteCode() {
        return isMustInviteCode;
    }

    /**
     * Minutes as an int. There is no millisecond helper for this one, so callers convert it
     * themselves.
     */
    public int getGroupMangerMessageRecallTime() {
        return groupMangerMessageRecallTime;
    }

    /**
     * Raw minutes. Use getMessageRecallTimeMilli when milliseconds are needed.
     */
    public long getMessageRecallTime() {
        return messageRecallTime;
    }

    /**
     * A group size threshold as an int, 0 when unset. This class attaches no rule to the 0 case.
     */
    public int getOnlyAllowAdminViewGroupPersonCount() {
        return onlyAllowAdminViewGroupPersonCount;
    }

    /**
     * Kept as an int (0 or 1), unlike string flags such as getAllowAddFriends. Compare it against
     * the number 1, not the text "1".
     */
    public int getEnableAudioAndVideoCalls() {
        return enableAudioAndVideoCalls;
    }

    /**
     * Returns the real app sign. toString masks it, but this getter does not.
     */
    public String getVideo_source_config_zg_appSign() {
        return video_source_config_zg_appSign;
    }

    public String getVideo_source_config_zg_appId() {
        return video_source_config_zg_appId;
    }

    public String getVideo_source_config_zg_server_address() {
        return video_source_config_zg_server_address;
    }

    /**
     * Unmasked; only toString hides this secret.
     */
    public String getVideo_source_config_zg_server_secret() {
        return video_source_config_zg_server_secret;
    }

    /**
     * Unmasked; only toString hides this secret.
     */
    public String getVideo_source_config_zg_callback_secret() {
        return video_source_config_zg_callback_secret;
    }

    public String getVideo_source_config() {
        return video_source_config;
    }

    public String getVideo_source_config_zg_websocket_server_address_backup() {
        return video_source_config_zg_websocket_server_address_backup;
    }

    /**
     * A string, so the documented values are compared as text "1" or "2". No other value is
     * rejected when set.
     */
    public String getOss_config_type() {
        return oss_config_type;
    }

    public String getOss_config_region_id() {
        return oss_config_region_id;
    }

    /**
     * Returns whatever string was set. Nothing restricts it to the values listed on the field.
     */
    public String getProfilesActive() {
        return profilesActive;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    /**
     * Starts true from the field initializer, so an object never given this setting reports that
     * checking is on.
     */
    public boolean isVerifyAppVersion() {
        return verifyAppVersion;
    }

    public String getCaptchaVersion() {
        return captchaVersion;
    }

    public String getCaptchaChannel() {
        return captchaChannel;
    }

    /**
     * Returns the code as set, without enforcing the documented 1 to 4 meanings. An unset object
     * reports 0, which matches none of them.
     */
    public int getRegisterMethod() {
        return registerMethod;
    }

    /**
     * Starts true from its initializer, so checking is on unless it is explicitly turned off.
     */
    public boolean isCheckEnglishSymbol() {
        return checkEnglishSymbol;
    }

    /**
     * Reports 0 when unset, which is outside the two documented codes.
     */
    public int getLoginMethod() {
        return loginMethod;
    }

    /**
     * The getter name is camel case, while the field and the toString key stay http_dns_domain.
     * Search both spellings when renaming.
     */
    public String getHttpDnsDomain() {
        return http_dns_domain;
    }

    /**
     * The getter name is camel case, while the field and the toString key keep the spelling
     * android_kepplive_url.
     */
    public String getAndroidKeppliveUrl() {
        return android_kepplive_url;
    }

    /**
     * Camel-case getter for the field sys_uploadlog_domain, which toString prints under its
     * snake_case name.
     */
    public String getSysUploadlogDomain() {
        return sys_uploadlog_domain;
    }

    public String getOss_obs_bucket_name() {
        return oss_obs_bucket_name;
    }

    public String getOss_obs_end_point() {
        return oss_obs_end_point;
    }

    public String getOss_obs_custom_domain_put() {
        return oss_obs_custom_domain_put;
    }

    public String getOss_obs_custom_domain_get() {
        return oss_obs_custom_domain_get;
    }

    /**
     * Uses the get prefix rather than is, and starts true from its initializer.
     */
    public boolean getWalletEnable() {
        return walletEnable;
    }

    /**
     * Has no initializer, so it reports false until set.
     */
    public boolean isCnSmsSendCode() {
        return cnSmsSendCode;
    }

    public boolean isNumberAccount() {
        return numberAccount;
    }

    /**
     * Returned raw. The field does not state a unit.
     */
    public long getMember_active_points_interval() {
        return member_active_points_interval;
    }

    /**
     * Explicitly initialized to false, the same as the Java default.
     */
    public boolean isInAppLiveChat() {
        return inAppLiveChat;
    }

    public String getInAppLiveChatConfig() {
        return inAppLiveChatConfig;
    }

    /**
     * Replaces the nested entity reference without copying it.
     */
    public void setUrlEntity(NetRaceEntity urlEntity) {
        this.urlEntity = urlEntity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up through getUrlList
     * and toString.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }

    public void setOss_config_bucket_name(String oss_config_bucket_name) {
        this.oss_config_bucket_name = oss_config_bucket_name;
    }

    public void setOss_config_end_point(String oss_config_end_point) {
        this.oss_config_end_point = oss_config_end_point;
    }

    /**
     * Stored as given; masking happens only when toString runs.
     */
    public void setOss_config_access_key(String oss_config_access_key) {
        this.oss_config_access_key = oss_config_access_key;
    }

    public void setOss_config_secret_key(String oss_config_secret_key) {
        this.oss_config_secret_key = oss_config_secret_key;
    }

    public void setAllowAddFriends(String allowAddFriends) {
        this.allowAddFriends = allowAddFriends;
    }

    public void setContactsCount(String contactsCount) {
        this.contactsCount = contactsCount;
    }

    public void setDefaultCreateGroup(String defaultCreateGroup) {
        this.defaultCreateGroup = defaultCreateGroup;
    }

    public void setAllowBeCreateGroup(String allowBeCreateGroup) {
        this.allowBeCreateGroup = allowBeCreateGroup;
    }

    public void setShowUserRead(String showUserRead) {
        this.showUserRead = showUserRead;
    }

    public void setMaxGroupCount(String maxGroupCount) {
        this.maxGroupCount = maxGroupCount;
    }

    public void setDefaultFriendIds(String defaultFriendIds) {
        this.defaultFriendIds = defaultFriendIds;
    }

    public void setGroupMessageInterval(long groupMessageInterval) {
        this.groupMessageInterval = groupMessageInterval;
    }

    public void setIsMustInviteCode(int isMustInviteCode) {
        this.isMustInviteCode = isMustInviteCode;
    }

    public void setGroupMangerMessageRecallTime(int groupMangerMessageRecallTime) {
        this.groupMangerMessageRecallTime = groupMangerMessageRecallTime;
    }

    /**
     * Changes what getMessageRecallTimeMilli reports, because that value is computed from this
     * field on each call.
     */
    public void setMessageRecallTime(long messageRecallTime) {
        this.messageRecallTime = messageRecallTime;
    }

    public void setOnlyAllowAdminViewGroupPersonCount(int onlyAllowAdminViewGroupPersonCount) {
        this.onlyAllowAdminViewGroupPersonCount = onlyAllowAdminViewGroupPersonCount;
    }

    public void setEnableAudioAndVideoCalls(int enableAudioAndVideoCalls) {
        this.enableAudioAndVideoCalls = enableAudioAndVideoCalls;
    }

    public void setVideo_source_config_zg_appSign(String video_source_config_zg_appSign) {
        this.video_source_config_zg_appSign = video_source_config_zg_appSign;
    }

    public void setVideo_source_config_zg_appId(String video_source_config_zg_appId) {
        this.video_source_config_zg_appId = video_source_config_zg_appId;
    }

    public void setVideo_source_config_zg_server_address(String video_source_config_zg_server_address) {
        this.video_source_config_zg_server_address = video_source_config_zg_server_address;
    }

    public void setVideo_source_config_zg_server_secret(String video_source_config_zg_server_secret) {
        this.video_source_config_zg_server_secret = video_source_config_zg_server_secret;
    }

    public void setVideo_source_config_zg_callback_secret(String video_source_config_zg_callback_secret) {
        this.video_source_config_zg_callback_secret = video_source_config_zg_callback_secret;
    }

    public void setVideo_source_config(String video_source_config) {
        this.video_source_config = video_source_config;
    }

    public void setVideo_source_config_zg_websocket_server_address_backup(
            String video_source_config_zg_websocket_server_address_backup) {
        this.video_source_config_zg_websocket_server_address_backup =
                video_source_config_zg_websocket_server_address_backup;
    }

    public void setOss_config_type(String oss_config_type) {
        this.oss_config_type = oss_config_type;
    }

    public void setOss_config_region_id(String oss_config_region_id) {
        this.oss_config_region_id = oss_config_region_id;
    }

    public void setProfilesActive(String profilesActive) {
        this.profilesActive = profilesActive;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * Overrides the true default; passing false turns the check off.
     */
    public void setVerifyAppVersion(boolean verifyAppVersion) {
        this.verifyAppVersion = verifyAppVersion;
    }

    /**
     * Overrides the true default; passing false stops the interception.
     */
    public void setCheckEnglishSymbol(boolean checkEnglishSymbol) {
        this.checkEnglishSymbol = checkEnglishSymbol;
    }

    public void setCaptchaVersion(String captchaVersion) {
        this.captchaVersion = captchaVersion;
    }

    public void setCaptchaChannel(String captchaChannel) {
        this.captchaChannel = captchaChannel;
    }

    public void setRegisterMethod(int registerMethod) {
        this.registerMethod = registerMethod;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    /**
     * The parameter is named domain, but the method assigns the field http_dns_domain.
     */
    public void setHttpDnsDomain(String domain) {
        this.http_dns_domain = domain;
    }

    /**
     * The parameter is named url, but the method assigns the field android_kepplive_url, not url.
     */
    public void setAndroidKeppliveUrl(String url) {
        this.android_kepplive_url = url;
    }

    public void setSysUploadlogDomain(String sys_uploadlog_domain) {
        this.sys_uploadlog_domain = sys_uploadlog_domain;
    }

    public void setOss_obs_bucket_name(String oss_obs_bucket_name) {
        this.oss_obs_bucket_name = oss_obs_bucket_name;
    }

    public void setOss_obs_end_point(String oss_obs_end_point) {
        this.oss_obs_end_point = oss_obs_end_point;
    }

    public void setOss_obs_custom_domain_put(String oss_obs_custom_domain_put) {
        this.oss_obs_custom_domain_put = oss_obs_custom_domain_put;
    }

    public void setOss_obs_custom_domain_get(String oss_obs_custom_domain_get) {
        this.oss_obs_custom_domain_get = oss_obs_custom_domain_get;
    }

    /**
     * Overrides the true default set on the field.
     */
    public void setWalletEnable(boolean walletEnable) {
        this.walletEnable = walletEnable;
    }

    public void setCnSmsSendCode(boolean cnSmsSendCode) {
        this.cnSmsSendCode = cnSmsSendCode;
    }

    public void setNumberAccount(boolean numberAccount) {
        this.numberAccount = numberAccount;
    }

    public void setMember_active_points_interval(long member_active_points_interval) {
        this.member_active_points_interval = member_active_points_interval;
    }

    public void setInAppLiveChat(boolean inAppLiveChat) {
        this.inAppLiveChat = inAppLiveChat;
    }

    public void setInAppLiveChatConfig(String inAppLiveChatConfig) {
        this.inAppLiveChatConfig = inAppLiveChatConfig;
    }

    /**
     * Converts on each call as minutes × 60 × 1000, using long arithmetic because of the L
     * suffixes. For example, 5 minutes gives 300000 and 0 gives 0. A negative stored value yields
     * a negative result, and overflow would need more than about 1.5 × 10^14 minutes.
     */
    public long getMessageRecallTimeMilli() {
        return messageRecallTime * 60L * 1000L;
    }

    /**
     * Builds a JSON-like text for logging, in a fixed field order. String values are wrapped in
     * quotes but not escaped, and a null string prints as "null" inside the quotes. Nested objects
     * and the URL list are written through JsonUtils rather than quoted. inAppLiveChatConfig is appended
     * without quotes, so it appears exactly as stored. The keys, the app sign and the server and callback
     * secrets print masked. The initial capacity of 2048 only sizes the buffer; longer output still grows it.
     */
    @Override
    public String toString() {
        // Keys match the field names, including the snake_case ones, and the key order differs
        // from the declaration order (loginMethod is the fourth key). A field added to the class
        // appears in the log only after a matching append is added here. Numbers and booleans
        // print bare, so a messageRecallTime of 5 shows as "messageRecallTime":5.
        return new StringBuilder(2048).append("{\"@class\":\"RaceHttpResultEntity\"")
                .append(",\"url\":\"").append(url).append("\"")
                .append(",\"urlEntity\":").append(JsonUtils.formatObject(urlEntity))
                .append(",\"urlList\":").append(JsonUtils.formatStrings(urlList))
                .append(",\"loginMethod\":").append(loginMethod)
                .append(",\"allowAddFriends\":\"").append(allowAddFriends).append("\"")
                .append(",\"contactsCount\":\"").append(contactsCount).append("\"")
                .append(",\"allowBeCreateGroup\":\"").append(allowBeCreateGroup).append("\"")
                .append(",\"showUserRead\":\"").append(showUserRead).append("\"")
                .append(",\"video_source_config_zg_appSign\":\"").append(masked(video_source_config_zg_appSign)).append("\"")
                .append(",\"defaultCreateGroup\":\"").append(defaultCreateGroup).append("\"")
                .append(",\"video_source_config\":\"").append(video_source_config).append("\"")
                .append(",\"video_source_config_zg_websocket_server_address_backup\":\"")
                .append(video_source_config_zg_websocket_server_address_backup).append("\"")
                .append(",\"projectLogo\":\"").append(projectLogo).append("\"")
                .append(",\"maxGroupCount\":\"").append(maxGroupCount).append("\"")
                .append(",\"video_source_config_zg_appId\":\"").append(video_source_config_zg_appId).append("\"")
                .append(",\"video_source_config_zg_server_address\":\"").append(video_source_config_zg_server_address).append("\"")
                .append(",\"defaultFriendIds\":\"").append(defaultFriendIds).append("\"")
                .append(",\"video_source_config_zg_server_secret\":\"").append(masked(video_source_config_zg_server_secret)).append("\"")
                .append(",\"projectName\":\"").append(projectName).append("\"")
                .append(",\"video_source_config_zg_callback_secret\":\"").append(masked(video_source_config_zg_callback_secret)).append("\"")
                .append(",\"oss_config_type\":\"").append(oss_config_type).append("\"")
                .append(",\"oss_config_bucket_name\":\"").append(oss_config_bucket_name).append("\"")
                .append(",\"oss_config_end_point\":\"").append(oss_config_end_point).append("\"")
                .append(",\"oss_config_access_key\":\"").append(masked(oss_config_access_key)).append("\"")
                .append(",\"oss_config_secret_key\":\"").append(masked(oss_config_secret_key)).append("\"")
                .append(",\"oss_config_region_id\":\"").append(oss_config_region_id).append("\"")
                .append(",\"groupMessageInterval\":").append(groupMessageInterval)
                .append(",\"isMustInviteCode\":").append(isMustInviteCode)
                .append(",\"groupMangerMessageRecallTime\":").append(groupMangerMessageRecallTime)
                .append(",\"messageRecallTime\":").append(messageRecallTime)
                .append(",\"onlyAllowAdminViewGroupPersonCount\":").append(onlyAllowAdminViewGroupPersonCount)
                .append(",\"enableAudioAndVideoCalls\":").append(enableAudioAndVideoCalls)
                .append(",\"profilesActive\":\"").append(profilesActive).append("\"")
                .append(",\"verifyAppVersion\":").append(verifyAppVersion)
                .append(",\"tenantCode\":\"").append(tenantCode).append("\"")
                .append(",\"checkEnglishSymbol\":").append(checkEnglishSymbol)
                .append(",\"captchaVersion\":\"").append(captchaVersion).append("\"")
                .append(",\"captchaChannel\":\"").append(captchaChannel).append("\"")
                .append(",\"registerMethod\":").append(registerMethod)
                .append(",\"http_dns_domain\":\"").append(http_dns_domain).append("\"")
                .append(",\"android_kepplive_url\":\"").append(android_kepplive_url).append("\"")
                .append(",\"sys_uploadlog_domain\":\"").append(sys_uploadlog_domain).append("\"")
                .append(",\"oss_obs_bucket_name\":\"").append(oss_obs_bucket_name).append("\"")
                .append(",\"oss_obs_end_point\":\"").append(oss_obs_end_point).append("\"")
                .append(",\"oss_obs_custom_domain_put\":\"").append(oss_obs_custom_domain_put).append("\"")
                .append(",\"oss_obs_custom_domain_get\":\"").append(oss_obs_custom_domain_get).append("\"")
                .append(",\"walletEnable\":").append(walletEnable)
                .append(",\"cnSmsSendCode\":").append(cnSmsSendCode)
                .append(",\"numberAccount\":").append(numberAccount)
                .append(",\"member_active_points_interval\":").append(member_active_points_interval)
                .append(",\"inAppLiveChat\":").append(inAppLiveChat)
                .append(",\"inAppLiveChatConfig\":").append(inAppLiveChatConfig)
                .append('}').toString();
    }

    /** A secret as the log shows it: null stays null, any other value is masked. */
    private static String masked(String secret) {
        // Only null passes through unchanged, so an empty secret still prints "***". An unset
        // secret prints "null" inside quotes, so the log shows whether each secret was set without
        // showing its content.
        return secret == null ? null : "***";
    }
}
