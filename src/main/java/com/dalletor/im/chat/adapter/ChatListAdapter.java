/*
 * Turns a shared list of MsgBean into rows, picking for each one a view type and the holder class
 * that renders it. Every holder receives the adapter itself, which carries the chat's names, flags
 * and listeners. The adapter never writes to the list; the screen changes it and calls the notify
 * methods. Beside that it keeps state that outlives rebinding: the messages checked in
 * multi-select mode keyed by fp, the fps whose game sticker has started, and the flicker position.
 * A selection change reaches the screen both as a click of type 3 and as a new count.
 */
package com.dalletor.im.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;
import com.dalletor.im.chat.viewholder.CardMsgHolder;
import com.dalletor.im.chat.viewholder.FileMsgHolder;
import com.dalletor.im.chat.viewholder.ForwardMsgHolder;
import com.dalletor.im.chat.viewholder.GameStickersMsgHolder;
import com.dalletor.im.chat.viewholder.ImageMsgHolder;
import com.dalletor.im.chat.viewholder.QuoteMsgHolder;
import com.dalletor.im.chat.viewholder.RecallMsgHolder;
import com.dalletor.im.chat.viewholder.RedPackMsgHolder;
import com.dalletor.im.chat.viewholder.StickersMsgHolder;
import com.dalletor.im.chat.viewholder.SystemMsgHolder;
import com.dalletor.im.chat.viewholder.TextMsgHolder;
import com.dalletor.im.chat.viewholder.VideoMsgHolder;
import com.dalletor.im.chat.viewholder.VoiceMsgHolder;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat screen's message list. It shows the list it is given (shared with the screen, which
 * notifies it of every change); the view type is the message type, or 500 for a text that quotes
 * another message. It also keeps the multi-select state and the position to flash.
 */
public class ChatListAdapter extends RecyclerView.Adapter<BaseMessageHolder> {

    /** A game sticker's roll has been shown. */
    public interface OnGameMsgListener {
        void onGameAnimEnd(String result, MsgBean msg);
    }

    /** The number of selected messages changed in multi-select mode. */
    public interface OnMultiSelectCountChangeListener {
        void onCountChanged(int count, boolean empty);
    }

    /**
     * Held by reference, not copied, so the item count and every position lookup read whatever the
     * list holds at that moment.
     */
    private final List<MsgBean> list;
    private final String chatId;
    private final boolean isGroup;
    private final Context context;
    /**
     * Keyed by fp; as a LinkedHashMap it keeps the order in which messages were first checked, and
     * checking an already checked message again keeps its place.
     */
    private final Map<String, MsgBean> selected = new LinkedHashMap<>();
    /**
     * Fps of game-sticker messages already started here; it only grows, and neither clearSelection
     * nor release empties it.
     */
    private final Set<String> playedGames = new HashSet<>();
    private String myAvatar;
    private String myNickname;
    private String chatAvatar;
    private String chatName;
    private Pair<String, String> chatRole;
    private boolean activeEnabled;
    private boolean friendDisabled;
    private boolean multiSelectMode;
    /**
     * -1 means no row is to flash.
     */
    private int flickerPosition = -1;
    private BaseMessageHolder.OnMsgLongClickListener onMsgLongClickListener;
    private BaseMessageHolder.OnMsgClickListener onMsgClickListener;
    private BaseMessageHolder.OnMsgInfoListener onMsgInfoListener;
    private BaseMessageHolder.OnAddFriendClickListener onAddFriendClickListener;
    private OnGameMsgListener onGameMsgListener;
    private OnMultiSelectCountChangeListener onMultiSelectCountChangeListener;

    public ChatListAdapter(List<MsgBean> list, String chatId, boolean isGroup, Context context) {
        this.list = list;
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        MsgBean msg = list.get(position);
        String quoteId = msg.getQuoteID();
        // Only types 0 and 10 become quotes; a quote id that is empty or the literal text null
        // leaves the type unchanged. Example: type 10 with quote id "m42" gives 500, the same
        // message with quote id "null" gives 10.
        if ((msg.getMessageType() == 0 || msg.getMessageType() == 10) && !TextUtils.isEmpty(quoteId) && !"null".equals(quoteId)) {
            return 500;
        }
        return msg.getMessageType();
    }

