/*
 * Builds the chat input bar from one layout and turns its touches into calls on two listeners:
 * text, voice, stickers, quote cancel and mention requests go to OnSendListener, and menu ids go
 * to OnMenuClickListener. The sticker and menu panels share one rule, kept by hidePanels and
 * togglePanel: at most one is open, opening one hides the soft keyboard, and focusing the input
 * closes both. Mentions live in atInfo, which insertAt or setDraft fill, send filters against the
 * text and clearInput empties. A voice note runs from a press on the hold-to-talk view through
 * startRecording to stopRecording on release or cancel, and its file in the cache directory is
 * either handed on or deleted.
 */
package com.dalletor.im.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dalletor.base.http.HttpData;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.MyLikeEmojiAdapter;
import com.dalletor.im.chat.api.StickersCollectGetListApi;
import com.dalletor.im.chat.bean.StickersBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppSwitches;
import unnamed.EmptyHttpListener;
import unnamed.GameResultGenerator;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.StickersCache;

/**
 * The chat screen's bottom bar: the text input with its send button, hold-to-talk voice
 * recording, the sticker panel (search, the game stickers and the collected stickers), the menu panel (ids 1000-1007),
 * a quoted message above the input, @ mentions (typing "@" asks for a member through
 * {@link OnSendListener#onMoreAction}) and the notice that replaces the input while one may not speak.
 */
public class ChatBottomBar extends LinearLayout {

    /** A menu of the panel was tapped: 1000 photos, 1001 voice call, 1002 video call, 1003 file,
     * 1004 favourites, 1005 location, 1006 translate, 1007 red packet. */
    public interface OnMenuClickListener {
        void onMenuClick(int menuId);
    }

    /** What the bar sends or asks for. */
    public interface OnSendListener {
        void onSendStickers(StickersBean bean);

        void onQuoteCancel();

        void onSendVoice(String path);

        void onStickersSearch();

        void onMoreAction();

        void onSendText(String text, ArrayList<HashMap<String, Object>> atInfo);
    }

    /**
     * Pairs of view id and menu id; the same table wires the clicks in the constructor and is
     * searched by setActionEnabled, so a menu added here gets both.
     */
    private static final int[][] MENUS = {
            {R.id.chat_bottom_menu_media, 1000}, {R.id.chat_bottom_menu_voice_call, 1001},
            {R.id.chat_bottom_menu_video_call, 1002}, {R.id.chat_bottom_menu_file, 1003},
            {R.id.chat_bottom_menu_collect, 1004}, {R.id.chat_bottom_menu_geo, 1005},
            {R.id.chat_bottom_menu_translate, 1006}, {R.id.chat_bottom_menu_red_packet, 1007}};

    private final EditText input;
    private final TextView sendTv;
    private final ImageView moreIv;
    private final ImageView voiceIv;
    private final ImageView translateIv;
    private final TextView holdTalkTv;
    private final View quoteLayout;
    private final TextView quoteTv;
    private final TextView prohibitTv;
    private final View inputLayout;
    private final View stickerPanel;
    /**
     * Fed by showStickers with a freshly built list each time; its item taps go to onStickerClick.
     */
    private final MyLikeEmojiAdapter stickerAdapter = new MyLikeEmojiAdapter();
    private final View menuPanel;
    /**
     * The mentions of the current text, as maps with the keys uid, name, start and end; send
     * filters them by name, and clearInput and setDraft replace them.
     */
    private final ArrayList<HashMap<String, Object>> atInfo = new ArrayList<>();
    private OnSendListener onSendListener;
    private OnMenuClickListener onMenuClickListener;
    private View contentView;
    /**
     * Set by addLeftMenuClick and called after the voice button has done its own switch.
     */
    private View.OnClickListener leftMenuClick;
    /**
     * False makes the listener added by bindRecyclerView swallow every touch on the list.
     */
    private boolean mEnabledRecyclerViewTouch = true;
    /**
     * False keeps the input focused when onKeyboardHidden is called.
     */
    private boolean mEnableKeyboardChange = true;
    /**
     * Non-null only between a successful startRecording and the next stopRecording; stopRecording
     * does nothing while it is null.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Wall-clock time the recorder started, against which a release is measured for the one-second
     * minimum.
     */
    private long recordStart;

