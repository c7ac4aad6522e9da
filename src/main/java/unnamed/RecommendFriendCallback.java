package unnamed;

/** The end of a friend recommendation: done, or the server's code and message. */
public interface RecommendFriendCallback {
    /**
     * onSuccess carries nothing; onFail carries HttpFailure's code and message.
     */
    void onSuccess();

    void onFail(int code, String msg);
}
