package unnamed;

import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

/** The end of loading a list of a group's members (e.g. its admins), or the server's code and message. */
public interface GroupMemberListCallback {
    void onSuccess(List<GroupMember> list);

    /**
     * Called for a refused or failed request, with a message ready to show.
     */
    void onFail(int code, String msg);
}