    public ChatBottomBar(Context context) {
        this(context, null);
    }

    public ChatBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the layout's children to this bar, so every findViewById below looks inside it;
        // the final fields must all be found here.
        LayoutInflater.from(context).inflate(R.layout.view_chat_bottom_bar, this, true);
        input = findViewById(R.id.chat_bottom_input_et);
        sendTv = findViewById(R.id.chat_bottom_send_tv);
        moreIv = findViewById(R.id.chat_bottom_more_iv);
        voiceIv = findViewById(R.id.chat_bottom_voice_iv);
        translateIv = findViewById(R.id.chat_bottom_translate_iv);
        holdTalkTv = findViewById(R.id.chat_bottom_hold_talk_tv);
        quoteLayout = findViewById(R.id.chat_bottom_quote_layout);
        quoteTv = findViewById(R.id.chat_bottom_quote_tv);
        prohibitTv = findViewById(R.id.chat_bottom_prohibit_tv);
        inputLayout = findViewById(R.id.chat_bottom_input_layout);
        stickerPanel = findViewById(R.id.chat_bottom_sticker_panel);
        menuPanel = findViewById(R.id.chat_bottom_menu_panel);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // count == 1 means exactly one character was inserted at start, so a typed "@" fires,
            // while pasted text or insertAt adding "@name " (count above one) does not.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a typed "@" asks the screen for a member to mention
                if (count == 1 && s.charAt(start) == '@' && onSendListener != null) {
                    onSendListener.onMoreAction();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button and the more button take the same place: any text shows send, an
                // empty input shows more.
                boolean empty = s.length() == 0;
                sendTv.setVisibility(empty ? GONE : VISIBLE);
                moreIv.setVisibility(empty ? VISIBLE : GONE);
            }
        });
        // Only gaining focus hides the panels, so the keyboard and a panel are not shown together;
        // onKeyboardHidden clears the focus so the next tap on the input fires this again.
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hidePanels();
            }
        });
        sendTv.setOnClickListener(v -> send());
        voiceIv.setOnClickListener(v -> {
            // The hold-to-talk view's visibility is the mode: while it is hidden, the tap switches
            // to voice and hides the input, otherwise it switches back to text; the keyboard is
            // hidden only on the way to voice.
            boolean toVoice = holdTalkTv.getVisibility() != VISIBLE;
            holdTalkTv.setVisibility(toVoice ? VISIBLE : GONE);
            input.setVisibility(toVoice ? GONE : VISIBLE);
            hidePanels();
            if (toVoice) {
                KeyboardUtils.hideSoftInput(input);
            }
            if (leftMenuClick != null) {
                leftMenuClick.onClick(v);
            }
        });
        holdTalkTv.setOnTouchListener(this::onHoldTalk);
        findViewById(R.id.chat_bottom_sticker_iv).setOnClickListener(v -> {
            // Stickers are reloaded only when the panel opens, not when the same tap closes it.
            togglePanel(stickerPanel);
            if (stickerPanel.getVisibility() == VISIBLE) {
                loadStickers();
            }
        });
        moreIv.setOnClickListener(v -> togglePanel(menuPanel));
        translateIv.setOnClickListener(v -> menuClick(1006));
        findViewById(R.id.chat_bottom_quote_close).setOnClickListener(v -> {
            clearQuote();
            if (onSendListener != null) {
                onSendListener.onQuoteCancel();
            }
        });
        RecyclerView stickerRv = findViewById(R.id.chat_bottom_sticker_rv);
        // Four stickers per row.
        stickerRv.setLayoutManager(new GridLayoutManager(context, 4));
        stickerRv.setAdapter(stickerAdapter);
        // The item is looked up by position at click time, so it is the bean in the current list,
        // which onStickerClick may change.
        stickerAdapter.setOnItemClickListener((adapter, view, position) -> onStickerClick(stickerAdapter.getItem(position)));
        findViewById(R.id.chat_bottom_sticker_search).setOnClickListener(v -> {
            if (onSendListener != null) {
                onSendListener.onStickersSearch();
            }
        });
        // Each menu's id is copied into a local, so each lambda captures its own value.
        for (int[] menu : MENUS) {
            int id = menu[1];
            findViewById(menu[0]).setOnClickListener(v -> menuClick(id));
        }
        // Applies the translate and red-packet switches as the bar is built.
        refreshMenus();
    }

    private void send() {
        String text = input.getText().toString();
        // An empty text or a missing listener sends nothing; the input is not cleared here, and
        // that is left to clearInput.
        if (text.isEmpty() || onSendListener == null) {
            return;
        }
        // only the mentions still in the text are sent
        ArrayList<HashMap<String, Object>> mentioned = new ArrayList<>();
        // For example, with the mentions Ann and Bob and the text "hi @Ann", only Ann's map goes
        // out; the match is by substring, so "@Ann" anywhere in the text keeps it.
        for (HashMap<String, Object> at : atInfo) {
            if (text.contains("@" + at.get("name"))) {
                mentioned.add(at);
            }
        }
        onSendListener.onSendText(text, mentioned);
    }

    /** The panel's stickers: the add tile, the two game stickers, then the collected ones, loaded anew. */
    private void loadStickers() {
        // The cached list is shown at once, so the panel is not empty while the request runs.
        showStickers();
        // The cast needs the bar's context to be a LifecycleOwner, or it throws; the request asks
        // for the first page of at most 100 collected stickers of the signed-in account.
        HttpRequester.request((LifecycleOwner) getContext(), new StickersCollectGetListApi()
                        .setUserUid(ImChatSdk.getInstance().getAccount().getUserUid()).setPageNumber(1).setPageSize(100),
                new HttpCallback<HttpData<StickersCollectGetListApi.Response>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<StickersCollectGetListApi.Response> result) {
                        // Only a successful reply replaces the cache, and the list is then drawn
                        // again from it.
                        StickersCache.getInstance().setCollected(result.getData().getRows());
                        showStickers();
                    }
                });
    }

    /**
     * The list starts with three tiles that carry only an id (-99 the add tile, -10001 and -10002
     * the games), followed by the cached collected stickers, so collected ones start at index 3.
     */
    private void showStickers() {
        List<StickersBean> list = new ArrayList<>();
        for (String id : new String[]{"-99", "-10001", "-10002"}) {
            StickersBean bean = new StickersBean();
            bean.setId(id);
            list.add(bean);
        }
        list.addAll(StickersCache.getInstance().getCollected());
        stickerAdapter.setList(list);
    }

    /** The add tile searches the stickers; a game sticker (-10001 rock-paper-scissors, -10002 dice) is played here. */
    private void onStickerClick(StickersBean bean) {
        // Without a listener a tap does nothing, not even the search.
        if (onSendListener == null) {
            return;
        }
        if ("-99".equals(bean.getId())) {
            onSendListener.onStickersSearch();
            return;
        }
        // The game beans are the very objects in the adapter's list, so each tap overwrites their
        // type and result with a new random roll before sending; a collected sticker is sent as it
        // is.
        if ("-10001".equals(bean.getId())) {
            bean.setType(2);
            bean.setResult(String.valueOf(GameResultGenerator.randomGuessResult()));
        } else if ("-10002".equals(bean.getId())) {
            bean.setType(1);
            bean.setResult(String.valueOf(GameResultGenerator.randomDiceResult()));
        }
        onSendListener.onSendStickers(bean);
    }

    private void menuClick(int menuId) {
        // The panels close first; the translate icon beside the input and the panel's translate
        // item both arrive here as 1006.
        hidePanels();
        if (onMenuClickListener != null) {
            onMenuClickListener.onMenuClick(menuId);
        }
    }

    private void togglePanel(View panel) {
        // The state is read before hidePanels, which would make it GONE: a closed panel opens and
        // any other closes, while an open panel just closes. For example, with the menu open,
        // tapping stickers closes the menu and opens the stickers.
        boolean show = panel.getVisibility() != VISIBLE;
        hidePanels();
        if (show) {
            KeyboardUtils.hideSoftInput(input);
            panel.setVisibility(VISIBLE);
        }
    }

    private void hidePanels() {
        stickerPanel.setVisibility(GONE);
        menuPanel.setVisibility(GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onHoldTalk(View v, MotionEvent event) {
        // Every action returns true, so the view keeps getting the rest of the gesture after
        // ACTION_DOWN.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                holdTalkTv.setText(R.string.chat_bottom_release_send);
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                holdTalkTv.setText(R.string.chat_bottom_hold_talk);
                // A press shorter than 1000 ms is dropped: held 600 ms, stopRecording(false)
                // deletes the file; held 1500 ms, the file is sent.
                stopRecording(System.currentTimeMillis() - recordStart >= 1000L);
                return true;
            case MotionEvent.ACTION_CANCEL:
                holdTalkTv.setText(R.string.chat_bottom_hold_talk);
                // A cancelled gesture never sends.
                stopRecording(false);
                return true;
            default:
                return true;
        }
    }

    private void startRecording() {
        try {
            // Each recording gets a new file in the cache directory, named by the current time.
            voiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(voiceFile.getPath());
            recorder.prepare();
            recorder.start();
            // The time is taken after start, so the preparing time does not count toward the
            // one-second minimum.
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder is dropped, which turns the following stopRecording into
            // a no-op.
            recorder = null;
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            // stop can throw, for instance when almost nothing was recorded; the file is then not
            // sent.
            recorder.stop();
        } catch (Exception e) {
            send = false;
        }
        // The recorder is released in both cases and cleared, so a later release of the press
        // finds nothing to stop.
        recorder.release();
        recorder = null;
        // Without a listener the recording is deleted, as if it were too short.
        if (send && onSendListener != null) {
            onSendListener.onSendVoice(voiceFile.getPath());
        } else {
            voiceFile.delete();
        }
    }

    /** Touching the list closes the keyboard and the panels; while disabled, the list takes no touch. */
    public ChatBottomBar bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning true makes the list hand every event of the gesture to this listener,
                // whose onTouchEvent does nothing, so the list neither scrolls nor clicks;
                // otherwise a press only closes the panels and the keyboard, and the list keeps
                // the touch.
                if (!mEnabledRecyclerViewTouch) {
                    return true;
                }
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    hidePanels();
                    KeyboardUtils.hideSoftInput(input);
                }
                return false;
            }
        });
        // Returns the bar, so setup calls can be chained.
        return this;
    }

    /** The view above the bar that holds the list. */
    public ChatBottomBar setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    public void setOnChatBottomMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    /** Adds a listener to the voice button, on the left of the input. */
    public void addLeftMenuClick(View.OnClickListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        leftMenuClick = listener;
    }

    /** Shows the menus the app's switches allow: translation and red packets. */
    public void refreshMenus() {
        // Translation has two entry points, the icon beside the input and the panel item, and both
        // follow translateSwitch.
        translateIv.setVisibility(AppSwitches.translateSwitch ? VISIBLE : GONE);
        findViewById(R.id.chat_bottom_menu_translate).setVisibility(AppSwitches.translateSwitch ? VISIBLE : GONE);
        findViewById(R.id.chat_bottom_menu_red_packet).setVisibility(AppSwitches.redPackSwitch ? VISIBLE : GONE);
    }

    public void setActionEnabled(int menuId, boolean enabled) {
        // An id not in MENUS changes nothing, and the translate icon beside the input is not in
        // the table; disabled items are dimmed to 40 % opacity.
        for (int[] menu : MENUS) {
            if (menu[1] == menuId) {
                View view = findViewById(menu[0]);
                view.setEnabled(enabled);
                view.setAlpha(enabled ? 1f : 0.4f);
            }
        }
    }

    public ImageView getTranslateMenuWidget() {
        return translateIv;
    }

    public View getVideoCallMenuWidget() {
        return findViewById(R.id.chat_bottom_menu_video_call);
    }

    public View getVoiceCallMenuWidget() {
        return findViewById(R.id.chat_bottom_menu_voice_call);
    }

    public View getGeoMenuWidget() {
        return findViewById(R.id.chat_bottom_menu_geo);
    }

    public EditText getInput() {
        return input;
    }

    public void setMaxLength(int maxLength) {
        // Replaces every input filter with this one length limit.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void clearInput() {
        // Emptying the text also brings back the more button through the text watcher, and the
        // mentions are dropped with it.
        input.setText("");
        atInfo.clear();
    }

    /** Puts a saved draft back into the input, with its mentions. */
    public void setDraft(String text, ArrayList<HashMap<String, Object>> atUsers) {
        input.setText(text);
        input.setSelection(input.length());
        // The given mentions are copied into the bar's own list; null leaves none.
        atInfo.clear();
        if (atUsers != null) {
            atInfo.addAll(atUsers);
        }
    }

    public ArrayList<HashMap<String, Object>> getAtInfo() {
        // Returns the live list, so the caller's changes are seen by send.
        return atInfo;
    }

    /** Mentions a member at the cursor; withAt when the "@" is not typed already. */
    public void insertAt(String uid, String name, boolean withAt) {
        HashMap<String, Object> at = new HashMap<>();
        at.put("uid", uid);
        at.put("name", name);
        atInfo.add(at);
        // No selection gives -1, which is taken as 0.
        int cursor = Math.max(0, input.getSelectionStart());
        // where "@name" stands in the text, which the sender takes out and puts back
        at.put("start", withAt ? cursor : Math.max(0, cursor - 1));
        // Worked example: the name Ann at cursor 5 with withAt gives start 5 and end 9 and inserts
        // "@Ann " at 5; without withAt, the "@" typed at 4 leaves the cursor at 5, so start is 4,
        // end is 8 and only "Ann " is inserted.
        at.put("end", cursor + (withAt ? 1 : 0) + name.length());
        input.getText().insert(cursor, (withAt ? "@" : "") + name + " ");
        // If the input was not focused, gaining focus here also closes the panels through the
        // focus listener.
        input.requestFocus();
    }

    /** Mentions a member picked from a message (the "@" is added). */
    public void insertAtMember(String uid, String name) {
        insertAt(uid, name, true);
    }

    public void showQuote(String nickname, String content) {
        // An empty or null nickname shows the content alone; otherwise the line reads "nickname:
        // content".
        quoteTv.setText(TextUtils.isEmpty(nickname) ? content : nickname + ": " + content);
        quoteLayout.setVisibility(VISIBLE);
    }

    public TextView getQuoteContent() {
        return quoteTv;
    }

    public void clearQuote() {
        // Does not call onQuoteCancel; only the close button does that.
        quoteTv.setText(null);
        quoteLayout.setVisibility(GONE);
    }

    /** Replaces the input with a notice, while one may not speak. */
    public void showProhibit(String text) {
        // Hides the whole input row, the panels and the keyboard, so nothing can be typed or sent
        // until hideProhibit.
        prohibitTv.setText(text);
        prohibitTv.setVisibility(VISIBLE);
        inputLayout.setVisibility(GONE);
        hidePanels();
        KeyboardUtils.hideSoftInput(input);
    }

    public void updateProhibitText(String text) {
        // Changes the notice's text without changing what is shown.
        prohibitTv.setText(text);
    }

    public void hideProhibit() {
        // Brings back the input row only; the panels stay closed.
        prohibitTv.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
    }

    public void onKeyboardHidden() {
        if (mEnableKeyboardChange) {
            // Clearing focus lets the next tap on the input gain focus again and close the panels.
            input.clearFocus();
        }
    }

    public void setEnabledRecyclerViewTouch(boolean enabled) {
        mEnabledRecyclerViewTouch = enabled;
    }

    public void setEnableKeyboardChange(boolean enabled) {
        mEnableKeyboardChange = enabled;
    }
}
