package com.dalletor.live.engine;

import android.app.Application;
import android.view.View;

import unnamed.LiveEngineEventListener;

/** A live streaming engine: rooms, the local preview and what it reports. */
public interface LiveEngine {
    void init(Application application);

    void bindEvent(LiveEngineEventListener listener);

    void loginRoom(String roomId, String userId, String userName);

    /**
     * Leaves the room joined by loginRoom.
     */
    void logoutRoom();

    /** Shows the local camera in the view and publishes it as the stream. */
    void startPreview(String streamId, View view);

    /**
     * Stops the local camera preview and the stream that startPreview began.
     */
    void stopPreview();

    void release();
}
