package com.dalletor.base.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import unnamed.VoicePlayListener;

/**
 * Plays voice messages through MediaPlayer, one at a time, through the speaker or the earpiece. The listener hears, by the message's
 * fp, when playback starts, its progress (percent, every 100 ms) and when it ends; a message
 * that cannot be played, or that another message's playback cuts off, ends too.
 */
public class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private static final long PROGRESS_INTERVAL = 100;

    /**
     * Bound to the main looper, so progress is reported on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = this::reportProgress;
    private MediaPlayer player;
    private VoicePlayListener listener;
    private String fp;

    private VoicePlayer() {
    }

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /** Plays the file at path (a local path or a URL) for the message fp, ending any playback before it. */
    public void play(VoicePlayListener listener, String fp, String path, Context context, boolean isComeList) {
        // Ends any earlier playback first, so its listener hears onComplete before it is replaced.
        complete();
        this.listener = listener;
        this.fp = fp;
        player = new MediaPlayer();
        // from the list through the speaker; from the message menu (isComeList false) through the earpiece
        AudioManager audio = context.getSystemService(AudioManager.class);
        // Mode and speakerphone are device-wide AudioManager settings; release never restores
        // them.
        audio.setMode(isComeList ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audio.setSpeakerphoneOn(isComeList);
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(isComeList
                ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION).build());
        // onStart and progress begin only once preparation has finished, which for a URL may take
        // a while.
        player.setOnPreparedListener(mp -> {
            mp.start();
            listener.onStart(fp);
            handler.post(progressTask);
        });
        player.setOnCompletionListener(mp -> complete());
        player.setOnErrorListener((mp, what, extra) -> {
            complete();
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener and complete does not run twice.
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            complete();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            // Progress reports stop while paused.
            handler.removeCallbacks(progressTask);
        }
    }

    /** Ends playback without telling the listener; the caller updates its own state. */
    public void stop() {
        release();
    }

    public void onDestroy() {
        release();
    }

    private void reportProgress() {
        // Reporting stops once playback is no longer running or its duration is unknown; the end
        // itself comes through the completion listener.
        if (isPlaying() && player.getDuration() > 0) {
            // Percent in integer math: 4500 ms into 9000 ms gives 50.
            listener.onProgress(fp, player.getCurrentPosition() * 100 / player.getDuration());
            handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        }
    }

    /** Ends the current playback, if any, and tells its listener. */
    private void complete() {
        // Copied first because release clears both fields.
        VoicePlayListener ended = listener;
        String endedFp = fp;
        release();
        if (ended != null) {
            ended.onComplete(endedFp);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared here, so a later complete tells nobody.
        listener = null;
        fp = null;
    }
}
