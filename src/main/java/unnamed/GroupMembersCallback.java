package unnamed;

import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

/** The end of loading a group's members, or the server's code and message. */
public interface GroupMembersCallback {
    void onMembersLoaded(List<GroupMember> list);

    /**
     * code is the server's, or 0 when the server was not reached.
     */
    void onFail(int code, String msg);
}
