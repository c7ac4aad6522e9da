package unnamed;

/** The mute state of the signed-in member in a group: the whole group, the member, and until when (-1 forever). */
public interface MuteStatusCallback {
    /**
     * Both times are handed on exactly as the server's answer gives them.
     */
    void onMuteStatus(boolean groupProhibit, boolean personalProhibit, long serverTime, long personalProhibitTime);

    void onFail(int code, String msg);
}
