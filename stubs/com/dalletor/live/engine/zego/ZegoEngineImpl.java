/*
 * Stand-in for the ZEGO live engine (its SDK, camera and servers cannot be had here): rooms live in
 * this process. Engines that log into the same room see each other's users and published streams
 * through their listeners; a preview shows a plain frame in the view instead of the camera.
 */
package com.dalletor.live.engine.zego;

import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.dalletor.live.engine.LiveEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LiveEngineEventListener;

public class ZegoEngineImpl implements LiveEngine {
    /** The frame a camera-less preview shows. */
    private static final int PREVIEW_COLOR = Color.rgb(0x33, 0x55, 0x77);
    /** The engines in each room, by room id. */
    private static final Map<String, List<ZegoEngineImpl>> ROOMS = new HashMap<>();

    private LiveEngineEventListener listener = new LiveEngineEventListener() {
    };
    private String roomId;
    private String userId;
    private String previewStreamId;
    private View previewView;

    @Override
    public void init(Application application) {
        // no SDK to create: the rooms are the in-process map above
    }

    @Override
    public void bindEvent(LiveEngineEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void loginRoom(String roomId, String userId, String userName) {
        this.roomId = roomId;
        this.userId = userId;
        List<ZegoEngineImpl> members = ROOMS.computeIfAbsent(roomId, id -> new ArrayList<>());
        List<String> users = new ArrayList<>();
        List<String> streams = new ArrayList<>();
        for (ZegoEngineImpl other : members) {
            users.add(other.userId);
            if (other.previewStreamId != null) {
                streams.add(other.previewStreamId);
            }
            other.listener.onRoomUserUpdate(roomId, true, Collections.singletonList(userId));
        }
        members.add(this);
        listener.onRoomStateUpdate(roomId, true);
        if (!users.isEmpty()) {
            listener.onRoomUserUpdate(roomId, true, users);
        }
        if (!streams.isEmpty()) {
            listener.onRoomStreamUpdate(roomId, true, streams);
        }
        if (previewStreamId != null) {
            publish(true);
        }
    }

    @Override
    public void logoutRoom() {
        if (roomId == null) {
            return;
        }
        if (previewStreamId != null) {
            publish(false);
        }
        List<ZegoEngineImpl> members = ROOMS.get(roomId);
        members.remove(this);
        for (ZegoEngineImpl other : members) {
            other.listener.onRoomUserUpdate(roomId, false, Collections.singletonList(userId));
        }
        if (members.isEmpty()) {
            ROOMS.remove(roomId);
        }
        String left = roomId;
        roomId = null;
        listener.onRoomStateUpdate(left, false);
    }

    @Override
    public void startPreview(String streamId, View view) {
        previewStreamId = streamId;
        previewView = view;
        view.setBackgroundColor(PREVIEW_COLOR);
        if (roomId != null) {
            publish(true);
        }
    }

    @Override
    public void stopPreview() {
        if (previewStreamId == null) {
            return;
        }
        if (roomId != null) {
            publish(false);
        }
        previewView.setBackground(null);
        previewStreamId = null;
        previewView = null;
    }

    @Override
    public void release() {
        stopPreview();
        logoutRoom();
        listener = new LiveEngineEventListener() {
        };
    }

    /** Tells the others in the room that this engine's stream began or ended. */
    private void publish(boolean added) {
        for (ZegoEngineImpl other : ROOMS.get(roomId)) {
            if (other != this) {
                other.listener.onRoomStreamUpdate(roomId, added, Collections.singletonList(previewStreamId));
            }
        }
    }
}
