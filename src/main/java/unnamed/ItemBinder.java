/*
 * Binds one row of the pinned-message list. Callers set fields through the chained setters and
 * then call build, which reads the holder's item view and writes the nickname, avatar, role and
 * time views. A non-empty groupId selects group display, and prevMessage decides whether the time
 * is shown. getContent needs the holder to be set because it takes its context from the item view.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;
import com.dalletor.im.chat.viewholder.GroupUpTopViewHolder;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;

import java.util.Locale;

/**
 * Fills a pinned-list row from its message: the sender's avatar, name and role, and the time (shown
 * when the previous row is from another day); the content and translation are read by the adapter.
 */
public class ItemBinder {
    private final int msgType;
    private int position;
    private GroupUpTopViewHolder holder;
    private MsgBean message;
    private MsgBean prevMessage;
    private String targetName;
    private String targetAvatar;
    private String targetId;
    private boolean showOperate;
    private int languageType;
    private String groupId;

    public ItemBinder(int msgType) {
        this.msgType = msgType;
    }

    public ItemBinder position(int position) {
        this.position = position;
        return this;
    }

    public ItemBinder holder(GroupUpTopViewHolder holder) {
        this.holder = holder;
        return this;
    }

    public ItemBinder message(MsgBean message) {
        this.message = message;
        return this;
    }

    public ItemBinder prevMessage(MsgBean prevMessage) {
        this.prevMessage = prevMessage;
        return this;
    }

    public ItemBinder targetName(String targetName) {
        this.targetName = targetName;
        return this;
    }

    public ItemBinder targetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
        return this;
    }

    public ItemBinder targetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public ItemBinder showOperate(boolean showOperate) {
        this.showOperate = showOperate;
        return this;
    }

    public ItemBinder languageType(int languageType) {
        this.languageType = languageType;
        return this;
    }

    public ItemBinder groupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /** Fills the row's sender and time. */
    public ItemBinder build() {
        // Both holder and message must be set before build; if either is null, this throws a
        // NullPointerException.
        View row = holder.itemView;
        // An empty or null groupId means a one-to-one chat.
        boolean group = !TextUtils.isEmpty(groupId);
        TextView nickname = row.findViewById(R.id.item_message_text_nickname_tv);
        // In a group every row shows the sender's nickname. In a one-to-one chat your own messages
        // show no name and the other side's show targetName.
        String name = group ? message.getFromNickName() : message.isMeSend() ? null : targetName;
        nickname.setText(name);
        // An empty name hides the view instead of leaving a blank line.
        nickname.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        ImageView avatar = row.findViewById(R.id.item_message_text_avatar);
        // Group rows and your own rows use the avatar carried by the message; the other side's
        // rows in a one-to-one chat use targetAvatar. The default avatar covers both loading and
        // failure.
        ImageLoader.getInstance().load(group || message.isMeSend() ? message.getFromAvatar() : targetAvatar)
                .placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(avatar);
        TextView role = row.findViewById(R.id.item_message_text_role);
        // Because && binds tighter than ||, this reads as 1, 2, or (0 and the system language is
        // zh). For example, 0 on an English system and 3 both pick getRoleNameEn.
        String roleName = languageType == 1 || languageType == 2
                || languageType == 0 && "zh".equals(Locale.getDefault().getLanguage())
                ? message.getRoleName() : message.getRoleNameEn();
        role.setText(roleName);
        role.setVisibility(TextUtils.isEmpty(roleName) ? View.GONE : View.VISIBLE);
        TextView time = row.findViewById(R.id.item_message_text_time_tv);
        time.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getLocalSendTime()));
        // The time shows on the first row, or when the previous row falls on another calendar day
        // by the yyyyMMdd strings. A row at 00:01 after one at 23:59 the day before shows its
        // time; two rows on the same day hide the second.
        time.setVisibility(prevMessage == null || !DateFormat.format("yyyyMMdd", prevMessage.getLocalSendTime())
                .equals(DateFormat.format("yyyyMMdd", message.getLocalSendTime())) ? View.VISIBLE : View.GONE);
        return this;
    }

    /** The row's text: a text message's words, else the summary of its kind. */
    public CharSequence getContent(MsgBean msg) {
        TextMsgContent text = msg.getTextMsgContent();
        if (text != null) {
            return text.getContent();
        }
        // Non-text messages fall back to the summary for their kind, which needs the holder's
        // context.
        return BaseMessageHolder.summary(holder.itemView.getContext(), msg);
    }

    public CharSequence getTranslation(MsgBean msg) {
        TextMsgContent text = msg.getTextMsgContent();
        // Null for any message without text content.
        return text == null ? null : text.getRealShowTranslate();
    }
}
