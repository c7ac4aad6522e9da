package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.imsdk.db.greendao.auto.EntityDao;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the stored messages for repeats: the same server message (sMsgId) stored more than once in a
 * chat under different client ids. The earliest copy stays, the others are deleted.
 */
public class RepeatScanTask implements Runnable {
    private final RepeatScanCallback callback;

    public RepeatScanTask(RepeatScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EntityDao<MsgBean> dao = DaoManager.getInstance().getDaoSession().getMsgBeanDao();
        String table = dao.getTablename();
        // Only rows with a twin (same chat and sMsgId, other FP) come back, rows with an empty or
        // null sMsgId never; the sort puts each group's earliest copy first.
        List<MsgBean> repeated = dao.query("S_MSG_ID != '' AND EXISTS (SELECT 1 FROM " + table + " d WHERE d.TARGET_ID = "
                        + table + ".TARGET_ID AND d.S_MSG_ID = " + table + ".S_MSG_ID AND d.FP != " + table + ".FP)",
                null, "TARGET_ID, S_MSG_ID, LOCAL_SEND_TIME", null);
        List<MsgBean> removed = new ArrayList<>();
        MsgBean kept = null;
        for (MsgBean msg : repeated) {
            // kept is the first row of the current group; every later row with the same chat and
            // sMsgId is a repeat.
            if (kept != null && kept.getTargetId().equals(msg.getTargetId()) && kept.getsMsgId().equals(msg.getsMsgId())) {
                MessageDbManager.getInstance().deleteMessage(msg.getTargetId(), msg.getFp());
                removed.add(msg);
            } else {
                kept = msg;
            }
        }
        // The callback runs on the UI thread, after all deletes are done.
        ThreadUtils.runOnUiThread(() -> callback.onComplete(removed));
    }
}
