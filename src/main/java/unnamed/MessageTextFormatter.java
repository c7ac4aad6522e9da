package unnamed;

import com.blankj.utilcode.util.StringUtils;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.netty.model.MsgBean;

/** A message in one line of text, as the pinned-message bar shows it: the text, or what kind of message it is. */
public class MessageTextFormatter {
    private final int mode;

    /** mode 0 shows the original text, 1 the translation when there is one. */
    public MessageTextFormatter(int mode) {
        this.mode = mode;
    }

    public CharSequence format(MsgBean msg) {
        switch (msg.getMessageType()) {
            case 0:
            case 10:
                // Only text uses the mode; mode 1 asks for the translation.
                return MsgContentHelper.getTextSummary(msg, mode == 1);
            case 1:
                return StringUtils.getString(R.string.chat_quote_content_image);
            case 2:
                return StringUtils.getString(R.string.chat_quote_content_video);
            case 3:
                // Location and file types append their summary to the label; other kinds show the
                // label only.
                return StringUtils.getString(R.string.chat_quote_content_geo) + MsgContentHelper.getGeoSummary(msg);
            case 4:
                return StringUtils.getString(R.string.chat_quote_content_voice);
            case 5:
                return StringUtils.getString(R.string.chat_quote_content_file) + MsgContentHelper.getFileNameInfo(msg).first;
            case 12:
            // Types 12 and 21 share the sticker label.
            case 21:
                return StringUtils.getString(R.string.chat_quote_content_stickers);
            case 18:
                return StringUtils.getString(R.string.chat_quote_content_forward);
            default:
                // Any other type gives an empty string, never null.
                return "";
        }
    }
}
