package unnamed;

/** Receives a chat's schedule-delete state: when it started and how long messages live, or -1 each when off. */
public interface ScheduleDeleteQueryCallback {
    /**
     * Both values are -1 when off; check for that before treating them as times.
     */
    void onResult(long deleteStartTime, long duration);

    void onFail(int code, String msg);
}
