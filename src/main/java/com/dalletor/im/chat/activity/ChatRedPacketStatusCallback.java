/*
 * Turns a red-packet status reply into a centred XPopup dialog shown over the chat activity that
 * made this callback. The constructor keeps the activity, packet id, message and its content.
 * onSucceed reads the status and builds the dialog. The dialog's open button sends a second
 * request, and that reply updates the same message object, saves it under the owner's chatId and
 * asks the owner to redraw it.
 */
package com.dalletor.im.chat.activity;

import android.text.TextUtils;
import android.view.View;

import com.dalletor.base.http.HttpData;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.api.RedPacketReceiveApi;
import com.dalletor.im.chat.api.RedPacketStatusApi;
import com.dalletor.im.chat.databinding.PopRedEnvelopeBinding;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.RedPackMsgContent;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.MessageStore;

/**
 * A tapped red packet's status opens the red envelope (PopRedEnvelopeBinding): one still to be
 * had (status 0) can be opened, which receives it (RedPacketReceiveApi) and marks the message
 * received (msgStatus 1); any other status shows the packet as taken.
 */
public class ChatRedPacketStatusCallback extends HttpCallback<HttpData<RedPacketStatusApi.Result>> {
    private final ChatActivity<?> owner;
    private final String redPacketId;
    private final MsgBean msg;
    private final RedPackMsgContent content;

    public ChatRedPacketStatusCallback(ChatActivity<?> owner, EmptyHttpListener<?> listener, String redPacketId,
                                       MsgBean msg, RedPackMsgContent content) {
        super(listener);
        this.owner = owner;
        this.redPacketId = redPacketId;
        this.msg = msg;
        this.content = content;
    }

    @Override
    public void onSucceed(HttpData<RedPacketStatusApi.Result> data) {
        // A reply with no data makes both flags false, so the dialog shows the gone text with no
        // open button. For example, status 1 gives open false and received true, and status 2
        // gives both false.
        boolean open = data.getData() != null && data.getData().getRedPacketStatus() == 0;
        boolean received = data.getData() != null && data.getData().getRedPacketStatus() == 1;
        new XPopup.Builder(owner).asCustom(new CenterPopupView(owner) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.pop_red_envelope;
            }

            @Override
            protected void onCreate() {
                PopRedEnvelopeBinding binding = PopRedEnvelopeBinding.bind(getPopupImplView());
                // An empty sender nickname falls back to the chat's own name.
                String sender = TextUtils.isEmpty(msg.getFromNickName()) ? owner.chatName : msg.getFromNickName();
                binding.envelopeSendNickTv.setText(owner.getString(R.string.chat_red_packet_sender, sender));
                // Only an openable packet shows its own title as the greeting; otherwise the text
                // says whether it was received or is gone.
                binding.greetingsResultTv.setText(open ? content.getTitle()
                        : owner.getString(received ? R.string.chat_red_packet_received : R.string.chat_red_packet_gone));
                // Only an openable packet gets the open button; every other case can only be
                // closed.
                binding.openIv.setVisibility(open ? View.VISIBLE : View.GONE);
                binding.redEnvelopeCloseIv.setOnClickListener(v -> dismiss());
                // The receive request runs through the owner activity with an empty listener, so
                // the dialog itself shows no loading state.
                binding.openIv.setOnClickListener(v -> HttpRequester.request(owner, new RedPacketReceiveApi().setRedPacketId(redPacketId),
                        new HttpCallback<HttpData<RedPacketStatusApi.Result>>(new EmptyHttpListener<>()) {
                            @Override
                            public void onSucceed(HttpData<RedPacketStatusApi.Result> result) {
                                binding.openIv.setVisibility(View.GONE);
                                binding.greetingsResultTv.setText(R.string.chat_red_packet_received);
                                // The status from the receive reply is copied onto the message
                                // before it is saved and redrawn, so the stored message and the
                                // shown one agree.
                                msg.setMsgStatus(result.getData().getRedPacketStatus());
                                MessageStore.getInstance().saveMessage(msg, owner.chatId);
                                owner.notifyMsgChanged(msg);
                            }
                        }));
            }
        }).show();
    }
}
