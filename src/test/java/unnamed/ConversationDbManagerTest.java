/*
 * Tests the conversation store against the database that DaoManager opens for user 10001 before
 * each test and closes after it. It saves two conversations, reads them back in order, updates one
 * through a lookup, and deletes the other.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationDbManagerTest {
    /**
     * The shared store instance; it writes into whichever user database DaoManager has open.
     */
    private final ConversationDbManager db = ConversationDbManager.getInstance();

    @Before
    public void openAliceDatabase() {
        // The store needs an open session, so this runs before every test. The list later reports
        // myId "10001" though the helper never sets it, so saving stamps the user of this session.
        DaoManager.getInstance().getDaoSession("10001");
    }

    @After
    public void close() {
        DaoManager.getInstance().close();
    }

    /**
     * Builds a conversation around a fresh text message to the peer, with lastMsgId taken from
     * that message's fingerprint; myId is left unset on purpose.
     */
    private static ConversationEntity conversation(String peer, String text, long time, int unread) {
        MsgBean last = MsgBean.obtainTextMsg(peer, 0, TextMsgContent.obtain(text, new ArrayList<>()));
        ConversationEntity conversation = new ConversationEntity();
        conversation.setPeerUid(peer);
        conversation.setLastMessage(last);
        conversation.setLastMsgId(last.getFp());
        conversation.setDialogTime(time);
        conversation.setUnReadCount(unread);
        return conversation;
    }

    @Test
    public void savesListsUpdatesAndDeletesConversations() {
        db.saveConversation(conversation("10002", "hi bob", 1000, 0));
        db.saveConversation(conversation("g1", "hi all", 2000, 3));

        // The list comes back newest dialogTime first: g1 at 2000 ranks ahead of 10002 at 1000.
        List<ConversationEntity> list = db.getConversations();
        assertEquals(2, list.size());
        assertEquals("g1", list.get(0).getPeerUid());
        assertEquals(3, list.get(0).getUnReadCount());
        assertEquals("hi all", list.get(0).getLastMessage().getTextMsgContent().getContent());
        assertEquals("10001", list.get(0).getMyId());

        // Saving an entity that was fetched from the store updates its row, so the count stays 2.
        // Raising its time to 3000 moves bob ahead of g1.
        ConversationEntity bob = db.findConversation("10002");
        bob.setDialogTime(3000);
        bob.setUnReadCount(1);
        db.saveConversation(bob);
        list = db.getConversations();
        assertEquals(2, list.size());
        assertEquals("10002", list.get(0).getPeerUid());
        assertEquals(1, list.get(0).getUnReadCount());

        // Deletes by peer uid; afterwards the lookup gives null and one conversation remains.
        db.deleteConversation("g1");
        assertNull(db.findConversation("g1"));
        assertEquals(1, db.getConversations().size());
    }
}
