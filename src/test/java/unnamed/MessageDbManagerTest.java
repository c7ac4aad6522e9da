/*
 * Runs MessageDbManager under Robolectric against the database opened for user 10001. Text
 * messages to 10002 are saved, found by their fp, given a server id, send time and status, listed
 * by send time and deleted. Before each test the session is opened, and after it the DaoManager is
 * closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDbManagerTest {
    private final MessageDbManager db = MessageDbManager.getInstance();

    @Before
    public void openAliceDatabase() {
        DaoManager.getInstance().getDaoSession("10001");
    }

    @After
    public void close() {
        DaoManager.getInstance().close();
    }

    /**
     * Creates a text message to conversation 10002, saves it with the given local send time and
     * returns it, so the test can use its fp as the key.
     */
    private MsgBean text(String text, long time) {
        MsgBean msg = MsgBean.obtainTextMsg("10002", 0, TextMsgContent.obtain(text, new ArrayList<>()));
        msg.setLocalSendTime(time);
        db.saveMessage(msg, "10002");
        return msg;
    }

    private static List<String> texts(List<MsgBean> list) {
        List<String> texts = new ArrayList<>();
        for (MsgBean msg : list) {
            texts.add(msg.getTextMsgContent().getContent());
        }
        return texts;
    }

    @Test
    public void savesFindsUpdatesAndDeletesMessagesAndListsHistoryInSendTimeOrder() {
        MsgBean sent = text("second", 2000);
        text("first", 1000);
        MsgBean found = db.getMessage("10002", sent.getFp());
        assertEquals("second", found.getTextMsgContent().getContent());
        // A freshly saved message is expected to have send status 1.
        assertEquals(1, found.getSendStatus());

        // The server's receipt, stored as ImSendStatusCallback stores it.
        db.updateSendTime("10002", sent.getFp(), 3000);
        db.updateSMsgId("10002", sent.getFp(), "s2", 3);
        // updateMessageStatus is expected to return 1 for the single message with that fp.
        assertEquals(1, db.updateMessageStatus("10002", sent.getFp(), 2));
        MsgBean acked = db.queryMessageByMsgId("10002", "s2");
        assertEquals(sent.getFp(), acked.getFp());
        assertEquals(2, acked.getSendStatus());
        // updateSendTime moved the local send time from 2000 to 3000, which is why second sorts
        // after third in the list below.
        assertEquals(3000, acked.getLocalSendTime());

        // The same send time is ordered by server id.
        MsgBean same = text("third", 3000);
        db.updateSMsgId("10002", same.getFp(), "s1", 3);
        // first sorts at 1000, and third and second share 3000, so they fall in server-id order:
        // s1 before s2.
        assertEquals(Arrays.asList("first", "third", "second"), texts(db.queryMessagesByTime(0, "10002")));

        db.deleteMessage("10002", sent.getFp());
        assertNull(db.getMessage("10002", sent.getFp()));
        // Deleting one message leaves the other two in their order.
        assertEquals(Arrays.asList("first", "third"), texts(db.queryMessagesByTime(0, "10002")));
    }
}
