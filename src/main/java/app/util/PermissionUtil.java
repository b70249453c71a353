/*
 * Checks runtime permissions and whether location services are on. Devices below Android 6.0 are
 * treated as granted and enabled, because those versions have no runtime permission model.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // The null check runs only on 6.0 and later; earlier versions return true even for a null
        // context.
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        // Every listed permission must be granted, and an empty list passes.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否定位已经开启
     */
    public static boolean isLocationEnabled(Context context) {
        boolean locationEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0
            // Android 6.0以上的手机
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
            }
            // If the setting is missing, locationMode stays 0, which equals LOCATION_MODE_OFF, so
            // location is reported as off.
            locationEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        }
        return locationEnabled;
    }
}
