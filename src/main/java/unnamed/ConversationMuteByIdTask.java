package unnamed;

import com.dalletor.imsdk.http.api.DialogSetApi;

/** Mutes (do not disturb) or unmutes the conversation with the peer, on the server and in the list. */
public class ConversationMuteByIdTask extends ConversationSetTask {
    public ConversationMuteByIdTask(String peerUid, boolean mute, ConversationCallback callback) {
        // Only the disturb flag is sent. The server's answer replaces the stored conversation.
        super(new DialogSetApi().setPeerUid(peerUid).setDisturb(mute), callback);
    }
}
