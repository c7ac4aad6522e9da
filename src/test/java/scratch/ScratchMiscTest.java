package scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.api.*;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.HttpApiServer;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchMiscTest {
    private final HttpApiServer server = new HttpApiServer();
    private final List<Object> got = new ArrayList<>();

    @Before
    public void up() throws Exception {
        IMEasyConfig.getInstance().setServer(new RequestServer(server.start()))
                .addHeader("token", server.signIn("alice", "alice123"));
    }

    @After
    public void down() { server.stop(); }

    private Object run(Runnable task) throws Exception {
        got.clear();
        task.run();
        for (int i = 0; i < 500 && got.isEmpty(); i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        return got.isEmpty() ? null : got.get(0);
    }

    @Test
    public void all() throws Exception {
        ChatLinkCallback lc = new ChatLinkCallback() {
            public void onSuccess(ChatLinkGetListApi.ChatLinkDTO l) { got.add(l); }
            public void onFail(int c, String m) { got.add(c + " " + m); }
        };
        ChatLinkGetListApi.ChatLinkDTO l = (ChatLinkGetListApi.ChatLinkDTO) run(new ChatLinkTask("10002", null, "Docs", "https://docs.example.org/a", false, lc));
        System.out.println(l.getTagId() + " " + l.getTagIcon());
        System.out.println(run(new ChatLinkTask("10002", null, "Docs2", "https://docs.example.org/a", false, lc)));
        ChatLinkGetListApi.ChatLinkDTO q = (ChatLinkGetListApi.ChatLinkDTO) run(new ChatLinkQueryTask("10002", l.getTagId(), false, lc));
        assertEquals("Docs", q.getTagName());
        ChatLinkGetListApi.ChatLinkDTO e = (ChatLinkGetListApi.ChatLinkDTO) run(new ChatLinkTask("10002", l, "Docs!", "https://docs.example.org/a", false, lc));
        assertEquals("Docs!", e.getTagName());
        System.out.println(run(new ChatLinkQueryTask("10002", "nope", false, lc)));

        UserProfileGetApi.Profile p = (UserProfileGetApi.Profile) run(new UserProfileTask("10002", true, new UserProfileCallback() {
            public void onSuccess(UserProfileGetApi.Profile x) { got.add(x); }
            public void onFail(int c, String m) { got.add(c + m); }
        }));
        System.out.println(p.getNickname() + " [" + p.getLastOnlineTime() + "] " + p.getPrivateChatAction());
        Object st = run(new UserStatusTask("10001", new UserStatusCallback() {
            public void onSuccess(UserOnlineStatusApi.Status x) { got.add(x); }
            public void onFail(int c, String m) { got.add(c + m); }
        }));
        assertTrue(((UserOnlineStatusApi.Status) st).isOnline());
        System.out.println(run(new PrivateChatTask("10002", "10001", 3, new PrivateChatTask.Callback() {
            public void onSuccess() { got.add("closed"); }
            public void onFail(int c, String m) { got.add(c + m); }
        })));
        ArrayList<RecommendFriendApi.Request> r = new ArrayList<>();
        r.add(new RecommendFriendApi.Request("10003"));
        System.out.println(run(new RecommendFriendTask("10002", r, new RecommendFriendCallback() {
            public void onSuccess() { got.add("recommended"); }
            public void onFail(int c, String m) { got.add(c + m); }
        })));
        OnlineStatusManager.getInstance().addListener((on, uid, t) -> got.add(uid + on + t));
        System.out.println(run(new OnlineStatusTask("10001", new String[]{"10003", "10001"})));
        System.out.println(OnlineStatusManager.getInstance().isOnline("10001"));
    }
}
