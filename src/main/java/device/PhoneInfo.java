package device;

import android.content.Context;

import app.util2.DeviceInfo;

/** What the phone says about itself when it identifies to the TV. */
public class PhoneInfo {
    /** A phone has no TV platform id. */
    public static final int PHONE_PLATFORM_ID = 0;

    public static String getDeviceName(Context context) {
        return DeviceInfo.getDeviceName(context);
    }

    public static int getPlatformId(Context context) {
        return PHONE_PLATFORM_ID;
    }
}
