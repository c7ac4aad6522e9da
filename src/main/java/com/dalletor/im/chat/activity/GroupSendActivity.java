/*
 * Composes a mass message and sends it in three ordered server steps. The picked receivers live in
 * memberAdapter's data, and send() checks the input. It then creates a label over the picked users
 * and groups, which returns labelId. A text send goes straight to that label as type 0. A file
 * send first goes through the shared UploadManager, whose listener sends the type 5 message when
 * this file's upload ends. The fields attach and labelId are shared between send() and that
 * listener. The loading dialog shown in send() stays up until the last step succeeds or any step
 * fails.
 */
package com.dalletor.im.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.oss.SimpleUploadListener;
import com.dalletor.base.oss.UploadListener;
import com.dalletor.base.oss.UploadManager;
import com.dalletor.base.oss.core.UploadResult;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.GroupSendSelectMemberAdapter;
import com.dalletor.im.chat.api.GroupSendLabelAddApi;
import com.dalletor.im.chat.api.GroupSendMessagesApi;
import com.dalletor.im.chat.api.GroupSendSendMessageApi;
import com.dalletor.im.chat.bean.ContactSelectVO;
import com.dalletor.im.chat.databinding.ActivityGroupSendBinding;
import com.dalletor.imsdk.contact.db.ContactDaoManager;
import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.db.greendao.GroupEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.ConversationListCallback;
import unnamed.EmptyHttpListener;
import unnamed.GroupDbHelper;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.JsonUtils;

/**
 * A new group send: the receivers (users and groups picked from the user's chats), the label they
 * are saved under and a text or a file (picked in FileSelectorActivity); sending saves the label,
 * uploads the file, then sends the message to the label.
 */
