package unnamed;

import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

/** The group members found; a failure finds none. */
public interface GroupMemberCallback {
    void onMembersLoaded(List<GroupMember> list);

    /**
     * Does nothing unless overridden, so a failure goes unseen by default.
     */
    default void onFail(int code, String msg) {
    }
}
