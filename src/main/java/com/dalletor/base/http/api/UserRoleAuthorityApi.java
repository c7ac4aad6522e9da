/*
 * Describes one request to the user role authority list endpoint and the shape of its reply.
 * UserRoleAuthorityApi is the request object: the HTTP library asks it for a relative path and a
 * body type, and the caller fills in a user uid through the chained setter before handing it over.
 * UserRoleAuthorityBean holds the reply, one field per feature setting, and nearly every setting
 * is a small nested holder with an authority key, config data and config value kept as strings.
 * Nothing here sends the request, checks a value or turns the strings into flags; whoever uses
 * these types does that.
 */
package com.dalletor.base.http.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/**
 * Implementing IRequestApi gives the library its path, and implementing IRequestType lets it pick
 * the body encoding. The object holds no state but the uid, so reusing an instance for another
 * user only needs a new uid.
 */
public class UserRoleAuthorityApi implements IRequestApi, IRequestType {


    /**
     * Only request value this object carries. It stays null until setUserUid is called, and no
     * code here rejects a null or empty uid.
     */
    private String userUid;


    /**
     * Returns a fixed path that starts with a slash and names no host. The same value is used for
     * every user, because the uid never goes into the path.
     */
    @Override
    public @NonNull String getApi() {
        return "/biz/user/getUserRoleAuthorityList";
    }

    /**
     * JSON makes the library encode the request values as a JSON body rather than as form fields.
     * Changing it changes how the server receives userUid.
     */
    @Override
    public @NonNull
    BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Stores the uid and returns this instance, so the call can be chained while the request is
     * built. Calling it twice keeps only the last value, and there is no getter to read it back.
     */
    public UserRoleAuthorityApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Keep
    public static class UserRoleAuthorityBean implements Serializable {


        //语音·文字。翻译
        private TranslationSwitch translation_switch;
        //是否显示红包
        private RedPacketSwitch red_packet_switch;
        //积分红包
        private IntegralRedPacketSwitch integral_red_packet_switch;

        //文件助手
        private ShowFileAssistantBean isShowFileAssistant;
        //置群消息顶置
        private ViewOnlineTimeSwitch group_msg_pinning;
        //最后上线时间
        private ViewOnlineTimeSwitch view_online_time_switch;
        //团队
        private ShowTeamBean showTeam;
        //显示群成员数量
        private ShowGroupPersonNumBean showGroupPersonNum;
        //群校验验证
        private GroupSecurityBean groupSecurity;
        //顶置用户消息
        private ViewOnlineTimeSwitch user_dialog_msg_pinning;
        //转账开关
        private BalanceSwitch balance_switch;
        //创建群组
        private CreateGroupBean createGroup;
        //上传图片和视频
        private UpImageVideoFileBean upImageVideoFile;
        //删除消息
        private DeleteMessageBean deleteMessage;
        //允许添加好友
        private AllowAddFriendBean allowAddFriend;
        //群成员角色名
        private ShowRoleNameBean showRoleName;
        //显示消息圈查看人
        private ShowUserReadBean showUserRead;
        //显示LOGO
        private ShowHeadLogoBean showHeadLogo;
        //远程删帖
        private RemoteDeleteMessageBean remoteDeleteMessage;
        //文件上传
        private UpFileBean upFile;
        //群助手
        private GroupHairAssistantBean groupHairAssistant;

        /**
         * Accessors below pass values straight through. Each getter returns null when the reply
         * lacked that setting or its setter was never called, so callers must check for null
         * before they read configValue.
         */
        public AllowAddFriendBean getAllowAddFriend() {
            return allowAddFriend;
        }

        public BalanceSwitch getBalance_switch() {
            return balance_switch;
        }

        public CreateGroupBean getCreateGroup() {
            return createGroup;
        }

        public DeleteMessageBean getDeleteMessage() {
            return deleteMessage;
        }

        public GroupHairAssistantBean getGroupHairAssistant() {
            return groupHairAssistant;
        }

        public GroupSecurityBean getGroupSecurity() {
            return groupSecurity;
        }

        /**
         * group_msg_pinning, view_online_time_switch and user_dialog_msg_pinning are all typed
         * ViewOnlineTimeSwitch. All three getters return that same type, and a field added to that
         * class appears under all three settings.
         */
        public ViewOnlineTimeSwitch getGroup_msg_pinning() {
            return group_msg_pinning;
        }

        public IntegralRedPacketSwitch getIntegral_red_packet_switch() {
            return integral_red_packet_switch;
        }

        public RedPacketSwitch getRed_packet_switch() {
            return red_packet_switch;
        }

