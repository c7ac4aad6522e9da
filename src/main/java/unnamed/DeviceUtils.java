package unnamed;

import android.content.Context;

/** Where a message was received: the IM client tells the server which device acknowledged it. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The source of this client, its device id. */
    public static String getSource(Context context) {
        // The source is the same value as DeviceInfo.getDeviceId, the Android id.
        return DeviceInfo.getDeviceId(context);
    }
}
