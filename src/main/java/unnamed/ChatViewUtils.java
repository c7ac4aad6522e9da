package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.dalletor.imsdk.netty.model.MsgBean;

/** What chat rows show of a message's sender. */
public final class ChatViewUtils {
    /**
     * Static helpers only; never instantiated.
     */
    private ChatViewUtils() {
    }

    /** The sender's (name, uid): the logged-in user for their own messages. */
    public static Pair<String, String> getSenderPair(MsgBean msg, boolean single) {
        if (msg.isMeSend()) {
            return new Pair<>(ImChatSdk.getInstance().getAccount().getNickname(), ImChatSdk.getInstance().getAccount().getUserUid());
        }
        return new Pair<>(msg.getFromNickName(), msg.getFromRealUid());
    }

    /** Shows name + suffix, the name cut with an ellipsis so that the suffix stays whole; extra is width left free. */
    public static void fitTitleWithSuffix(TextView view, String name, String suffix, int extra) {
        // Pixels left for the name. Width 300, paddings 10 and 10, extra 20 and a 40 px suffix
        // leave 220.
        float room = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - extra - view.getPaint().measureText(suffix);
        // Before layout the width is 0, so room is not positive and the name is shown uncut.
        CharSequence fitted = room > 0 ? TextUtils.ellipsize(name, view.getPaint(), room, TextUtils.TruncateAt.END) : name;
        view.setText(fitted + suffix);
    }
}