        /**
         * The accessor name ends in Bean while the field is remoteDeleteMessage. Anything that
         * maps by property name therefore sees a different name from anything that maps by field
         * name.
         */
        public RemoteDeleteMessageBean getRemoteDeleteMessageBean() {
            return remoteDeleteMessage;
        }

        /**
         * Returns the field isShowFileAssistant. The getter name drops the leading is, so the
         * property and field names differ here too.
         */
        public ShowFileAssistantBean getShowFileAssistant() {
            return isShowFileAssistant;
        }

        public ShowGroupPersonNumBean getShowGroupPersonNum() {
            return showGroupPersonNum;
        }

        public ShowHeadLogoBean getShowHeadLogo() {
            return showHeadLogo;
        }

        public ShowRoleNameBean getShowRoleName() {
            return showRoleName;
        }

        public ShowTeamBean getShowTeam() {
            return showTeam;
        }

        public ShowUserReadBean getShowUserRead() {
            return showUserRead;
        }

        /**
         * Reads translation_switch under a camel-case accessor name, while getBalance_switch and
         * several others keep the underscore of their field.
         */
        public TranslationSwitch getTranslationSwitch() {
            return translation_switch;
        }

        public UpFileBean getUpFile() {
            return upFile;
        }

        public UpImageVideoFileBean getUpImageVideoFile() {
            return upImageVideoFile;
        }

        public ViewOnlineTimeSwitch getUser_dialog_msg_pinning() {
            return user_dialog_msg_pinning;
        }

        public ViewOnlineTimeSwitch getView_online_time_switch() {
            return view_online_time_switch;
        }

        /**
         * Setters store the given holder as is, null included, and return void. Unlike setUserUid,
         * they cannot be chained.
         */
        public void setAllowAddFriend(AllowAddFriendBean allowAddFriend) {
            this.allowAddFriend = allowAddFriend;
        }

        public void setBalance_switch(BalanceSwitch balance_switch) {
            this.balance_switch = balance_switch;
        }

        public void setCreateGroup(CreateGroupBean createGroup) {
            this.createGroup = createGroup;
        }

        public void setDeleteMessage(DeleteMessageBean deleteMessage) {
            this.deleteMessage = deleteMessage;
        }

        public void setGroupHairAssistant(GroupHairAssistantBean groupHairAssistant) {
            this.groupHairAssistant = groupHairAssistant;
        }

        public void setGroupSecurity(GroupSecurityBean groupSecurity) {
            this.groupSecurity = groupSecurity;
        }

        public void setGroup_msg_pinning(ViewOnlineTimeSwitch group_msg_pinning) {
            this.group_msg_pinning = group_msg_pinning;
        }

        public void setIntegral_red_packet_switch(IntegralRedPacketSwitch integral_red_packet_switch) {
            this.integral_red_packet_switch = integral_red_packet_switch;
        }

        public void setRed_packet_switch(RedPacketSwitch red_packet_switch) {
            this.red_packet_switch = red_packet_switch;
        }

        /**
         * The parameter name differs from the field it writes. It still sets remoteDeleteMessage,
         * the same field that getRemoteDeleteMessageBean reads.
         */
        public void setRemoteDeleteMessageBean(RemoteDeleteMessageBean remoteDeleteMessageBean) {
            this.remoteDeleteMessage = remoteDeleteMessageBean;
        }

        public void setShowFileAssistant(ShowFileAssistantBean isShowFileAssistant) {
            this.isShowFileAssistant = isShowFileAssistant;
        }

        public void setShowGroupPersonNum(ShowGroupPersonNumBean showGroupPersonNum) {
            this.showGroupPersonNum = showGroupPersonNum;
        }

        public void setShowHeadLogo(ShowHeadLogoBean showHeadLogo) {
            this.showHeadLogo = showHeadLogo;
        }

        public void setShowRoleName(ShowRoleNameBean showRoleName) {
            this.showRoleName = showRoleName;
        }

        public void setShowTeam(ShowTeamBean showTeam) {
            this.showTeam = showTeam;
        }

        public void setShowUserRead(ShowUserReadBean showUserRead) {
            this.showUserRead = showUserRead;
        }

        /**
         * Writes the snake-case field translation_switch, the same field that getTranslationSwitch
         * reads.
         */
        public void setTranslationSwitch(TranslationSwitch translationSwitch) {
            this.translation_switch = translationSwitch;
        }

        public void setUpFile(UpFileBean upFile) {
            this.upFile = upFile;
        }

        public void setUpImageVideoFile(UpImageVideoFileBean upImageVideoFile) {
            this.upImageVideoFile = upImageVideoFile;
        }

        public void setUser_dialog_msg_pinning(ViewOnlineTimeSwitch user_dialog_msg_pinning) {
            this.user_dialog_msg_pinning = user_dialog_msg_pinning;
        }

