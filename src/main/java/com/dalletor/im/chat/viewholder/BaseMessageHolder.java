/*
 * Binds one message to a list row and routes the row's taps to listeners held by the adapter,
 * which also holds the shared state the row reads: multi-select mode, the selection, the group and
 * friend flags, and the position to flash. A holder is built once per row view with its view type,
 * and bind is then called for each message it shows. bind stores the message, fills the sender
 * parts when the layout has them, lets the subclass fill the content through onBind, then handles
 * the flash and reports unread received messages. Subclasses add their views to the content area
 * with addText in their constructors, and the static summary gives the one-line text used for
 * quotes and forwarded records.
 */
package com.dalletor.im.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;

/**
 * A row of the chat list. Rows of user messages ({@code R.layout.item_message}) show the sender's
 * avatar and name, the send status of one's own messages, a check box in multi-select mode and the
 * content the subclass puts into {@code area_content}; notices ({@code R.layout.item_message_center})
 * show one line of text. Clicks and long-presses go to the adapter's listeners with the view type.
 */
public abstract class BaseMessageHolder extends RecyclerView.ViewHolder {

    /** Long-presses on a message or on the sender's avatar. */
    public interface OnMsgLongClickListener {
        void onAvatarLongClick(View view, int position);

        void onMsgLongClick(int msgType, View view, int position, BaseMessageHolder holder);
    }

    /**
     * Taps on a message. clickType: 0 the content, 1 the failed status (resend), 3 the check box
     * (checked), 9 the sender's name when the group activity level is on.
     */
    public interface OnMsgClickListener {
        void onMsgClick(int position, int msgType, int clickType, boolean checked, String url);
    }

    /** A received message was shown; the id is {@code sMsgId_fromRealUid_fp}. */
    public interface OnMsgInfoListener {
        void onMsgShown(String combinedId);
    }

    /** The "add friend" tip of a message that could not reach a former friend was tapped. */
    public interface OnAddFriendClickListener {
        void onAddFriendClick();
    }

    /**
     * The list's adapter; its listeners and flags are read at event time, so changes made after
     * the holder is built take effect.
     */
    protected final ChatListAdapter adapter;
    /**
     * The view type, passed along with each click and long-press.
     */
    protected final int msgType;
    /**
     * May be null when the layout lacks it, hence the checks in the constructor.
     */
    protected final ViewGroup content;
    /**
     * The message last bound; null before the first bind, which click and the status tap check.
     */
    protected MsgBean msg;
    private final CheckBox checkBox;
    private final ImageView fromAvatar;
    private final ImageView toAvatar;
    private final TextView nickname;
    private final TextView status;
    private final LinearLayout row;

