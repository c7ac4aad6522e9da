/*
 * Receives the result of marking a group notice read: failure shows the mapped error toast,
 * success sets the activity's cached notice read status to 1, so later refreshes hide it.
 */
package com.dalletor.im.chat.activity;

import unnamed.AppToast;
import unnamed.ErrorCodeMessages;
import unnamed.ResultCallback;

public class NoticeReadCallback implements ResultCallback {
    private final GroupChatActivity activity;

    public NoticeReadCallback(GroupChatActivity act) {
        activity = act;
    }


    @Override
    public void onFail(int i, String s) {
        AppToast.showToast(ErrorCodeMessages.getInstance().getMessageOrDefault(i, s));
    }

    @Override
    public void onSuccess() {
        // 更新公告对象
        activity.groupEntity.getGroupNotice().setReadStatus(1);
    }
}
