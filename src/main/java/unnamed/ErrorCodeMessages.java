package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.dalletor.im.chat.R;

/** The text shown for a business error code: its string business_code_<code>, else the given or a general text. */
public class ErrorCodeMessages {
    private static final ErrorCodeMessages INSTANCE = new ErrorCodeMessages();

    public static ErrorCodeMessages getInstance() {
        return INSTANCE;
    }

    public String getMessage(int code) {
        return getMessageOrDefault(code, StringUtils.getString(R.string.common_operate_fail));
    }

    public String getMessageOrDefault(int code, String defaultMessage) {
        // The sign is dropped, so codes -41020 and 41020 both look up business_code_41020.
        // getIdentifier returns 0 when the app has no such string.
        int id = Utils.getApp().getResources().getIdentifier("business_code_" + Math.abs(code), "string",
                Utils.getApp().getPackageName());
        if (id != 0) {
            return StringUtils.getString(id);
        }
        // A null or empty default falls back to the general failure text, so the result is never
        // empty on that path.
        return TextUtils.isEmpty(defaultMessage) ? StringUtils.getString(R.string.common_operate_fail) : defaultMessage;
    }
}
