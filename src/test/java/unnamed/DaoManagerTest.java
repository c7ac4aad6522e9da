/*
 * Checks that each user id gets a database of its own. A message saved under one user is not
 * visible from another. close() shuts only the session opened last, and opening the first user
 * again brings that user's saved data back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalletor.imsdk.db.greendao.auto.DaoSession;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Test
    public void eachUserHasOwnDatabaseAndClosingOneLeavesTheOther() {
        DaoManager manager = DaoManager.getInstance();
        DaoSession alice = manager.getDaoSession("10001");
        MsgBean msg = MsgBean.obtainTextMsg("10002", 0, TextMsgContent.obtain("hi bob", new ArrayList<>()));
        // Saved while alice's session is the most recently opened one, so it lands in her
        // database.
        MessageDbManager.getInstance().saveMessage(msg, "10002");

        DaoSession bob = manager.getDaoSession("10002");
        assertNotSame(alice.getDatabase(), bob.getDatabase());
        // Once bob's session is open, the message store reads from bob's database, which lacks
        // alice's message.
        assertNull(MessageDbManager.getInstance().getMessage("10002", msg.getFp()));

        // Only bob's database, the one opened last, is closed; alice's stays open.
        manager.close();
        assertFalse(bob.getDatabase().isOpen());
        assertTrue(alice.getDatabase().isOpen());
        // Opening alice's session again makes it current, so her saved message is found once more.
        manager.getDaoSession("10001");
        assertEquals("hi bob", MessageDbManager.getInstance().getMessage("10002", msg.getFp())
                .getTextMsgContent().getContent());
        manager.close();
    }
}
