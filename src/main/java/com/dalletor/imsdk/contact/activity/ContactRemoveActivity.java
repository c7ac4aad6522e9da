/*
 * Lets the user pick group members for a call. initView loads the members of mChatId through the
 * SDK, drops those whose IDs are in invitedContactIds, and fills a multi-pick adapter. The confirm
 * button passes the picked IDs to the call manager and closes the screen. Confirming with nothing
 * picked does nothing.
 */
package com.dalletor.imsdk.contact.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityMessageListBinding;
import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallManager;
import unnamed.GroupMembersCallback;
import unnamed.ImChatSdk;

/**
 * Picks the members of group mChatId to call, leaving out those in invitedContactIds; confirming
 * starts the group call (video when isGroupCallVideo) with them.
 */
public class ContactRemoveActivity extends BaseActivity<ActivityMessageListBinding> {
    public MemberPickAdapter adapter;

    @Override
    public void initView() {
        setTitle(getString(R.string.contact_pick_call_members));
        setRightTvText(getString(R.string.base_popup_confirm));
        showRightTv(true);
        // false allows several picks; the picked user IDs collect in adapter.picked.
        adapter = new MemberPickAdapter(false);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(adapter);
        // May be null when the extra is absent; the filter below then keeps every member.
        ArrayList<String> invited = getIntent().getStringArrayListExtra("invitedContactIds");
        ImChatSdk.getInstance().loadGroupMembers(getIntent().getStringExtra("mChatId"), new GroupMembersCallback() {
            @Override
            public void onMembersLoaded(List<GroupMember> list) {
                List<GroupMember> left = new ArrayList<>();
                for (GroupMember member : list) {
                    // contains compares with equals, so a member is dropped only when its exact
                    // UID string is in the invited list.
                    if (invited == null || !invited.contains(member.getUserUid())) {
                        left.add(member);
                    }
                }
                adapter.setList(left);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, v -> {
            if (adapter.picked.isEmpty()) {
                return;
            }
            // The video flag defaults to false, so a missing extra starts a non-video group call.
            CallManager.getInstance().startGroupCall(getIntent().getBooleanExtra("isGroupCallVideo", false),
                    getIntent().getStringExtra("mChatId"), adapter.picked);
            finish();
        });
    }
}