    protected BaseMessageHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(itemView);
        this.adapter = adapter;
        this.msgType = msgType;
        content = itemView.findViewById(R.id.area_content);
        checkBox = itemView.findViewById(R.id.checkBox);
        fromAvatar = itemView.findViewById(R.id.item_message_from_avatar);
        toAvatar = itemView.findViewById(R.id.item_message_to_avatar);
        nickname = itemView.findViewById(R.id.item_message_text_nickname_tv);
        status = itemView.findViewById(R.id.item_message_text_status_tv);
        row = itemView.findViewById(R.id.item_message_row);
        // Each listener is attached only if its view exists in this layout.
        if (content != null) {
            content.setOnClickListener(v -> click(0, false));
            content.setOnLongClickListener(v -> {
                // In multi-select mode a long-press is not consumed, so no message menu opens.
                if (adapter.isMultiSelectMode() || adapter.getOnMsgLongClickListener() == null) {
                    return false;
                }
                adapter.getOnMsgLongClickListener().onMsgLongClick(msgType, v, getLayoutPosition(), this);
                return true;
            });
        }
        if (fromAvatar != null) {
            fromAvatar.setOnLongClickListener(v -> {
                if (adapter.getOnMsgLongClickListener() == null) {
                    return false;
                }
                adapter.getOnMsgLongClickListener().onAvatarLongClick(v, getLayoutPosition());
                return true;
            });
        }
        if (checkBox != null) {
            // The box's state after the tap is passed on as the selection.
            checkBox.setOnClickListener(v -> adapter.setSelected(msg, checkBox.isChecked(), getLayoutPosition(), msgType));
        }
        if (status != null) {
            status.setOnClickListener(v -> {
                // Only a failed message (status -1) reacts; a tap on any other status is ignored.
                if (msg == null || msg.getSendStatus() != -1) {
                    return;
                }
                // While friend-disabled, the failed status reads as the add-friend tip, so the tap
                // goes to that listener; otherwise it is a resend request, click type 1.
                if (adapter.isFriendDisabled() && adapter.getOnAddFriendClickListener() != null) {
                    adapter.getOnAddFriendClickListener().onAddFriendClick();
                } else {
                    click(1, false);
                }
            });
        }
        if (nickname != null) {
            nickname.setOnClickListener(v -> {
                if (adapter.isActiveEnabled()) {
                    click(9, false);
                }
            });
        }
    }

    protected final void click(int clickType, boolean checked) {
        if (adapter.getOnMsgClickListener() != null && msg != null) {
            // The url argument is always null from here.
            adapter.getOnMsgClickListener().onMsgClick(getLayoutPosition(), msgType, clickType, checked, null);
        }
    }

    /** Shows the message at the given position. */
    public final void bind(MsgBean msg, int position) {
        this.msg = msg;
        // Only the user-message layout has the row, so notices skip bindSender; with the row
        // present, bindSender expects every sender view.
        if (row != null) {
            bindSender(msg);
        }
        onBind(msg);
        // The located message flashes once.
        if (adapter.getFlickerPosition() == position) {
            // Resetting the position to -1 makes the row flash only once, even if it is bound
            // again; the colour is cleared after one second.
            adapter.setFlickerPosition(-1);
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.chat_msg_flicker));
            itemView.postDelayed(() -> itemView.setBackgroundColor(0), 1000L);
        } else {
            // A recycled row may still carry the flash colour from another message.
            itemView.setBackgroundColor(0);
        }
        // Reported on every bind of a received message that is still unread and has a server id;
        // for example sMsgId 77, fromRealUid 5 and fp abc give "77_5_abc".
        if (!msg.isMeSend() && msg.getIsRead() == 0 && !TextUtils.isEmpty(msg.getsMsgId())
                && adapter.getOnMsgInfoListener() != null) {
            adapter.getOnMsgInfoListener().onMsgShown(msg.getsMsgId() + "_" + msg.getFromRealUid() + "_" + msg.getFp());
        }
    }

    private void bindSender(MsgBean msg) {
        boolean me = msg.isMeSend();
        // The check box follows the adapter's mode and selection, since a recycled row may have
        // shown another message.
        checkBox.setVisibility(adapter.isMultiSelectMode() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(adapter.isSelected(msg));
        fromAvatar.setVisibility(me ? View.GONE : View.VISIBLE);
        toAvatar.setVisibility(me ? View.VISIBLE : View.GONE);
        row.setGravity(me ? android.view.Gravity.END : android.view.Gravity.START);
        ((LinearLayout) row.getParent()).setGravity(me ? android.view.Gravity.END : android.view.Gravity.START);
        String name = adapter.getSenderName(msg);
        // The name is shown only for others' messages in a group, and only when it is not empty.
        nickname.setVisibility(!me && adapter.isGroup() && !TextUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
        nickname.setText(name);
        content.setBackgroundResource(me ? R.drawable.shape_chat_bubble_to : R.drawable.shape_chat_bubble_from);
        // Received messages show no status.
        if (!me) {
            status.setVisibility(View.GONE);
            return;
        }
        status.setVisibility(View.VISIBLE);
        int sendStatus = msg.getSendStatus();
        // Status codes: 1 sending, -1 failed (or the add-friend tip when friend-disabled), 4 read,
        // and any other value, such as 0 or 2, delivered; only -1 gets the failed colour.
        if (sendStatus == 1) {
            status.setText(R.string.chat_msg_status_sending);
        } else if (sendStatus == -1) {
            status.setText(adapter.isFriendDisabled() ? R.string.chat_msg_status_add_friend : R.string.chat_msg_status_failed);
        } else if (sendStatus == 4) {
            status.setText(R.string.chat_msg_status_read);
        } else {
            status.setText(R.string.chat_msg_status_delivered);
        }
        status.setTextColor(ContextCompat.getColor(itemView.getContext(),
                sendStatus == -1 ? R.color.chat_msg_status_failed : R.color.chat_msg_status_normal));
    }

    protected abstract void onBind(MsgBean msg);

    /** Adds a text line to the content area. */
    protected final TextView addText() {
        TextView tv = new TextView(itemView.getContext());
        tv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.chat_msg_text));
        // The size is in sp.
        tv.setTextSize(15);
        // Takes the pressed state of its parent, so the text reacts together with the bubble.
        tv.setDuplicateParentStateEnabled(true);
        // Views are appended, so the order of the addText calls is the order of the lines.
        content.addView(tv);
        return tv;
    }

    /** The one-line summary of a message, as quotes show it. */
    public static String summary(android.content.Context ctx, MsgBean msg) {
        // Types 0 and 10 give their text (empty when the text content is missing), 100 the system
        // text or, without one, the raw content; unknown types give the unsupported label.
        switch (msg.getMessageType()) {
            case 0:
            case 10:
                return msg.getTextMsgContent() == null ? "" : msg.getTextMsgContent().getContent();
            case 1:
                return ctx.getString(R.string.chat_msg_image);
            case 2:
                return ctx.getString(R.string.chat_msg_video);
            case 4:
                return ctx.getString(R.string.chat_msg_voice);
            case 5:
                return ctx.getString(R.string.chat_msg_file);
            case 6:
                return ctx.getString(R.string.chat_msg_card);
            case 12:
            case 21:
                return ctx.getString(R.string.chat_msg_sticker);
            case 14:
                return ctx.getString(R.string.chat_msg_red_packet);
            case 18:
                return ctx.getString(R.string.chat_msg_forward);
            case 100:
                return msg.getSystemMsgContent() == null ? msg.getContent() : msg.getSystemMsgContent().getContent();
            default:
                return ctx.getString(R.string.chat_msg_unsupported);
        }
    }

    /** The text the menu's "copy" puts on the clipboard. */
    public CharSequence getCopyText() {
        // Empty here, so a holder that does not override it copies nothing.
        return "";
    }

    /** The translation the menu's "copy translation" puts on the clipboard. */
    public CharSequence getTranslateCopyText() {
        // Empty here unless a subclass overrides it.
        return "";
    }
}