    @NonNull
    @Override
    public BaseMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Recalls (8) and system messages (100) use the centered layout; every other type, 500
        // included, uses the normal one.
        boolean center = viewType == 8 || viewType == 100;
        View view = LayoutInflater.from(context).inflate(center ? R.layout.item_message_center : R.layout.item_message, parent, false);
        switch (viewType) {
            case 1:
                return new ImageMsgHolder(this, view, viewType);
            case 2:
                return new VideoMsgHolder(this, view, viewType);
            case 4:
                return new VoiceMsgHolder(this, view, viewType);
            case 5:
                return new FileMsgHolder(this, view, viewType);
            case 6:
                return new CardMsgHolder(this, view, viewType);
            case 8:
                return new RecallMsgHolder(this, view, viewType);
            case 12:
                return new StickersMsgHolder(this, view, viewType);
            case 14:
                return new RedPackMsgHolder(this, view, viewType);
            case 18:
                return new ForwardMsgHolder(this, view, viewType);
            case 21:
                return new GameStickersMsgHolder(this, view, viewType);
            case 100:
                return new SystemMsgHolder(this, view, viewType);
            case 500:
                return new QuoteMsgHolder(this, view, viewType);
            // Types 0 and 10, and any type not listed above, fall back to the text holder.
            default:
                return new TextMsgHolder(this, view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMessageHolder holder, int position) {
        // Binding is left to the holder; the adapter adds only the message and its position.
        holder.bind(list.get(position), position);
    }

    public MsgBean getMsg(int position) {
        return list.get(position);
    }

    /** The message of the list with the given server id, or null. */
    public MsgBean findBySMsgId(String sMsgId) {
        // A null or empty id returns null without scanning; otherwise a linear walk returns the
        // first message whose server id matches.
        if (TextUtils.isEmpty(sMsgId)) {
            return null;
        }
        for (MsgBean msg : list) {
            if (sMsgId.equals(msg.getsMsgId())) {
                return msg;
            }
        }
        return null;
    }

    /** The name shown for the sender of a message. */
    public String getSenderName(MsgBean msg) {
        // The nickname given by setMyNickname is used, null until that is called.
        if (msg.isMeSend()) {
            return myNickname;
        }
        if (isGroup) {
            // In a group a non-empty real name wins over the nickname; in a one-to-one chat any
            // message not sent by me is shown under the chat's name.
            return TextUtils.isEmpty(msg.getFromRealName()) ? msg.getFromNickName() : msg.getFromRealName();
        }
        return chatName;
    }

    public String getChatId() {
        return chatId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setMyAvatar(String myAvatar) {
        this.myAvatar = myAvatar;
    }

    public void setMyNickname(String myNickname) {
        this.myNickname = myNickname;
    }

    public void setChatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setChatRole(Pair<String, String> chatRole) {
        this.chatRole = chatRole;
    }

    public void setActiveEnabled(boolean activeEnabled) {
        this.activeEnabled = activeEnabled;
    }

    public boolean isActiveEnabled() {
        return activeEnabled;
    }

    public void setFriendDisabled(boolean friendDisabled) {
        this.friendDisabled = friendDisabled;
    }

    public boolean isFriendDisabled() {
        return friendDisabled;
    }

    // ---- multi-select

    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    public boolean isSelected(MsgBean msg) {
        return selected.containsKey(msg.getFp());
    }

    /** Enters multi-select mode with the message at the position selected. */
    public void enterMultiSelect(int position) {
        multiSelectMode = true;
        // Any earlier selection is dropped; an out-of-range position still turns the mode on with
        // nothing checked.
        selected.clear();
        if (position >= 0 && position < list.size()) {
            // setSelected already reports the click and the count, so the count listener hears it
            // here and once more after the redraw below.
            setSelected(list.get(position), true, position, getItemViewType(position));
        }
        // Redraws every row, not just the checked one, since the mode flag changed for all of
        // them.
        notifyDataSetChanged();
        countChanged();
    }

    /** Enters multi-select mode with the messages from the position to the end selected. */
    public void selectFrom(int position) {
        multiSelectMode = true;
        selected.clear();
        // A negative position is clamped to 0. Example: with 10 messages and position 7, messages
        // 7, 8 and 9 are checked, each reported as its own type-3 click.
        for (int i = Math.max(0, position); i < list.size(); i++) {
            setSelected(list.get(i), true, i, getItemViewType(i));
        }
        notifyDataSetChanged();
        countChanged();
    }

    /** Leaves multi-select mode. */
    public void clearSelection() {
        multiSelectMode = false;
        // No type-3 clicks are sent for the dropped messages; the listener only hears count 0 with
        // empty true.
        selected.clear();
        notifyDataSetChanged();
        countChanged();
    }

    /** A message was checked or unchecked; the screen hears it as click type 3. */
    public void setSelected(MsgBean msg, boolean checked, int position, int msgType) {
        // A null message is ignored, with no click or count reported.
        if (msg == null) {
            return;
        }
        if (checked) {
            // Only the map changes here; no notify call is made for the row.
            selected.put(msg.getFp(), msg);
        } else {
            selected.remove(msg.getFp());
        }
        if (onMsgClickListener != null) {
            // The last argument is always null for selection clicks.
            onMsgClickListener.onMsgClick(position, msgType, 3, checked, null);
        }
        countChanged();
    }

    public List<MsgBean> getSelectedMsgs() {
        // A new list in checking order, so changing it does not touch the selection.
        return new ArrayList<>(selected.values());
    }

    private void countChanged() {
        if (onMultiSelectCountChangeListener != null) {
            // empty is true exactly when the count is 0.
            onMultiSelectCountChangeListener.onCountChanged(selected.size(), selected.isEmpty());
        }
    }

    // ---- flashing and game stickers

    public void setFlickerPosition(int flickerPosition) {
        this.flickerPosition = flickerPosition;
    }

    public int getFlickerPosition() {
        return flickerPosition;
    }

    /** Whether the game of this message is still to be played here; it is played once. */
    public boolean startGame(MsgBean msg) {
        // Set.add returns true only for an fp not yet present, so the first call for a message
        // returns true and every later one false, even after the row is rebound.
        return playedGames.add(msg.getFp());
    }

    public void onGameAnimEnd(String result, MsgBean msg) {
        if (onGameMsgListener != null) {
            onGameMsgListener.onGameAnimEnd(result, msg);
        }
    }

    /** Shows the game sticker of the message again, after its result changed. */
    public void refreshGameSticker(String fp) {
        for (int i = 0; i < list.size(); i++) {
            // Only the first message with that fp is redrawn; an fp found nowhere changes nothing.
            if (list.get(i).getFp().equals(fp)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /** Drops the listeners when the screen goes. */
    public void release() {
        // Only the listeners go; the list, the selection and the played games stay as they are.
        onMsgLongClickListener = null;
        onMsgClickListener = null;
        onMsgInfoListener = null;
        onAddFriendClickListener = null;
        onGameMsgListener = null;
        onMultiSelectCountChangeListener = null;
    }

    // ---- listeners

    public void setOnMsgLongClickListener(BaseMessageHolder.OnMsgLongClickListener listener) {
        onMsgLongClickListener = listener;
    }

    public BaseMessageHolder.OnMsgLongClickListener getOnMsgLongClickListener() {
        return onMsgLongClickListener;
    }

    public void setOnMsgClickListener(BaseMessageHolder.OnMsgClickListener listener) {
        onMsgClickListener = listener;
    }

    public BaseMessageHolder.OnMsgClickListener getOnMsgClickListener() {
        return onMsgClickListener;
    }

    public void setOnMsgInfoListener(BaseMessageHolder.OnMsgInfoListener listener) {
        onMsgInfoListener = listener;
    }

    public BaseMessageHolder.OnMsgInfoListener getOnMsgInfoListener() {
        return onMsgInfoListener;
    }

    public void setOnAddFriendClickListener(BaseMessageHolder.OnAddFriendClickListener listener) {
        onAddFriendClickListener = listener;
    }

    public BaseMessageHolder.OnAddFriendClickListener getOnAddFriendClickListener() {
        return onAddFriendClickListener;
    }

    public void setOnGameMsgListener(OnGameMsgListener listener) {
        onGameMsgListener = listener;
    }

    public void setOnMultiSelectCountChangeListener(OnMultiSelectCountChangeListener listener) {
        onMultiSelectCountChangeListener = listener;
    }
}
