/*
 * Sends one GroupMemberPageApi request with the page number, page size and optional member filter,
 * and passes the page's records and the total across all pages to the callback.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupMemberPageApi;

import java.util.ArrayList;

/**
 * Loads one page (pageNumber from 1) of a group's members, only those in memberIds when it is not
 * empty.
 */
public class GroupMemberPageTask extends GroupTask {
    private final String groupId;
    private final int pageNumber;
    private final int pageSize;
    private final ArrayList<String> memberIds;
    private final GroupMemberPageCallback callback;

    public GroupMemberPageTask(String groupId, int pageNumber, int pageSize, ArrayList<String> memberIds,
                               GroupMemberPageCallback callback) {
        this.groupId = groupId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.memberIds = memberIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        // pageNumber, pageSize and memberIds go to the request as given; the task checks none of
        // them.
        send(new GroupMemberPageApi().setGroupId(groupId).setPageNumber(pageNumber).setPageSize(pageSize)
                .setUserUidList(memberIds), new Answer<HttpData<GroupMemberPageApi.Result>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<GroupMemberPageApi.Result> result) {
                // Nothing is stored on the device, unlike GroupMembersTask, which stores every
                // member it loads; only the caller gets the page.
                callback.onPageLoaded(result.getData().getRecords(), result.getData().getTotal());
            }
        });
    }
}
