package unnamed;

import android.content.Context;
import android.provider.Settings;

/** This device's identity as sent to the API. */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    /** The device's Android id; null when the system has none. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
