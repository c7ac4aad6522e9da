package unnamed;

import com.dalletor.imsdk.netty.model.GroupMember;

/** The end of loading one member of a group, or the server's code and message. */
public interface GroupMemberInfoCallback {
    void onSuccess(GroupMember member);

    /**
     * code is the server's, or 0 when the server was not reached.
     */
    void onFail(int code, String msg);
}
