package unnamed;

/** The end of an SDK operation that returns nothing: success, or the server's code and message. */
public interface OperationCallback {
    /**
     * NoticeReadTask and MuteAllTask pass theirs on to the group task unchanged.
     */
    void onSuccess();

    void onFail(int code, String msg);
}
