package unnamed;

/** In-memory copies of the role-authority feature switches, set by AppPreferences.saveRoleAuthority. */
public final class AppSwitches {
    /**
     * All start false until AppPreferences.saveRoleAuthority sets them; nothing here reads them
     * from storage.
     */
    public static boolean showFileAssistant;
    public static boolean translateSwitch;
    public static boolean groupUpTopSwitch;
    public static boolean singleUpTopSwitch;
    public static boolean walletSwitch;
    public static boolean redPackSwitch;
    public static boolean pointsRedemptionSwitch;

    private AppSwitches() {
    }
}
