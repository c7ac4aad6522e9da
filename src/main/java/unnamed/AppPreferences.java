/*
 * Keeps the app's persisted settings in the SPUtil key-value store, plus a little in-memory state,
 * behind one shared instance from getInstance. Simple flags use fixed string keys. Per-friend and
 * per-enterprise flags use keys built by buildKey or buildEnterpriseKey as a prefix, an underscore
 * and an id. Boot, login, user, recent-account and group-activity data are stored as JSON text
 * through JsonUtils and parsed back on read. saveRoleAuthority turns a server permission bean into
 * string flags for the plain getters and also sets static AppSwitches fields, while translation
 * settings are forwarded to TranslateManager rather than stored here.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.blankj.utilcode.util.SPUtil;
import com.dalletor.base.http.api.GetTranslateConfigApi;
import com.dalletor.base.http.api.GroupActiveConfigurationApi;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.http.api.UserRoleAuthorityApi;
import com.dalletor.base.http.model.LoginModel;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.base.translate.TranslateEntity;
import com.dalletor.base.translate.TranslateManager;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.proto.message.UserTranslateConfigUploadMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppPreferences {

    public AppPreferences() {
    }

    /**
     * Returns the instance held by InstanceHolder; the holder class is initialized on first
     * access, so the instance is created lazily and once under the JVM class-loading rules.
     */
    public static AppPreferences getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final AppPreferences instance = new AppPreferences();
    }

    /**
     * Per-friend notification flag, stored under a key such as openNotify_u1 for friendUid u1;
     * false until setOpenNotify has stored a value. The voice and shock flags below follow the
     * same pattern.
     */
    public boolean isOpenNotify(String friendUid) {
        return SPUtil.getInstance().getBoolean(buildKey("openNotify", friendUid), false);
    }

    public void setOpenNotify(String friendUid, boolean open) {
        SPUtil.getInstance().put(buildKey("openNotify", friendUid), open, true);
    }

    public boolean isOpenVoice(String friendUid) {
        return SPUtil.getInstance().getBoolean(buildKey("openVoice", friendUid), false);
    }

    public void setOpenVoice(String friendUid, boolean open) {
        SPUtil.getInstance().put(buildKey("openVoice", friendUid), open, true);
    }

    public boolean isOpenShock(String friendUid) {
        return SPUtil.getInstance().getBoolean(buildKey("openShock", friendUid), false);
    }

    public void setOpenShock(String friendUid, boolean open) {
        SPUtil.getInstance().put(buildKey("openShock", friendUid), open, true);
    }

    /**
     * Applies one translate message to two TranslateManager settings for the current SDK user and
     * this dialog: first the non-receive channel and language fields, then the receive fields as a
     * TranslateEntity. Switch fields are ints and any nonzero value means on, so 2 counts as
     * enabled just like 1.
     */
    public void saveTranslateConfig(UserTranslateConfigUploadMessage t) {
        TranslateManager.getInstance().updateChatTranslateSetting(ImChatSdk.getInstance().getSdkConfig().getUid(), t.getDialogId(), t.getChannel(),
                t.getChannelName(), t.getTargetLang(), t.getTargetLangName(), 0 != t.getTranslateSwitch(), t.getId());
        // The receive fields are copied into a fresh entity carrying the same id as the first
        // setting, so both halves share it.
        TranslateEntity translateEntity = new TranslateEntity();
        translateEntity.setTranslateChannelCode(t.getReceiveChannel());
        translateEntity.setTranslateChannelName(t.getReceiveChannelName());
        translateEntity.setTranslateLanguageCode(t.getReceiveTargetLang());
        translateEntity.setTranslateLanguageName(t.getReceiveTargetLangName());
        translateEntity.setOpenTranslate(0 != t.getReceiveTranslateSwitch());
        translateEntity.setTranslateId(t.getId());
        TranslateManager.getInstance().updateAutoTranslateSetting(ImChatSdk.getInstance().getSdkConfig().getUid(), t.getDialogId(), translateEntity);

    }

    /**
     * Stores a raw status string under autoTranslate_<friendUid>; getAutoTranslate returns an
     * empty string when nothing was stored.
     */
    public void setAutoTranslate(String friendUid, String status) {
        SPUtil.getInstance().put(buildKey("autoTranslate", friendUid), status, true);
    }

    public void setChatTranslate(String friendUid, String status) {
        SPUtil.getInstance().put(buildKey("chatTranslate", friendUid), status, true);
    }

    public String getAutoTranslate(String friendUid) {
        return SPUtil.getInstance().getString(buildKey("autoTranslate", friendUid), "");
    }

    public String getChatTranslate(String friendUid) {
        return SPUtil.getInstance().getString(buildKey("chatTranslate", friendUid), "");
    }

    /**
     * Parses the JSON saved by saveBootInfo; the separate keys such as baseUrl and tcpHost are not
     * re-derived here.
     */
    public BootInfo getBootInfo() {
        String s = SPUtil.getInstance().getString("bootInfo");
        return JsonUtils.getGson().fromJson(s, BootInfo.class);
    }

    /**
     * Splits a boot response into the separate keys read elsewhere (baseUrl, tcpHost, tcpPort,
     * scheme, loganHost) and then stores the whole object as JSON under bootInfo.
     */
    public void saveBootInfo(BootInfo bootInfo) {
        String s = JsonUtils.getGson().toJson(bootInfo);
        SPUtil.getInstance().put("baseUrl", bootInfo.getConfigInfo().getUrl(), true);
        String tcpAddress = bootInfo.getTcpAddress();
        // When the address is null, the tcpHost and tcpPort saved by an earlier call stay
        // unchanged.
        if (tcpAddress != null) {
            // Host and port are split on colons: "host:9000" gives host "host" and port 9000,
            // while an address with no colon keeps the whole string as host and stores the default
            // port 5280.
            String[] split = tcpAddress.split(":");
            SPUtil.getInstance().put("tcpHost", split[0], true);
            if (split.length > 1) {
                SPUtil.getInstance().put("tcpPort", split[1], true);
            } else {
                SPUtil.getInstance().put("tcpPort", "5280", true);
            }
        }

        if (bootInfo.getConfigInfo().getUrl() != null) {
            try {
                java.net.URI uri = new java.net.URI(bootInfo.getConfigInfo().getUrl());
                SPUtil.getInstance().put("scheme", uri.getScheme(), true);
            } catch (java.net.URISyntaxException e) {
                e.printStackTrace();
            }
        }
        SPUtil.getInstance().put("loganHost", bootInfo.getConfigInfo().getSysUploadlogDomain());
        SPUtil.getInstance().put("bootInfo", s, true);
    }

    /**
     * A null user leaves the stored JSON untouched, so clearing goes through clearUserInfo
     * instead.
     */
    public void saveUserInfo(UserInfoApi.UserInfo userInfo) {
        if (userInfo != null) {
            String s = JsonUtils.getGson().toJson(userInfo);
            SPUtil.getInstance().put("userInfo", s, true);
        }
    }

    /**
     * Starts from an empty UserInfo so callers get a non-null object when nothing has been saved;
     * a non-empty saved string is replaced by whatever JsonUtils parses from it.
     */
    public UserInfoApi.UserInfo getUserInfo() {
        UserInfoApi.UserInfo userInfo = new UserInfoApi.UserInfo();
        String s = SPUtil.getInstance().getString("userInfo", "");
        if (!TextUtils.isEmpty(s)) {
            userInfo = JsonUtils.getGson().fromJson(s, UserInfoApi.UserInfo.class);
        }
        return userInfo;
    }

    /**
     * Overwrites the stored user with the JSON form of null rather than removing the key, so
     * getUserInfo afterward sees that string and returns what it parses to.
     */
    public void clearUserInfo() {
        String s = JsonUtils.getGson().toJson(null);
        SPUtil.getInstance().put("userInfo", s, true);
    }

    /**
     * Saves only a non-null model and then runs the onLoginInfoChanged hook.
     */
    public void saveLoginInfo(LoginModel loginInfo) {
        if (loginInfo != null) {
            String s = JsonUtils.getGson().toJson(loginInfo);
            SPUtil.getInstance().put("loginInfo", s, true);
            onLoginInfoChanged();
        }
    }

    /**
     * Sorts the levels in place by minScore from highest to lowest before saving, so scores 0, 100
     * and 50 are stored as 100, 50, 0; the caller's list is reordered too. A null result is still
     * serialized and saved.
     */
    public void saveGroupActiveConfig(GroupActiveConfigurationApi.Result groupActiveConfig) {

        if (groupActiveConfig != null && groupActiveConfig.getLevels() != null) {
            groupActiveConfig.getLevels().sort((o1, o2) -> Long.compare(o2.getMinScore(), o1.getMinScore()));
        }

        String s = JsonUtils.getGson().toJson(groupActiveConfig);

        SPUtil.getInstance().put("groupActiveConfig", s, true);
    }

    /**
     * Returns null only when the store yields null for the key; otherwise the saved JSON is
     * parsed, with levels already in descending minScore order.
     */
    public GroupActiveConfigurationApi.Result getGroupActiveConfig() {
        String groupActiveConfig = SPUtil.getInstance().getString("groupActiveConfig");
        if (groupActiveConfig == null) return null;

        return JsonUtils.getGson().fromJson(groupActiveConfig, GroupActiveConfigurationApi.Result.class);
    }

    /**
     * Mirrors clearUserInfo for the login model and then fires the same change hook as
     * saveLoginInfo.
     */
    public void clearLoginInfo() {

        String s = JsonUtils.getGson().toJson(null);
        SPUtil.getInstance().put("loginInfo", s, true);
        onLoginInfoChanged();
    }

    /**
     * An empty or missing string gives null, so callers must handle the logged-out case.
     */
    public LoginModel getLoginModel() {
        String sgetLoginModel = SPUtil.getInstance().getString("loginInfo", "");
        if (!TextUtils.isEmpty(sgetLoginModel)) {
            return JsonUtils.getGson().fromJson(sgetLoginModel, LoginModel.class);
        }
        return null;
    }

    public final void onLoginInfoChanged() {
    }

    public final void onAccountChanged() {
    }

    public final void onEnterpriseChanged() {
    }

    public void setLoginAccount(String account) {
        SPUtil.getInstance().put("login_account", account, true);
    }

    /**
     * Permission getters from here on return the string written by saveRoleAuthority. The second
     * argument is the default only for a key never written, and it can differ from
     * saveRoleAuthority's own fallback: showGroupPersonNum reads false here but is saved as true
     * when the bean lacks it.
     */
    public String getUpFile() {
        return SPUtil.getInstance().getString("upFile", "true");
    }

    public void setPushType(String type) {
        SPUtil.getInstance().put("pushType", type, true);
    }

    public String getPushType() {
        return SPUtil.getInstance().getString("pushType");
    }

    public String getUpImageVideoFile() {
        return SPUtil.getInstance().getString("upImageVideoFile", "true");
    }

    public String getShowTeam() {
        return SPUtil.getInstance().getString("showTeam", "true");
    }

    public String getShowRoleName() {
        return SPUtil.getInstance().getString("showRoleName", "true");
    }

    public String getShowGroupPersonNum() {
        return SPUtil.getInstance().getString("showGroupPersonNum", "false");
    }

    public String getDeleteMessage() {
        return SPUtil.getInstance().getString("deleteMessage", "true");
    }

    public String getRemoteDeleteMessage() {
        return SPUtil.getInstance().getString("remoteDeleteMessage", "true");
    }

    /**
     * Written only while image and video upload is enabled; "0" before any such save.
     */
    public String getMaxUpImageVideoFileSize() {
        return SPUtil.getInstance().getString("maxUpImageVideoFileSize", "0");
    }

    /**
     * 获取群操作限制
     */
    public String getGroupSecurity() {
        return SPUtil.getInstance().getString("groupSecurity", "false");
    }

    public String getCreateGroup() {
        return SPUtil.getInstance().getString("createGroup", "true");
    }

    public String getGroupHairAssistant() {
        return SPUtil.getInstance().getString("groupHairAssistant", "true");
    }

    public boolean isOpenSSO() {
        return SPUtil.getInstance().getBoolean("openSSO", false);
    }

    public void setOpenSSO(boolean openSSO) {
        SPUtil.getInstance().put("openSSO", openSSO, true);
    }

    /**
     * Writes each role permission as a string flag, using the item's configValue or a fallback
     * when the item is absent. Most fallbacks are "true"; group pinning, single-dialog pinning and
     * red packets fall back to "false". Existing keys are overwritten on each call.
     */
    public void saveRoleAuthority(UserRoleAuthorityApi.UserRoleAuthorityBean bean) {

        SPUtil.getInstance().put("groupHairAssistant", bean.getGroupHairAssistant() != null ? bean.getGroupHairAssistant().getConfigValue() : "true", true);
        SPUtil.getInstance().put("showGroupPersonNum", bean.getShowGroupPersonNum() != null ? bean.getShowGroupPersonNum().getConfigValue() : "true", true);
        SPUtil.getInstance().put("createGroup", bean.getCreateGroup() != null ? bean.getCreateGroup().getConfigValue() : "true", true);
        // 文件、图片、视频
        SPUtil.getInstance().put("upFile", bean.getUpFile() != null ? bean.getUpFile().getConfigValue() : "true", true);
        SPUtil.getInstance().put("upImageVideoFile", bean.getUpImageVideoFile() != null ? bean.getUpImageVideoFile().getConfigValue() : "true", true);

        // The upload size limits are written only while the matching permission is "true"; when it
        // is off or absent, the previous maxUploadSize or maxUpImageVideoFileSize stays as it was.
        if (bean.getUpFile() != null) {
            if ("true".equals(bean.getUpFile().getConfigValue())) {
                SPUtil.getInstance().put("maxUploadSize", bean.getUpFile().getConfigData(), true);//获取文件的最大值
            }
        }

        if (bean.getUpImageVideoFile() != null) {
            if ("true".equals(bean.getUpImageVideoFile().getConfigValue())) {
                SPUtil.getInstance().put("maxUpImageVideoFileSize", bean.getUpImageVideoFile().getConfigData(), true);//获取图片、视频最大值
            }
        }




        // 群安全
        SPUtil.getInstance().put("groupSecurity", bean.getGroupSecurity() != null ? bean.getGroupSecurity().getConfigValue() : "true", true);
        // 联系人的部门和职务
        SPUtil.getInstance().put("showTeam", bean.getShowTeam() != null ? bean.getShowTeam().getConfigValue() : "true", true);
        // 允许添加好友
        SPUtil.getInstance().put("allowAddFriend", bean.getAllowAddFriend() != null ? bean.getAllowAddFriend().getConfigValue() : "true", true);
        //允许删除消息
        SPUtil.getInstance().put("deleteMessage", bean.getDeleteMessage() != null ? bean.getDeleteMessage().getConfigValue() : "true", true);
        //显示头像上的logo
        SPUtil.getInstance().put("showHeadLogo", bean.getShowHeadLogo() != null ? bean.getShowHeadLogo().getConfigValue() : "true", true);

        //显示用户权限
        SPUtil.getInstance().put("showRoleName", bean.getShowRoleName() != null ? bean.getShowRoleName().getConfigValue() : "true", true);

        //远程删除消息
        SPUtil.getInstance().put("remoteDeleteMessage", bean.getRemoteDeleteMessageBean() != null ? bean.getRemoteDeleteMessageBean().getConfigValue() : "true", true);
        //显示已读人员
        SPUtil.getInstance().put("role_show_read", bean.getShowUserRead() != null ? bean.getShowUserRead().getConfigValue() : "true", true);

        // These switches are kept twice: parsed into static AppSwitches booleans for immediate use
        // and saved as strings under their own keys. The comparison is exact, so a configValue of
        // "TRUE" or "1" yields false.
        AppSwitches.showFileAssistant = (bean.getShowFileAssistant() != null ? bean.getShowFileAssistant().getConfigValue() : "true").equals("true");
        SPUtil.getInstance().put("show_file_assistant", bean.getShowFileAssistant() != null ? bean.getShowFileAssistant().getConfigValue() : "true", true);

        AppSwitches.translateSwitch = (bean.getTranslationSwitch() != null ? bean.getTranslationSwitch().getConfigValue() : "true").equals("true");
        SPUtil.getInstance().put("translate_switch", bean.getTranslationSwitch() != null ? bean.getTranslationSwitch().getConfigValue() : "true", true);

        AppSwitches.groupUpTopSwitch = (bean.getGroup_msg_pinning() != null ? bean.getGroup_msg_pinning().getConfigValue() : "false").equals("true");
        SPUtil.getInstance().put("group_up_top_switch", bean.getGroup_msg_pinning() != null ? bean.getGroup_msg_pinning().getConfigValue() : "false", true);

        AppSwitches.singleUpTopSwitch = (bean.getUser_dialog_msg_pinning() != null ? bean.getUser_dialog_msg_pinning().getConfigValue() : "false").equals("true");
        SPUtil.getInstance().put("single_up_top_switch", bean.getUser_dialog_msg_pinning() != null ? bean.getUser_dialog_msg_pinning().getConfigValue() : "false", true);

        AppSwitches.walletSwitch = (bean.getBalance_switch() != null ? bean.getBalance_switch().getConfigValue() : "true").equals("true");
        SPUtil.getInstance().put("wallet_switch", bean.getBalance_switch() != null ? bean.getBalance_switch().getConfigValue() : "true", true);

        AppSwitches.redPackSwitch = (bean.getRed_packet_switch() != null ? bean.getRed_packet_switch().getConfigValue() : "false").equals("true");

        SPUtil.getInstance().put("red_pack_switch", bean.getRed_packet_switch() != null ? bean.getRed_packet_switch().getConfigValue() : "false", true);


        AppSwitches.pointsRedemptionSwitch = (bean.getIntegral_red_packet_switch() != null ? bean.getIntegral_red_packet_switch().getConfigValue() : "true").equals("true");
        SPUtil.getInstance().put("points_redemption_switch", bean.getIntegral_red_packet_switch() != null ? bean.getIntegral_red_packet_switch().getConfigValue() : "true", true);



        // Records the wall-clock time of this update in milliseconds.
        SPUtil.getInstance().put("roleChangeTime",System.currentTimeMillis());


        new StringBuilder().append("update = ").append(System.currentTimeMillis());
    }

    /**
     * Defaults to false when never written, while saveRoleAuthority stores true when the bean has
     * no read-users item.
     */
    public String getRoleShowRead() {
        return SPUtil.getInstance().getString("role_show_read", "false");
    }

    /**
     * Joins sign and account with an underscore, so ("openVoice", "u7") gives openVoice_u7;
     * String.format turns a null account into the text null.
     */
    public final String buildKey(String sign, String account) {
        return String.format("%s_%s", sign, account);
    }

    /**
     * Produces the same format as buildKey but first passes account to CheckUtils.checkNotNull; it
     * is used with the stored enterprise id.
     */
    public final String buildEnterpriseKey(String sign, String account) {
        CheckUtils.checkNotNull(account);
        return String.format("%s_%s", sign, account);
    }

    public boolean isFirstAgree() {
        return SPUtil.getInstance().getBoolean("firstAgree", false);
    }

    public void setFirstAgree(Boolean isFirstAgree) {
        SPUtil.getInstance().put("firstAgree", isFirstAgree, true);
    }

    public boolean hasNewAppVersion() {
        return SPUtil.getInstance().getBoolean("appCheckUpdateHasNewVersion", false);
    }

    public void setHasNewAppVersion(boolean hasNewAppVersion) {
        SPUtil.getInstance().put("appCheckUpdateHasNewVersion", hasNewAppVersion, true);
    }

    public String getIgnoredUpdateVersion() {
        return SPUtil.getInstance().getString("appCheckUpdatePopLastIgnoreVersion", "");
    }

    public void setIgnoredUpdateVersion(String version) {
        SPUtil.getInstance().put("appCheckUpdatePopLastIgnoreVersion", version, true);
    }

    public String getLocalApkVersion() {
        return SPUtil.getInstance().getString("appLocalApkVersion", "");
    }

    public void setLocalApkVersion(String version) {
        SPUtil.getInstance().put("appLocalApkVersion", version, true);
    }

    /**
     * The sensitive-word list is kept per enterprise under sensitive_<enterpriseId>, so a new
     * setEnterpriseId value switches which list is read and written.
     */
    public String getSensitiveWord() {
        return SPUtil.getInstance().getString(buildEnterpriseKey("sensitive", getEnterpriseId()), "");
    }

    public void setSensitiveWord(String words) {

        SPUtil.getInstance().put(buildEnterpriseKey("sensitive", getEnterpriseId()), words, true);
    }

    /**
     * The key is appended with no separator: key g1 gives clear_msg_timeg1. The value is a long,
     * read back by getClearMsgTime.
     */
    public void setClearMsgTime(String key, long time) {
        SPUtil.getInstance().put("clear_msg_time" + key, time);
    }

    public long getClearMsgTime(String key) {
        return SPUtil.getInstance().getLong("clear_msg_time" + key);
    }

    /**
     * The grade is 1 when none has been saved.
     */
    public int getTextSizeScaleGrade() {
        return SPUtil.getInstance().getInt("appGlobalTextSizeScaleGrade", 1);
    }

    public void setTextSizeScaleGrade(int grade) {
        SPUtil.getInstance().put("appGlobalTextSizeScaleGrade", grade, true);
    }

    public String getEnterpriseId() {
        return SPUtil.getInstance().getString("enterpriseId");
    }

    /**
     * Saving the id runs the onEnterpriseChanged hook; the id also selects the sensitive-word key
     * above.
     */
    public void setEnterpriseId(String enterpriseId) {
        SPUtil.getInstance().put("enterpriseId", enterpriseId, true);
        onEnterpriseChanged();
    }

    public void setLoganEnterpriseId(String enterpriseId) {
        SPUtil.getInstance().put("logan_enterpriseId", enterpriseId, true);
    }

    public boolean isUpLoadLogan() {
        return SPUtil.getInstance().getBoolean("upLoad_logan", false);
    }

    public void setBalanceHide(boolean isHide) {
        SPUtil.getInstance().put("balance_hide", isHide, true);
    }

    public boolean isBalanceHide() {
        // Balance is hidden by default until setBalanceHide stores false.
        return SPUtil.getInstance().getBoolean("balance_hide", true);
    }


    /**
     * JSON shape for recent login accounts: for each account type, a list of accounts with the
     * most recent first.
     */
    public static class LastLoginEntity {

        private Map<Integer, List<String>> account;

        public Map<Integer, List<String>> getAccount() {
            return account;
        }

        public void setAccount(Map<Integer, List<String>> account) {
            this.account = account;
        }

        @Override
        public String toString() {
            return "LastLoginEntity{" +
                    "account=" + account +
                    '}';
        }
    }

    /**
     * Keeps a most-recent-first list for each account type, capped at maxLoginAccounts, and
     * ignores an empty account. For list [a, b, c], adding b gives [b, a, c]. With five entries
     * [a, b, c, d, e], adding f gives [f, a, b, c, d], because the sixth entry is cut off.
     */
    public void addLoginAccount(int accountType, String account) {
        if (TextUtils.isEmpty(account)) return;
        String s = SPUtil.getInstance().getString("lastLoginAccount", "");
        LastLoginEntity lastLoginEntity;
        if (!TextUtils.isEmpty(s)) {
            lastLoginEntity = JsonUtils.getGson().fromJson(s, LastLoginEntity.class);
        } else {
            lastLoginEntity = new LastLoginEntity();
        }

        // When nothing is stored, or the stored JSON has no account map, the method starts from an
        // empty map.
        if (lastLoginEntity.account == null) {
            lastLoginEntity.account = new HashMap<>();
        }

        List<String> strings = lastLoginEntity.account.get(accountType);
        if (strings == null) {
            strings = new ArrayList<>();
        }

        // Removing an existing copy first keeps each account in the list only once.
        int i = strings.indexOf(account);
        if (i >= 0) {
            strings.remove(i);
        }

        strings.add(0, account);

        if (strings.size() > maxLoginAccounts) {

            // subList is a view of the first maxLoginAccounts entries, and it is serialized right
            // below, so only those entries are saved.
            strings = strings.subList(0, maxLoginAccounts);
        }

        lastLoginEntity.account.put(accountType, strings);
        SPUtil.getInstance().put("lastLoginAccount", JsonUtils.getGson().toJson(lastLoginEntity), true);
        onAccountChanged();
    }

    /**
     * Public and mutable; addLoginAccount reads it on each call, so lowering it trims a type's
     * list only on the next add for that type.
     */
    public static int maxLoginAccounts = 5;

    /**
     * Returns only the most recent account for each type. A type whose list is null or empty maps
     * to an empty string, and nothing saved gives an empty map.
     */
    public Map<Integer, String> getLastLoginAccountMap() {
        Map<Integer, String> accountMap = new HashMap<>();
        String s = SPUtil.getInstance().getString("lastLoginAccount", "");
        LastLoginEntity lastLoginEntity = null;
        if (!TextUtils.isEmpty(s)) {
            lastLoginEntity = JsonUtils.getGson().fromJson(s, LastLoginEntity.class);
        }

        if (lastLoginEntity != null && lastLoginEntity.account != null) {
            for (Map.Entry<Integer, List<String>> entry : lastLoginEntity.account.entrySet()) {
                accountMap.put(entry.getKey(), entry.getValue() != null && !entry.getValue().isEmpty() ? entry.getValue().get(0) : "");
            }
        }
        return accountMap;
    }

    public boolean isDirectConnect() {
        return SPUtil.getInstance().getBoolean("isDirectConnect", false);
    }

    public void setDirectConnect(boolean isDirectConnect) {
        SPUtil.getInstance().put("isDirectConnect", isDirectConnect, true);
    }

    public String getAllowAddFriend() {
        return SPUtil.getInstance().getString("allowAddFriend", "true");
    }

    public String getInnerEnterpriseCache() {
        return SPUtil.getInstance().getString("innerEnterpriseCache", "");
    }

    public void setInnerEnterpriseCache(String enterpriseCache) {
        SPUtil.getInstance().put("innerEnterpriseCache", enterpriseCache, true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 是否允许对指定视图发送消息
     * <p>
     * 每个视图间隔一定时间后才能继续发送
     */
    public boolean canSendTo(String targetId) {
        // Looks up the last send time in memory first. On a miss it falls back to the group's
        // stored local send time, and a target with neither is allowed to send.
        Long lastSent = lastSendTimes.get(targetId);
        if (lastSent == null) {
            GroupEntity group = GroupDbHelper.getInstance().getGroupEntity(targetId);
            if (group == null) {
                return true;
            }

            lastSent = group.getLocalSendTime();
        }
        long now = Clock.now();
        // The gap must be strictly greater than the interval: with 2000 and a last send at 1000,
        // now 3000 is refused and 3001 is allowed. Stored times are compared directly with
        // Clock.now.
        return now - lastSent > sendIntervalMillis;
    }

    /**
     * 设置发送同一群聊消息时的时间间隔
     * <p>
     * 单位：毫秒
     */
    public void setSendInterval(long intervalMs) {
        // A negative interval is ignored and the previous value kept; zero lets any later
        // timestamp pass.
        if (intervalMs < 0) return;
        this.sendIntervalMillis = intervalMs;
    }

    /**
     * 设置最后发送消息的时间戳
     *
     * @param targetId  消息目标(用户或者群聊)的id
     * @param timestamp 时间戳
     */
    public void setLastSendTime(String targetId, long timestamp) {
        // Only updates memory; in canSendTo this entry takes priority over the group's stored time
        // until resetCache clears it.
        lastSendTimes.put(targetId, timestamp);
    }

    /**
     * Restores the 2000 ms default and drops all in-memory times, so canSendTo falls back to group
     * records again.
     */
    public void resetCache() {
        this.sendIntervalMillis = 2000;
        this.lastSendTimes.clear();
    }

    public boolean enabled;
    /**
     * Minimum gap used by canSendTo, in milliseconds; held only in memory.
     */
    public long sendIntervalMillis = 2000;
    /**
     * Last send time per target id; entries here override the group table and are not written to
     * the store by this class.
     */
    public ArrayMap<String, Long> lastSendTimes = new ArrayMap<>();

    public String getBaseUrl() {
        return SPUtil.getInstance().getString("baseUrl");
    }

    public String getPushToken() {
        return SPUtil.getInstance().getString("pushToken");
    }

    public void setPushToken(String pushToken) {
        SPUtil.getInstance().put("pushToken", pushToken, true);
    }

    /**
     * Upload size limit string saved by saveRoleAuthority; "0" until one is saved.
     */
    public String getMaxUploadSize() {
        return SPUtil.getInstance().getString("maxUploadSize", "0");
    }


    /**
     * Applies a list of server translate configs the way saveTranslateConfig applies one message,
     * except that the user id comes from each bean instead of the current SDK user. An empty list
     * changes nothing.
     */
    public void updateTranslateConfigs(ArrayList<GetTranslateConfigApi.Bean> translateConfigList) {
        for (int i = 0; i < translateConfigList.size(); i++) {
            GetTranslateConfigApi.Bean bean = translateConfigList.get(i);
            TranslateManager.getInstance().updateChatTranslateSetting(bean.getUserUid(), bean.getDialogId(), bean.getChannel(),
                    bean.getChannelName(), bean.getTargetLang(), bean.getTargetLangName(), 0 != bean.getTranslateSwitch(), bean.getId());


            // The receive fields again go into a fresh entity for each bean, with a nonzero switch
            // value read as on.
            TranslateEntity entity = new TranslateEntity();
            entity.setTranslateChannelCode(bean.getReceiveChannel());
            entity.setTranslateChannelName(bean.getReceiveChannelName());
            entity.setTranslateLanguageCode(bean.getReceiveTargetLang());
            entity.setTranslateLanguageName(bean.getReceiveTargetLangName());
            entity.setOpenTranslate(0 != bean.getReceiveTranslateSwitch());
            entity.setTranslateId(bean.getId());
            TranslateManager.getInstance().updateAutoTranslateSetting(bean.getUserUid(), bean.getDialogId(), entity);

        }
    }


}
