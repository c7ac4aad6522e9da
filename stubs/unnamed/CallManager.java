/*
 * Stand-in for the audio/video call engine (not available here): it keeps which group call the user
 * joined or started and says so on the screen; no media flows.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public final class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    private String callId;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public boolean isCalling() {
        return callId != null;
    }

    public void joinGroupCall(boolean isVideo, String chatId, String callId) {
        this.callId = callId;
        AppToast.showToast(String.format(Locale.ROOT, "%s call %s of group %s joined", isVideo ? "video" : "voice", callId, chatId));
    }

    /** Starts a call of the group with the members; its id is call- and the chat id, as for the group's running call. */
    public void startGroupCall(boolean isVideo, String chatId, List<String> memberIds) {
        this.callId = "call-" + chatId;
        AppToast.showToast(String.format(Locale.ROOT, "%s call %s of group %s started with %s", isVideo ? "video" : "voice",
                callId, chatId, String.join(",", memberIds)));
    }
}
