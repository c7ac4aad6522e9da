package unnamed;

/** Told whether a chat's schedule-delete setting was saved: the days kept, 0 when turned off. */
public interface ScheduleDeleteCallback {
    void onSuccess(int days);

    /**
     * code and msg are the server's when saving fails.
     */
    void onFail(int code, String msg);
}
