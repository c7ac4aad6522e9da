package unnamed;

/** The end of publishing a group notice: the notice's id, or the server's code and message. */
public interface AnnouncementCallback {
    /**
     * Called when the notice is published, with its id.
     */
    void onSuccess(String noticeId);

    void onFail(int code, String msg);
}
