package unnamed;

import android.util.Pair;

import com.dalletor.imsdk.netty.model.MsgBean;

/** What chat rows show of a message's sender. */
public final class ChatViewUtils {
    private ChatViewUtils() {
    }

    /** The sender's (name, uid): the logged-in user for their own messages. */
    public static Pair<String, String> getSenderPair(MsgBean msg, boolean single) {
        if (msg.isMeSend()) {
            return new Pair<>(ImChatSdk.getInstance().getAccount().getNickname(), ImChatSdk.getInstance().getAccount().getUserUid());
        }
        return new Pair<>(msg.getFromNickName(), msg.getFromRealUid());
    }
}
