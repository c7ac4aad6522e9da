package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.dalletor.imsdk.netty.model.MsgBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads what the chat screen shows of a message's content: its file, card, place and text. */
public final class MsgContentHelper {
    private MsgContentHelper() {
    }

    /**
     * Reads one field of the content as a JSON object. It gives "" when the content is not a JSON
     * object, the field is missing or JSON null, or the value cannot be read as a string.
     */
    private static String field(MsgBean msg, String name) {
        try {
            JsonObject json = JsonParser.parseString(msg.getContent()).getAsJsonObject();
            return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The message's file: (name, path), the local copy when there is one, else the uploaded one. */
    public static Pair<String, String> getFileInfo(MsgBean msg) {
        // A null or empty local path falls back to the uploaded path, which may itself be empty.
        String path = !TextUtils.isEmpty(msg.getLocalFilePath()) ? msg.getLocalFilePath() : msg.getFilePath();
        return new Pair<>(msg.getFileName(), path);
    }

    /** The file's name and size as the content gives them. */
    public static Pair<String, String> getFileNameInfo(MsgBean msg) {
        // The bean's own file name wins, and the content's "name" is read only when it is null or
        // empty. The size always comes from the content, "" when absent.
        String name = TextUtils.isEmpty(msg.getFileName()) ? field(msg, "name") : msg.getFileName();
        return new Pair<>(name, field(msg, "size"));
    }

    /** A card message's user: (uid, name); the remark instead of the nickname when asked and present. */
    public static Pair<String, String> getCardInfo(MsgBean msg, boolean withRemark) {
        // An empty remark counts as absent, so the nickname shows.
        String name = withRemark && !TextUtils.isEmpty(field(msg, "remark")) ? field(msg, "remark") : field(msg, "nickname");
        return new Pair<>(field(msg, "userUid"), name);
    }

    /** The thumbnail's address: a server path is put under the file server of the saved login. */
    public static String getThumbUrl(String path) {
        // Null, empty, "http…" (https too) and rooted paths come back unchanged. Only a relative
        // path is joined to the base URL: "a/b.jpg" gives base + "/a/b.jpg".
        if (TextUtils.isEmpty(path) || path.startsWith("http") || path.startsWith("/")) {
            return path;
        }
        return AppPreferences.getInstance().getBaseUrl() + "/" + path;
    }

    /** A text message's text; with translated, the translation shown when there is one. */
    public static String getTextSummary(MsgBean msg, boolean translated) {
        // A message with no text content gives "", not null.
        if (msg.getTextMsgContent() == null) {
            return "";
        }
        String translation = msg.getTextMsgContent().getRealShowTranslate();
        // An empty translation counts as none, so the original text shows.
        return translated && !TextUtils.isEmpty(translation) ? translation : msg.getTextMsgContent().getContent();
    }

    /** A location message's place name. */
    public static String getGeoSummary(MsgBean msg) {
        return field(msg, "title");
    }

    /** Shows the quoted text, cut to maxLines lines with the suffix after it. */
    public static void setQuoteText(TextView view, String text, String suffix, int maxLines) {
        // The suffix is part of the ellipsized text, so a long quote can cut it off.
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(text + suffix);
    }
}