        public void setView_online_time_switch(ViewOnlineTimeSwitch view_online_time_switch) {
            this.view_online_time_switch = view_online_time_switch;
        }

        /**
         * Each nested holder is static, so it keeps no link to an outer instance and can be built
         * or serialized on its own. The three string fields here are the shape that every holder
         * in this bean shares.
         */
        public static class GroupHairAssistantBean implements Serializable {

            /**
             * Key, data and value stay raw strings. Nothing here parses configValue into a flag or
             * a number, and a missing value is left null rather than given a default.
             */
            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Same three-field shape as the other holders, but a separate class. A change here does
         * not reach GroupHairAssistantBean or any other holder, so a shared change must be made in
         * each class by hand.
         */
        public static class ShowGroupPersonNumBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * The only holder type used by more than one field of the outer bean. Renaming or
         * reshaping it affects view_online_time_switch and both pinning fields at once.
         */
        public static class ViewOnlineTimeSwitch implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * No serialVersionUID is declared here or anywhere in this file, so Java derives one from
         * each class's shape. Adding, removing or retyping a field changes that id, and copies
         * serialized before the change then fail to load.
         */
        public static class CreateGroupBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Has only the default constructor, and every field is null until set. There is no equals
         * or hashCode, so two holders with the same strings compare unequal and act as different
         * keys in a hash map.
         */
        public static class UpFileBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * No toString is defined either, so logging one prints only the class name and an identity
         * hash, not its strings.
         */
        public static class UpImageVideoFileBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * The setters accept any string without validation, so an empty authorityKey or
         * configValue is stored exactly as given.
         */
        public static class GroupSecurityBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * The only holder with more than the three common fields: it adds enName, roleId and
         * roleName after them.
         */
        public static class ShowTeamBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;
            private String enName;
            /**
             * A boxed Integer, so an absent role id stays null. Unboxing it into an int without a
             * check throws a NullPointerException.
             */
            private Integer roleId;
            private String roleName;


            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public String getEnName() {
                return enName;
            }

            public Integer getRoleId() {
                return roleId;
            }

            public String getRoleName() {
                return roleName;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }

            public void setEnName(String enName) {
                this.enName = enName;
            }

            public void setRoleId(Integer roleId) {
                this.roleId = roleId;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }
        }

        /**
         * Its fields and accessors match the other three-string holders exactly. Yet there is no
         * common supertype or interface besides Serializable, so code that reads any holder
         * generically must use reflection or handle each class separately.
         */
        public static class AllowAddFriendBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Held in deleteMessage and kept apart from RemoteDeleteMessageBean, though both have the
         * same fields. Each is read only through its own getter on the outer bean.
         */
        public static class DeleteMessageBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * The getters hand back the stored references. Because String is immutable, a caller
         * cannot change the holder through a returned value, only through its setters.
         */
        public static class ShowHeadLogoBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Does not hold a roleName. That string exists only on ShowTeamBean, and this holder has
         * just the three common fields.
         */
        public static class ShowRoleNameBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Read through getRemoteDeleteMessageBean and written through setRemoteDeleteMessageBean
         * on the outer bean, both of which reach the field remoteDeleteMessage.
         */
        public static class RemoteDeleteMessageBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Mutable through its setters. If one instance is shared, a change made through any
         * reference to it is seen by every holder of that reference.
         */
        public static class ShowUserReadBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Stored in the field isShowFileAssistant, the only field here whose name starts with is.
         * Its type is this object holder, not a boolean.
         */
        public static class ShowFileAssistantBean implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Serializing the outer bean also writes this holder, because it is a field of that bean.
         * A field of a non-serializable type added to any holder would make that fail with
         * NotSerializableException.
         */
        public static class TranslationSwitch implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Implements Serializable by itself rather than through a shared base class. A new setting
         * type added to the bean must declare Serializable too, or serializing the bean stops
         * working.
         */
        public static class BalanceSwitch implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Kept apart from IntegralRedPacketSwitch despite identical fields, so the two settings
         * are read on their own from red_packet_switch and integral_red_packet_switch.
         */
        public static class RedPacketSwitch implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

        /**
         * Like every other holder, a null from getConfigValue only means no value was supplied.
         * Nothing in this file replaces null with a default, so the caller decides what a missing
         * value means.
         */
        public static class IntegralRedPacketSwitch implements Serializable {

            private String authorityKey;
            private String configData;
            private String configValue;

            public String getAuthorityKey() {
                return authorityKey;
            }

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

            public void setAuthorityKey(String authorityKey) {
                this.authorityKey = authorityKey;
            }

            public void setConfigData(String configData) {
                this.configData = configData;
            }

            public void setConfigValue(String configValue) {
                this.configValue = configValue;
            }
        }

    }
}
