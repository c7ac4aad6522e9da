/*
 * Lets the user pick group members for a role change. initView reads the chat ID and operateType
 * and shows the other members in a pick adapter, with single pick for the owner case. confirm
 * sends either one UID to changeGroupRole or all picked UIDs to setGroupAdmins. Only a successful
 * call sets RESULT_OK and finishes; a failure shows the message and leaves the screen open.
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

import unnamed.GroupMembersCallback;
import unnamed.ImChatSdk;
import unnamed.OperationCallback;

/**
 * Picks members of group mChatId other than the user: operateType 1 one member who becomes the
 * owner, 2 members who become admins (then RESULT_OK).
 */
public class GroupContactActivity extends BaseActivity<ActivityMessageListBinding> {
    private String chatId;
    private int operateType;
    public MemberPickAdapter adapter;

    @Override
    public void initView() {
        chatId = getIntent().getStringExtra("mChatId");
        // A missing operateType defaults to 2, so any value other than 1 takes the admin path.
        operateType = getIntent().getIntExtra("operateType", 2);
        setTitle(getString(operateType == 1 ? R.string.contact_pick_owner : R.string.contact_pick_admins));
        setRightTvText(getString(R.string.base_popup_confirm));
        showRightTv(true);
        // Single pick when choosing an owner, so picked holds at most one UID in that case.
        adapter = new MemberPickAdapter(operateType == 1);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(adapter);
        // Read once, before the request; the callback compares each member with this UID to leave
        // the signed-in user out of the list.
        String me = ImChatSdk.getInstance().getAccount().getUserUid();
        ImChatSdk.getInstance().loadGroupMembers(chatId, new GroupMembersCallback() {
            @Override
            public void onMembersLoaded(List<GroupMember> list) {
                List<GroupMember> others = new ArrayList<>();
                for (GroupMember member : list) {
                    if (!member.getUserUid().equals(me)) {
                        others.add(member);
                    }
                }
                adapter.setList(others);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, v -> confirm());
    }

    private void confirm() {
        // With nothing picked, no request is sent and no result is set.
        if (adapter.picked.isEmpty()) {
            return;
        }
        OperationCallback done = new OperationCallback() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        };
        if (operateType == 1) {
            // The single-pick adapter keeps one UID at most, and the empty check above keeps
            // get(0) in range.
            ImChatSdk.getInstance().changeGroupRole(chatId, adapter.picked.get(0), done);
        } else {
            // The whole picked list goes with true; both paths share the same done callback.
            ImChatSdk.getInstance().setGroupAdmins(chatId, adapter.picked, true, done);
        }
    }
}
