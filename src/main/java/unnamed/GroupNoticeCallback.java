package unnamed;

import com.dalletor.imsdk.db.greendao.GroupEntity;

/** The end of loading a group's notice (null when it has none), or the server's code and message. */
public interface GroupNoticeCallback {
    void onSuccess(GroupEntity.GroupNoticeDTO notice);

    /**
     * code is the server's, or 0 when the server was not reached.
     */
    void onFail(int code, String msg);
}
