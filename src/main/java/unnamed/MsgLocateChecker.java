package unnamed;

import android.text.TextUtils;

import com.dalletor.imsdk.netty.model.MsgBean;

/** Whether a text message is a locate marker: a text row that carries no text, as the placeholder a jump leaves. */
public final class MsgLocateChecker {
    private MsgLocateChecker() {
    }

    /**
     * A null text content counts as a marker, as does empty text.
     */
    public static boolean isLocateMarker(MsgBean msg) {
        return msg.getTextMsgContent() == null || TextUtils.isEmpty(msg.getTextMsgContent().getContent());
    }
}
