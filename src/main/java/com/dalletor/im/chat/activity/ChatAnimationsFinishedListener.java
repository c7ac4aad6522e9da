package com.dalletor.im.chat.activity;

import androidx.recyclerview.widget.RecyclerView;

/** Runs the chat's waiting callback once the list's item animations are done, after checking the list is ready again. */
public class ChatAnimationsFinishedListener implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    private final ChatActivity<?> owner;
    private final Runnable callback;

    public ChatAnimationsFinishedListener(ChatActivity<?> owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationsFinished() {
        // The animator finishing is not enough on its own; the callback still waits until the chat
        // says its list is ready.
        owner.runWhenRecyclerReady(callback);
    }
}
