/*
 * Lists the user's conversations as forward targets and forwards the chosen messages to the one
 * tapped. initView turns the message keys from the intent into stored messages, loads the
 * conversation list and starts a name lookup for each peer. A tap builds a confirmation text. On
 * confirmation, forward runs a server pre-check and then queues the remaining messages for
 * sending. The names map is shared between the lookups and the adapter, which reads it on every
 * bind.
 */
package com.dalletor.im.chat.activity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityMessageListBinding;
import com.dalletor.im.chat.pop.MessageForwardConfirmPopup;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.http.api.MessageForwardPreCheckApi;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConversationListCallback;
import unnamed.ForwardPreCheckCallback;
import unnamed.ForwardTask;
import unnamed.ImChatSdk;

/**
 * Picks the chat (a contact or a group, from the user's conversations) to forward messages to:
 * action 274 one message (msgFp), 275 several (msgFpList), merged into one record when isMergeMsg.
 * After a confirmation, the messages the server still allows are forwarded and the screen returns
 * RESULT_OK.
 */
public class ContactsSelectActivity extends BaseActivity<ActivityMessageListBinding> {
    /**
     * Maps a peer id to its display name. Each entry holds the id first and is overwritten once a
     * lookup returns a non-empty name.
     */
    private final Map<String, String> names = new HashMap<>();
    /**
     * Holds the messages to forward, in intent order. Keys with no stored message are dropped, so
     * this list can be shorter than the key list.
     */
    private final List<MsgBean> msgs = new ArrayList<>();
    private boolean isMerge;
    private final BaseQuickAdapter<ConversationEntity, BaseViewHolder> adapter =
            new BaseQuickAdapter<ConversationEntity, BaseViewHolder>(R.layout.item_message_row) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, ConversationEntity item) {
                    // The group label is set on the second line but shown only for dialog type 1;
                    // for every other type that line is hidden.
                    holder.setText(R.id.tv_name, names.get(item.getPeerUid()))
                            .setText(R.id.tv_content, R.string.chat_contacts_group)
                            .setGone(R.id.tv_content, item.getDialogType() != 1);
                }
            };

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_contacts_select));
        String chatId = getIntent().getStringExtra("chatId");
        // A missing action extra defaults to 274: msgFp is wrapped in a one-item list. Any other
        // action reads msgFpList instead.
        List<String> fps = getIntent().getIntExtra("action", 274) == 274
                ? Collections.singletonList(getIntent().getStringExtra("msgFp")) : getIntent().getStringArrayListExtra("msgFpList");
        for (String fp : fps) {
            MsgBean msg = ImChatSdk.getInstance().getMessageByKey(chatId, fp);
            if (msg != null) {
                msgs.add(msg);
            }
        }
        isMerge = getIntent().getBooleanExtra("isMergeMsg", false);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(adapter);
        // Names are seeded before setList, so every row has something to bind while the lookups
        // are still running.
        ImChatSdk.getInstance().loadConversationList(false, new ConversationListCallback() {
            @Override
            public void onSuccess(List<ConversationEntity> list) {
                for (ConversationEntity conversation : list) {
                    loadName(conversation);
                }
                adapter.setList(list);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void onEvent() {
        // Each tap opens the confirmation for the conversation in that row.
        adapter.setOnItemClickListener((a, view, position) -> confirm(adapter.getItem(position)));
    }

    /** A user's nickname or a group's name, shown as the peer's id until it is loaded. */
    private void loadName(ConversationEntity conversation) {
        String peer = conversation.getPeerUid();
        // Seeding the id first keeps a row from binding a null name while the lookup is pending.
        // The id also stays shown if the lookup returns an empty name.
        names.put(peer, peer);
        ImChatSdk.getInstance().loadPeerName(peer, conversation.getDialogType() == 1, (name, avatar) -> showName(peer, name));
    }

    private void showName(String peer, String name) {
        if (!TextUtils.isEmpty(name)) {
            names.put(peer, name);
            // Rebinds every row, since the row holding this peer is not tracked. This runs once
            // for each peer whose name resolves.
            adapter.notifyDataSetChanged();
        }
    }

    private void confirm(ConversationEntity target) {
        String content;
        // A merged forward is described by its count; for example, 3 messages give the merge
        // summary with 3. Otherwise each message's summary is listed, one per line.
        if (isMerge) {
            content = getString(R.string.chat_forward_merge_summary, msgs.size());
        } else {
            List<String> summaries = new ArrayList<>();
            for (MsgBean msg : msgs) {
                summaries.add(BaseMessageHolder.summary(this, msg));
            }
            content = TextUtils.join("\n", summaries);
        }
        // Touching outside cannot dismiss the confirmation; only its confirm action calls forward
        // for the tapped target.
        new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(new MessageForwardConfirmPopup(this,
                Collections.singletonList(names.get(target.getPeerUid())), content, () -> forward(target))).show();
    }

    /** Forwards what the server still allows (recalled messages are left out). */
    private void forward(ConversationEntity target) {
        // Each pre-check entry pairs a message's target id with its server message id.
        List<MessageForwardPreCheckApi.Body> bodies = new ArrayList<>();
        for (MsgBean msg : msgs) {
            bodies.add(new MessageForwardPreCheckApi.Body(msg.getTargetId(), msg.getsMsgId()));
        }
        showLoadingDialog("");
        // Type 2 is sent when the caller flagged the messages as group messages, otherwise type 1.
        // The loading dialog stays up until one of the callbacks hides it.
        ImChatSdk.getInstance().enqueueForwardCheck(bodies, getIntent().getBooleanExtra("isGroupMsg", false) ? 2 : 1,
                new ForwardPreCheckCallback() {
                    @Override
                    public void onSuccess(List<String> unavailable) {
                        ArrayList<MsgBean> allowed = new ArrayList<>();
                        for (MsgBean msg : msgs) {
                            // Messages whose server id is in the unavailable list are skipped; for
                            // example, 3 messages with 1 unavailable forward 2.
                            if (!unavailable.contains(msg.getsMsgId())) {
                                allowed.add(msg);
                            }
                        }
                        // When none remain, nothing is sent and the screen stays open so another
                        // target can be picked.
                        if (allowed.isEmpty()) {
                            hideDialog();
                            ToastUtils.showShort(R.string.chat_forward_unavailable);
                            return;
                        }
                        ArrayList<ForwardTask.Target> targets = new ArrayList<>();
                        // There is a single target, marked as a group when its dialog type is 1.
                        targets.add(new ForwardTask.Target(target.getPeerUid(), target.getDialogType() == 1));
                        ImChatSdk.getInstance().enqueueForward(allowed, targets, isMerge,
                                getString(R.string.chat_forward_merge_title), sent -> {
                                    hideDialog();
                                    ToastUtils.showShort(R.string.chat_forward_success);
                                    // RESULT_OK is set only after the SDK reports that the forward
                                    // is done, and then the screen closes.
                                    setResult(RESULT_OK);
                                    finish();
                                });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        hideDialog();
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
