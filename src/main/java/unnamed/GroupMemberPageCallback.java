package unnamed;

import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

/** The end of loading a page of a group's members, with the number in all pages, or the server's code and message. */
public interface GroupMemberPageCallback {
    /**
     * total counts the members in all pages, so it can exceed the size of members.
     */
    void onPageLoaded(List<GroupMember> members, int total);

    void onFail(int code, String msg);
}
