/*
 * Shows a stored file message's name, size and location, and lets the user open the file or
 * forward the message. initView looks the message up by chat id and key. The "..." popup then
 * calls open, which builds a view intent, or starts ContactsSelectActivity for this single
 * message.
 */
package com.dalletor.im.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;
import com.dalletor.im.chat.pop.FileDetailActionPop;
import com.dalletor.imsdk.cache.file.FileUtil;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.lxj.xpopup.XPopup;

import unnamed.ImChatSdk;
import unnamed.MsgContentHelper;

/**
 * A file message's file: its name, size and where it is. "..." offers to open it (with the app
 * the system picks for its type) or to forward the message.
 */
public class FileDetailActivity extends BaseActivity<ActivityChatPlainBinding> {
    private MsgBean msg;

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_file_detail));
        setRightTvText("...");
        showRightTv(true);
        msg = ImChatSdk.getInstance().getMessageByKey(getIntent().getStringExtra("chatId"),
                getIntent().getStringExtra("msgFp"));
        // A key with no stored message leaves the text empty.
        if (msg != null) {
            // Three lines are built: the two parts of the file-name info, then the second part of
            // the file info, which open also uses as the file's path.
            mBinding.tvContent.setText(MsgContentHelper.getFileNameInfo(msg).first + "\n" + MsgContentHelper.getFileNameInfo(msg).second
                    + "\n" + MsgContentHelper.getFileInfo(msg).second);
        }
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, v -> new XPopup.Builder(this).asCustom(new FileDetailActionPop(this)
                .setActionListener(new FileDetailActionPop.ActionListener() {
                    @Override
                    public void onOpen() {
                        open();
                    }

                    @Override
                    public void onForward() {
                        // Action 274 forwards only this message. The isGroup extra this screen
                        // received is passed on as isGroupMsg, which chooses the pre-check type
                        // there.
                        startActivity(new Intent(FileDetailActivity.this, ContactsSelectActivity.class).putExtra("action", 274)
                                .putExtra("chatId", msg.getTargetId()).putExtra("msgFp", msg.getFp())
                                .putExtra("isGroupMsg", getIntent().getBooleanExtra("isGroup", false)));
                    }
                })).show());
    }

    private void open() {
        String path = MsgContentHelper.getFileInfo(msg).second;
        // A path starting with "http" is opened as a web URI; any other path is opened as a local
        // file URI.
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(FileUtil.toFile(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type));
    }
}
