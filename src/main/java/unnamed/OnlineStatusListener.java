package unnamed;

/** Told when a user's online status is known anew. */
public interface OnlineStatusListener {
    /**
     * Called for every status fetched, whether or not it changed.
     */
    void onStatusChanged(boolean isOnline, String userUid, String lastOnlineTime);
}
