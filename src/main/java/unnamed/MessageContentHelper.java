package unnamed;

import android.text.TextUtils;

import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;

/** Fills a message's text content from what the server sent with it. */
public final class MessageContentHelper {
    private MessageContentHelper() {
    }

    /** The server's translation goes into the content; the message shows it (2) when there is one, else none (0). */
    public static void fillTranslate(MsgBean message, TextMsgContent content, String translate) {
        // The content takes translate as given, even null or empty, so any earlier translation is
        // overwritten.
        content.setTranslate(translate);
        // TextUtils.isEmpty counts null and "" alike, so both give status 0.
        message.setTranslateStatus(TextUtils.isEmpty(translate) ? 0 : 2);
    }
}
