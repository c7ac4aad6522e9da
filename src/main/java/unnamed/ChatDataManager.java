package unnamed;

import com.dalletor.imsdk.netty.model.GroupMember;
import com.dalletor.imsdk.netty.model.MsgBean;

/** Local data the chat screens' requests look up. */
public class ChatDataManager {

    private static final ChatDataManager instance = new ChatDataManager();

    private final GroupMemberDao groupMemberDao = new GroupMemberDao();

    public static ChatDataManager getInstance() {
        return instance;
    }

    /** The stored member of the group, or null. */
    public GroupMember getGroupMember(String groupId, String userUid) {
        // hasMember is checked first, so an absent member gives null instead of calling getMember
        // for it.
        return groupMemberDao.hasMember(groupId, userUid) ? groupMemberDao.getMember(groupId, userUid) : null;
    }

    /** The stored message of the chat with the server id sMsgId, or null. */
    public MsgBean getMessage(String targetId, String sMsgId) {
        // Looks the message up by its server id within the chat targetId.
        return MessageDbManager.getInstance().queryMessageByMsgId(targetId, sMsgId);
    }
}
