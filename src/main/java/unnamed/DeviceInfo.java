package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/** Identifies this device to the IM server. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The device's Android id. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // ANDROID_ID can change after a factory reset, and on Android 8 and later it differs per
        // app signing key.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
