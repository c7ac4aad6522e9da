package unnamed;

import com.dalletor.imsdk.db.greendao.GroupEntity;

/** The end of loading a group's details, as the signed-in member sees them, or the server's code and message. */
public interface GroupDetailCallback {
    void onSuccess(GroupEntity group);

    /**
     * code is the server's, or 0 when the server was not reached.
     */
    void onFail(int code, String msg);
}
