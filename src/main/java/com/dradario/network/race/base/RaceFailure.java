package com.dradario.network.race.base;

/** One failure of a race step: who failed, what happened and when (kept as text, for the cache). */
public class RaceFailure {
    private final String tag;
    private final String error;
    private final long time;

    public RaceFailure(String tag, Throwable cause) {
        this.tag = tag;
        // String.valueOf turns a null cause into "null", so the stored text is never null.
        this.error = String.valueOf(cause);
        // The time the failure was recorded, in wall-clock milliseconds.
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "{\"@class\":\"RaceFailure\",\"tag\":\"" + tag + "\",\"error\":\"" + error + "\",\"time\":" + time + "}";
    }
}
