package com.dalletor.imsdk.netty.model;

import android.media.MediaMetadataRetriever;

/** Reads the play length of a local audio or video file. */
final class MediaDuration {

    private MediaDuration() {
    }

    /** The length in seconds, or 0 when the file cannot be read. */
    static long seconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is in ms and integer division truncates: "2999" gives 2. A value that
            // is not a number falls to the catch and gives 0.
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Released in finally so native resources go even on failure; an error from
                // release is ignored so the result stands.
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
