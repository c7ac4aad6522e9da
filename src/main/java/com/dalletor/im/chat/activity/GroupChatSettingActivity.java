/*
 * Loads a group's detail, settings and members through the SDK and connects the screen's controls
 * to SDK calls. onEvent starts the detail and settings requests. The detail reply sets the role,
 * and only then are members loaded, so the member adapter sees that role. The switches get their
 * click handlers only after the settings arrive, and each change is undone if the server refuses
 * it.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.GroupSettingMemberAdapter;
import com.dalletor.im.chat.databinding.ActivityGroupChatSettingBinding;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.http.api.GroupSettingApi;
import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

import unnamed.GroupDetailCallback;
import unnamed.GroupMembersCallback;
import unnamed.GroupSettingsCallback;
import unnamed.ImChatSdk;
import unnamed.OperationCallback;

/**
 * A group chat's settings: the first members, the group switches (everyone muted, members may
 * invite), the admins screen for the owner and admins, and clearing the chat history, after which the
 * chat gets RESULT_OK with isClearHistory and reloads its messages.
 */
public class GroupChatSettingActivity extends BaseActivity<ActivityGroupChatSettingBinding> {
    private String chatId;
    /**
     * Holds the user's role in the group from the detail reply, 0 until it arrives. Roles 1 and 2
     * unlock member management in the list.
     */
    private int role;

    public static Intent newIntent(Context context, String chatId, String chatName, String chatAvatar) {
        // chatName and chatAvatar travel in the intent, but this screen reads only chatId.
        return new Intent(context, GroupChatSettingActivity.class).putExtra("chatId", chatId).putExtra("chatName", chatName)
                .putExtra("chatAvatar", chatAvatar);
    }

    @Override
    public void initView() {
        chatId = getIntent().getStringExtra("chatId");
        setTitle(getString(R.string.chat_group_setting_title));
        mBinding.rvMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onEvent() {
        // Failures of the detail, settings and member loads are ignored, which leaves the screen
        // as it was built.
        ImChatSdk.getInstance().loadGroupDetail(chatId, new GroupDetailCallback() {
            @Override
            public void onSuccess(GroupEntity group) {
                role = group.getUserGroupRole();
                loadMembers();
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        ImChatSdk.getInstance().loadGroupSettings(chatId, new GroupSettingsCallback() {
            @Override
            public void onSuccess(GroupSettingApi.Result settings) {
                mBinding.swMuteAll.setChecked(settings.isProhibit());
                mBinding.swInvite.setChecked(settings.isInvite());
                // isChecked is read inside the click, so the state sent is the new one after the
                // toggle.
                click(mBinding.swMuteAll, v -> ImChatSdk.getInstance().setMuteAll(chatId, mBinding.swMuteAll.isChecked(), undoOnFail(mBinding.swMuteAll)));
                click(mBinding.swInvite, v -> ImChatSdk.getInstance().setGroupInviteEnabled(chatId, mBinding.swInvite.isChecked(), undoOnFail(mBinding.swInvite)));
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        // The role is passed as it is at tap time, which is 0 if the detail has not loaded yet.
        click(mBinding.tvSetManager, v -> GroupSetManagerActivity.launch(this, chatId, role));
        click(mBinding.tvClearHistory, v -> {
            // The result is returned without waiting for the deletion; the chat reloads its
            // messages when it sees isClearHistory.
            ImChatSdk.getInstance().deleteConversationAll(chatId);
            setResult(RESULT_OK, new Intent().putExtra("isClearHistory", true));
            finish();
        });
    }

    private void loadMembers() {
        ImChatSdk.getInstance().loadGroupMembers(chatId, new GroupMembersCallback() {
            @Override
            public void onMembersLoaded(List<GroupMember> list) {
                // Members can be managed from the list only when the role is 1 or 2.
                mBinding.rvMember.setAdapter(new GroupSettingMemberAdapter(list, role == 1 || role == 2));
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /** Puts a switch back when the server refuses its change. */
    private OperationCallback undoOnFail(android.widget.Switch view) {
        return new OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
                // Flips the switch back to its state before the tap. setChecked does not fire the
                // click handler, so no new request is sent.
                view.setChecked(!view.isChecked());
            }
        };
    }
}