public class GroupSendActivity extends BaseActivity<ActivityGroupSendBinding> {
    /**
     * Its data is the receiver list that send() splits into user uids and group ids; the click
     * listener in onEvent treats the last cell as the add button when showAdd is set.
     */
    public final GroupSendSelectMemberAdapter memberAdapter = new GroupSendSelectMemberAdapter(true);
    /**
     * Read once in initView from the login model; used as the owner of the label and message, and
     * to look up friends.
     */
    private String userUid;
    /**
     * The chosen file; kept when the type is switched, so switching back to attachment shows it
     * again.
     */
    private File attach;
    /**
     * Set only when the label request succeeds; the upload listener needs it to know which label
     * the uploaded file goes to.
     */
    private String labelId;
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. Only the first picked path is used; a cancelled pick or an empty list leaves
     * the current attachment unchanged.
     */
    private final ActivityResultLauncher<Intent> fileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                ArrayList<String> paths = result.getData() == null ? null : result.getData().getStringArrayListExtra("pathList");
                if (result.getResultCode() == RESULT_OK && paths != null && !paths.isEmpty()) {
                    showAttach(new File(paths.get(0)));
                }
            });
    /** The file, once uploaded, goes to the label as a file message (type 5). */
    private final UploadListener uploadListener = new SimpleUploadListener() {
        @Override
        public void onSuccess(String localPath, UploadResult result) {
            // UploadManager is shared, so only an upload of this exact path, after the label
            // exists, leads to a send here.
            if (attach != null && localPath.equals(attach.getPath()) && labelId != null) {
                GroupSendMessagesApi.FileBody body = new GroupSendMessagesApi.FileBody();
                body.setPath(result.getUrl());
                body.setName(attach.getName());
                // Example: "report.pdf" gives "pdf".
                body.setExt(extension(attach));
                body.setSize(attach.length());
                // sendTo ends the flow: it hides the dialog and finishes the activity on success.
                sendTo(labelId, 5, JsonUtils.getGson().toJson(body));
            }
        }

        @Override
        public void onFail(String localPath, Exception e) {
            // Only this file's failure ends the wait; failures of other uploads are ignored.
            if (attach != null && localPath.equals(attach.getPath())) {
                hideDialog();
                ToastUtils.showShort(e.getMessage());
            }
        }
    };

    @Override
    public void beforeInitView() {
        // the layout has its own title bar
        mBinding = ActivityGroupSendBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }

    @Override
    public void initView() {
        // Dereferences the login model, so a logged-in user is required here.
        userUid = AppPreferences.getInstance().getLoginModel().getUserUID();
        mBinding.flActionBar.tvTitle.setText(R.string.group_send_title);
        // Six receiver cells per grid row.
        mBinding.memberRv.setLayoutManager(new GridLayoutManager(this, 6));
        mBinding.memberRv.setAdapter(memberAdapter);
        // Starts empty, so send() refuses until receivers are picked.
        memberAdapter.setData(new ArrayList<>());
        // Paired with the unregister in onDestroy, so the listener lives exactly as long as this
        // activity.
        UploadManager.getInstance().registerListener(uploadListener);
    }

    @Override
    public void onEvent() {
        click(mBinding.flActionBar.ivLeftBack, v -> finish());
        memberAdapter.setOnItemClickListener((position, showAdd) -> {
            // Only the trailing add cell opens the picker; taps on receiver cells do nothing.
            if (showAdd && position == memberAdapter.getItemCount() - 1) {
                pickReceivers();
            }
        });
        click(mBinding.sendTv, v -> send());
        // Re-runs showAttach with the same file, so the visibility follows the newly checked type.
        mBinding.typeRg.setOnCheckedChangeListener((group, checkedId) -> showAttach(attach));
        // Both the add button and the reselect button open the same picker; the result arrives in
        // fileLauncher's callback.
        click(mBinding.addAttachLl, v -> fileLauncher.launch(new Intent(this, FileSelectorActivity.class)));
        click(mBinding.attachReselect, v -> fileLauncher.launch(new Intent(this, FileSelectorActivity.class)));
    }

    /** The text box, or the chosen file (else the add button) when sending an attachment. */
    private void showAttach(File file) {
        attach = file;
        boolean attaching = mBinding.attachRb.isChecked();
        mBinding.textEdt.setVisibility(attaching ? View.GONE : View.VISIBLE);
        // Example: attachment type with no file shows only the add button; with a file it shows
        // the file card and the reselect button; text type shows only the text box.
        mBinding.addAttachLl.setVisibility(attaching && file == null ? View.VISIBLE : View.GONE);
        mBinding.fileLayout.setVisibility(attaching && file != null ? View.VISIBLE : View.GONE);
        // The reselect button is shown exactly when the file card is.
        mBinding.attachReselect.setVisibility(mBinding.fileLayout.getVisibility());
        if (file != null) {
            mBinding.fileNameTv.setText(file.getName());
            mBinding.fileSizeTv.setText(Formatter.formatShortFileSize(this, file.length()));
            mBinding.fileSuffixTv.setText(extension(file));
        }
    }

    private static String extension(File file) {
        int dot = file.getName().lastIndexOf('.');
        // No dot gives ""; "a.tar.gz" gives "gz"; "name." gives "".
        return dot < 0 ? "" : file.getName().substring(dot + 1);
    }

    /** The user's chats, to tick the receivers among them. */
    private void pickReceivers() {
        // Each pick replaces the whole receiver list; nothing picked earlier is pre-ticked in the
        // dialog.
        ImChatSdk.getInstance().loadConversationList(false, new ConversationListCallback() {
            @Override
            public void onSuccess(List<ConversationEntity> list) {
                List<ContactSelectVO> choices = new ArrayList<>();
                String[] names = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    ContactSelectVO choice = receiver(list.get(i));
                    choices.add(choice);
                    // Falls back to the id when the name is empty; for example, a group whose name
                    // is empty is listed by its group id.
                    names[i] = choice.type == ContactSelectVO.TYPE_GROUP
                            ? (TextUtils.isEmpty(choice.group.getGroupName()) ? choice.group.getGroupId() : choice.group.getGroupName())
                            : (TextUtils.isEmpty(choice.contact.getNickNameOrUserName()) ? choice.contact.getUserUid() : choice.contact.getNickNameOrUserName());
                }
                // All items start unticked. Ticks are recorded by index, which matches choices
                // because both arrays were filled in the same loop.
                boolean[] checked = new boolean[names.length];
                new AlertDialog.Builder(GroupSendActivity.this).setTitle(R.string.group_send_receivers)
                        .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            List<ContactSelectVO> picked = new ArrayList<>();
                            for (int i = 0; i < checked.length; i++) {
                                if (checked[i]) {
                                    picked.add(choices.get(i));
                                }
                            }
                            // Pressing OK with nothing ticked sets an empty list, which send()
                            // then rejects.
                            memberAdapter.setData(picked);
                        })
                        .show();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /** The group or user of a chat, as stored here, else just its id. */
    private ContactSelectVO receiver(ConversationEntity conversation) {
        ContactSelectVO vo = new ContactSelectVO();
        String peer = conversation.getPeerUid();
        // Dialog type 1 is treated as a group; any other value is treated as a one-to-one chat.
        if (conversation.getDialogType() == 1) {
            vo.type = ContactSelectVO.TYPE_GROUP;
            vo.group = GroupDbHelper.getInstance().getGroupEntity(peer);
            // A group missing from the local database still gets an entity carrying the peer id,
            // so the dialog and send() never see a null group.
            if (vo.group == null) {
                vo.group = new GroupEntity();
                vo.group.setGroupId(peer);
            }
        } else {
            vo.type = ContactSelectVO.TYPE_CONTACT;
            vo.contact = ContactDaoManager.getInstance().getFriendInfo(userUid, peer);
            // Likewise a non-friend becomes a bare contact holding only the peer uid.
            if (vo.contact == null) {
                vo.contact = new ContactEntity();
                vo.contact.setUserUid(peer);
            }
        }
        return vo;
    }

    private void send() {
        // Both are trimmed, so a label or text made only of spaces counts as empty.
        String label = mBinding.labelEdt.getText().toString().trim();
        String text = mBinding.textEdt.getText().toString().trim();
        // Checked in order: receivers, then label, then text or file by the checked type. The
        // first failure shows its toast and nothing is sent.
        if (memberAdapter.getData().isEmpty()) {
            ToastUtils.showShort(R.string.group_send_no_receivers);
            return;
        }
        if (label.isEmpty()) {
            ToastUtils.showShort(R.string.group_send_no_label);
            return;
        }
        boolean attaching = mBinding.attachRb.isChecked();
        // Text is required only for a text send and a file only for an attachment send; the other
        // one may be empty.
        if (attaching ? attach == null : text.isEmpty()) {
            ToastUtils.showShort(attaching ? R.string.group_send_no_attach : R.string.group_send_no_text);
            return;
        }
        List<String> users = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        for (ContactSelectVO receiver : memberAdapter.getData()) {
            if (receiver.type == ContactSelectVO.TYPE_GROUP) {
                groups.add(receiver.group.getGroupId());
            } else {
                users.add(receiver.contact.getUserUid());
            }
        }
        // Built even when attaching, but only used by the text branch.
        GroupSendMessagesApi.TextBody body = new GroupSendMessagesApi.TextBody();
        body.setContent(text);
        // Stays up across label, upload and send; every failure branch and the final success hide
        // it.
        showLoadingDialog("");
        // The label comes first because both message paths send to the id it returns.
        HttpRequester.request(this, new GroupSendLabelAddApi().setUserUid(userUid).setLabel(label).setUserUidList(users).setGroupUidList(groups),
                new HttpCallback<HttpData<String>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        labelId = result.getData();
                        if (attaching) {
                            // Returns at once; the outcome arrives in uploadListener, which sends
                            // the file message or hides the dialog.
                            UploadManager.getInstance().upload(attach.getPath(), 5, attach.getName());
                        } else {
                            sendTo(labelId, 0, JsonUtils.getGson().toJson(body));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        HttpExceptionHandler.resolveException(e, true);
                    }
                });
    }

    /** A message of the type (0 text, 5 file) to the label's receivers. */
    private void sendTo(String labelId, int mtype, String body) {
        // Success is the end of the whole send: the dialog hides, a toast shows and the page
        // closes, and the list page reloads in its onResume.
        HttpRequester.request(this, new GroupSendSendMessageApi().setUserUid(userUid).setLabelId(labelId).setMtype(mtype).setBody(body),
                new HttpCallback<HttpData<Boolean>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        hideDialog();
                        ToastUtils.showShort(R.string.group_send_done);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        HttpExceptionHandler.resolveException(e, true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Without this, the shared UploadManager would keep calling into a destroyed activity.
        UploadManager.getInstance().unregisterListener(uploadListener);
        super.onDestroy();
    }
}
