/*
 * Shows a group's admin list and opens a contact picker to change admins or, for one role value,
 * the group master. `launch` stores the chat id and role as extras, and `initView` reads them
 * back. `onEvent` binds the clicks and then runs the first `loadAdmins`. Each successful load
 * replaces `members`, pushes it into the adapter and re-derives the layout from the adapter's item
 * count. When the adapter reports an item uid, it is sent to `setGroupAdmins`. A failure shows a
 * message and reloads, and returning from the admin picker with `RESULT_OK` also reloads.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.AdminAdapter;
import com.dalletor.im.chat.databinding.ActivityGroupSetManagerBinding;
import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRouter;
import unnamed.AppToast;
import unnamed.ErrorCodeMessages;
import unnamed.GroupMemberListCallback;
import unnamed.ImChatSdk;
import unnamed.ResultCallback;

public class GroupSetManagerActivity extends BaseActivity<ActivityGroupSetManagerBinding> {
    /**
     * Read from the "chatId" extra. It is passed to every SDK call and handed to the picker under
     * the key "mChatId".
     */
    public String chatId;
    public int groupRole;
    /**
     * Starts empty, and each successful load replaces the whole reference with the SDK's list.
     */
    public List<GroupMember> members = new ArrayList<>();
    public AdminAdapter adapter;

    @Override
    public void initView() {
        setTitle(getString(R.string.group_manager_set_manager));
        chatId = getIntent().getStringExtra("chatId");
        // A missing extra gives 0, which leaves the change-master row hidden.
        groupRole = getIntent().getIntExtra("groupRole", 0);
        // groupRole 为 2 时才显示更换群主入口
        if (groupRole == 2) {
            mBinding.groupChangeMasterLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.groupChangeMasterLayout.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mBinding.adminRv.setLayoutManager(layoutManager);
        // The layout is recomputed from the adapter's current data before the request for that uid
        // is sent, and the request is not awaited.
        adapter = new AdminAdapter(this, R.layout.item_admin, new AdminAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String uid) {
                updateAdminLayout();
                addAdmin(uid);
            }
        });
        mBinding.adminRv.setAdapter(adapter);
    }

    /**
     * The extra keys here must match the ones `initView` reads.
     */
    public static void launch(Context ctx, String chatId, int groupRole) {
        Intent intent = new Intent(ctx, GroupSetManagerActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("groupRole", groupRole);
        ctx.startActivity(intent);
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClicked);
        click(mBinding.groupChangeMasterLayout, this::onAddMasterClicked);
        click(mBinding.groupChangeAdminLayout, this::onChangeAdminClicked);
        // The first load runs only after the click handlers are bound.
        loadAdmins();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onChangeAdminClicked(View v) {
        Intent i = ActivityRouter.intentFor("com.dalletor.imsdk.contact.activity.GroupContactActivity");
        i.putExtra("mChatId", chatId);
        i.putExtra("operateType", 2);
        // Request code 104 is the value `onActivityResult` checks. The master picker below uses
        // plain `startActivity`, so nothing reloads after it closes.
        startActivityForResult(i, 104);
    }

    private void onAddMasterClicked(View view) {
        Intent i = ActivityRouter.intentFor("com.dalletor.imsdk.contact.activity.GroupContactActivity");
        i.putExtra("mChatId", chatId);
        i.putExtra("operateType", 1);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled picker or another request code leaves the list
        // untouched.
        if (resultCode == RESULT_OK && requestCode == 104) {
            loadAdmins();
        }
    }

    /**
     * Sends a single uid as a one-element list. Success changes nothing here; a failure says why and
     * reloads the list.
     */
    public final void addAdmin(String uid) {
        ArrayList<String> uids = new ArrayList<>();
        uids.add(uid);
        ImChatSdk.getInstance().setGroupAdmins(chatId, uids, false, new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Uses the message mapped for the error code, falling back to the SDK's own text.
                AppToast.showToast(ErrorCodeMessages.getInstance().getMessageOrDefault(code, errorMsg));
                // Reloads so the shown list matches the server again after a failed change.
                loadAdmins();
            }
        });
    }

    public final void loadAdmins() {
        ImChatSdk.getInstance().requestGroupAdminList(chatId, new GroupMemberListCallback() {
            @Override
            public void onSuccess(List<GroupMember> list) {
                members = list;
                refreshAdminList();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    public final void refreshAdminList() {
        // An empty result empties the list too. Visibility is then decided from the adapter's data.
        adapter.setList(members);
        updateAdminLayout();
    }

    public final void updateAdminLayout() {
        // For example, 3 admins make the list visible and give the change-admin row the
        // top-rounded background. 0 admins hide the list and use the fully rounded background.
        if (adapter.getData().size() > 0) {
            mBinding.groupAdminList.setVisibility(View.VISIBLE);
            mBinding.groupChangeAdminLayout.setBackgroundResource(R.drawable.selector_top_round_corner_12_white);
        } else {
            mBinding.groupAdminList.setVisibility(View.GONE);
            mBinding.groupChangeAdminLayout.setBackgroundResource(R.drawable.selector_round_corner_12_white);
        }
    }
}
