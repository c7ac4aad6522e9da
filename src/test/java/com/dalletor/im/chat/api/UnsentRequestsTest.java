/*
 * Sends request classes through the shared IMEasyConfig and Outcome path to an HttpApiServer
 * started for each test, and checks the data that comes back. Before each test the client is
 * pointed at the server's address and alice's token is attached. signIn attaches a new token, so
 * the requests that follow act as that user. The data helper sends one request, waits for its
 * outcome and unwraps the HttpData payload, and members lists a group's user ids through it. Tests
 * chain requests where a later one needs an id returned by an earlier one.
 */
package com.dalletor.im.chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.exception.ResultException;
import com.dalletor.imsdk.http.Outcome;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.api.GroupCreateApi;
import com.dalletor.imsdk.http.api.GroupInvitePersonApi;
import com.dalletor.imsdk.http.api.GroupMembersApi;
import com.dalletor.imsdk.http.api.GroupSwitchApi;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.google.gson.JsonObject;
import com.hjq.http.config.IRequestApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.HttpApiServer;

/** The request classes no screen sends yet, sent through the app's request helper to the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnsentRequestsTest {
    private final HttpApiServer server = new HttpApiServer();

    @Before
    public void aliceIsSignedIn() throws Exception {
        // server.start() must run before any request, because its return value builds the
        // RequestServer that IMEasyConfig sends requests to.
        IMEasyConfig.getInstance().setServer(new RequestServer(server.start()));
        signIn("alice", "alice123");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void signIn(String account, String password) {
        // The server signs the account in and returns a token, which is added under the "token"
        // header for the requests that follow.
        IMEasyConfig.getInstance().addHeader("token", server.signIn(account, password));
    }

    /**
     * Outcome.send returns an Object: the HttpData on success, or a ResultException, as the
     * refused answer further down shows. The cast therefore fails the test with a
     * ClassCastException whenever a request fails. Callers pass an anonymous subclass such as new
     * Outcome<HttpData<String>>() { } so the full generic type is recorded in that subclass's
     * declaration.
     */
    @SuppressWarnings("unchecked")
    private static <T> T data(IRequestApi api, Outcome<HttpData<T>> outcome) throws InterruptedException {
        return ((HttpData<T>) Outcome.send(api, outcome)).getData();
    }

    /**
     * Keeps the server's order of members, because the assertions compare these lists in order,
     * e.g. ["10001", "10002"].
     */
    private List<String> members(String groupId) throws InterruptedException {
        List<String> uids = new ArrayList<>();
        for (JsonObject member : data(new GroupMembersApi().setGroupId(groupId), new Outcome<HttpData<List<JsonObject>>>() { })) {
            uids.add(member.get("userUid").getAsString());
        }
        return uids;
    }

    @Test
    public void theRobotsOfAGroupAndTheirCountComeBack() throws Exception {
        // Group "g1" must already exist on the server, with a robot named "Helper" listed first.
        List<RobotListApi.RobotModel> robots = data(new RobotListApi().setGroupId("g1"), new Outcome<HttpData<List<RobotListApi.RobotModel>>>() { });
        assertEquals("Helper", robots.get(0).getRobotName());
        // The count request must agree with the length of the robot list just returned.
        assertEquals(Integer.valueOf(robots.size()), data(new RobotCountApi().setGroupId("g1"), new Outcome<HttpData<Integer>>() { }));
    }

    @Test
    public void approvingAnInvitationJoinsTheGroupAndRefusingLeavesItOut() throws Exception {
        // Two groups are set up identically so that one invitation can be approved and the other
        // refused.
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String groupId = data(new GroupCreateApi().setGroupName("team").setMemberList(new ArrayList<>()), new Outcome<HttpData<String>>() { });
            // With joinConfirm switched on, an invitation does not add Bob directly, so each group
            // still holds only its creator 10001 until he answers.
            data(new GroupSwitchApi().setGroupId(groupId).setType("joinConfirm").setStatus(true), new Outcome<HttpData<Boolean>>() { });
            List<GroupInvitePersonApi.Request> bob = List.of(new GroupInvitePersonApi.Request("10002", "Bob"));
            data(new GroupInvitePersonApi().setGroupId(groupId).setUserUid("10001").setMemberList(bob), new Outcome<HttpData<String>>() { });
            assertEquals(List.of("10001"), members(groupId));
            groups.add(groupId);
        }

        // The invitations are answered by Bob himself, so his token is attached first; alice signs
        // in again below before reading the refused group.
        signIn("bob", "bob123");
        data(new JoinGroupVerifyApi().setUserUid("10002").setGroupId(groups.get(0)).setStatus(true), new Outcome<HttpData<Boolean>>() { });
        data(new JoinGroupVerifyApi().setUserUid("10002").setGroupId(groups.get(1)).setStatus(false), new Outcome<HttpData<Boolean>>() { });
        assertEquals(List.of("10001", "10002"), members(groups.get(0)));
        // the refused invitation is gone: answering again is refused
        Object again = Outcome.send(new JoinGroupVerifyApi().setUserUid("10002").setGroupId(groups.get(1)).setStatus(true), new Outcome<HttpData<Boolean>>() { });
        // The repeated answer comes back as a ResultException, whose HttpData carries the code
        // 40412 that this test expects.
        assertEquals(40412, ((ResultException) again).getHttpData().getCode());
        signIn("alice", "alice123");
        assertEquals(List.of("10001"), members(groups.get(1)));
    }

    @Test
    public void aDeletedCollectedStickerLeavesTheCollection() throws Exception {
        // The add returns the new entry's id, and the delete takes it as a one-element list.
        String id = data(new StickersCollectAddApi().setUserUid("10001").setStickersKey("k1").setContentUrl("u"), new Outcome<HttpData<String>>() { });
        data(new StickersCollectDeleteApi().setUserUid("10001").setIdList(List.of(id)), new Outcome<HttpData<Boolean>>() { });
        StickersCollectGetListApi.Response left = data(new StickersCollectGetListApi().setUserUid("10001").setPageNumber(1).setPageSize(10),
                new Outcome<HttpData<StickersCollectGetListApi.Response>>() { });
        assertTrue(left.getRows().isEmpty());
    }

    @Test
    public void aGroupSendLabelListsItsReceivers() throws Exception {
        // One user and one group are given as receivers, so the member page below totals 2: user
        // 10002's record first, and a second record with chat type 2.
        String labelId = data(new GroupSendLabelAddApi().setUserUid("10001").setLabel("team").setUserUidList(List.of("10002"))
                .setGroupUidList(List.of("g1")), new Outcome<HttpData<String>>() { });
        GroupSendMembersApi.Result page = data(new GroupSendMembersApi().setUserUid("10001").setLabelId(labelId).setPageNumber(1).setPageSize(10),
                new Outcome<HttpData<GroupSendMembersApi.Result>>() { });
        assertEquals(2, page.getTotal());
        assertEquals("10002", page.getRecords().get(0).getMemberUid());
        assertEquals(2, page.getRecords().get(1).getChatType());
    }
}
