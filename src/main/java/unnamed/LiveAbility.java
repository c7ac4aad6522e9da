package unnamed;

/**
 * The app's way into live rooms: the application registers the live module's listener here, and
 * callers reach the live jobs through {@link #getListener()}.
 */
public final class LiveAbility {
    /**
     * Null until the application registers a listener; callers must check, and a later
     * registration replaces the earlier one.
     */
    private static LiveAbilityListener listener;

    private LiveAbility() {
    }

    public static void setListener(LiveAbilityListener liveAbilityListener) {
        listener = liveAbilityListener;
    }

    public static LiveAbilityListener getListener() {
        return listener;
    }

    /** The live jobs the live module takes. */
    public interface LiveAbilityListener {
        void startLive();

        void enterLive(String roomId);

        void updateAppStatus(boolean isFront);
    }
}
