package unnamed;

import com.dalletor.imsdk.http.api.DialogSetApi;

/** Pins (top) or unpins the conversation with the peer, on the server and in the list. */
public class ConversationPinByIdTask extends ConversationSetTask {
    public ConversationPinByIdTask(String peerUid, boolean top, ConversationCallback callback) {
        // Only the top flag is sent. The server's answer replaces the stored conversation.
        super(new DialogSetApi().setPeerUid(peerUid).setTop(top), callback);
    }
}
