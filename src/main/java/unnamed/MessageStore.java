package unnamed;

import android.content.ContentValues;

import com.dalletor.imsdk.db.greendao.auto.EntityDao;
import com.dalletor.imsdk.netty.model.MsgBean;

/** The chat screen's access to the stored messages of the current user. */
public class MessageStore {

    private static final MessageStore instance = new MessageStore();

    public static MessageStore getInstance() {
        return instance;
    }

    private EntityDao<MsgBean> dao() {
        return DaoManager.getInstance().getDaoSession().getMsgBeanDao();
    }

    public void saveMessage(MsgBean msg, String chatId) {
        MessageDbManager.getInstance().saveMessage(msg, chatId);
    }

    public boolean hasMessage(String chatId, String fp) {
        return MessageDbManager.getInstance().queryMessageByFp(chatId, fp) != null;
    }

    public boolean hasLocalMessages(String chatId) {
        return dao().unique("TARGET_ID=?", chatId) != null;
    }

    public void updateContent(String targetId, String fp, String content) {
        ContentValues values = new ContentValues();
        values.put("CONTENT", content);
        dao().update(values, "TARGET_ID=? AND FP=?", targetId, fp);
    }
}
