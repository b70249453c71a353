/*
 * Reads the version code and version name of a package from the PackageManager, turning any lookup
 * failure into -1 or an empty string after logging its message. The no-argument getVersionName
 * relies on a context stored beforehand through setAppContext, and a non-empty fallback name
 * replaces every name lookup.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util2.StringUtils;
import com.evlerio.quasanix.common.Logger;

public class AppVersionUtil {
    /**
     * Stays null until setAppContext is called, and getVersionName() then returns an empty string.
     */
    private static Context appContext;
    private static String fallbackVersionName = null;

    /**
     * get application versionCode
     */
    public static int getVersionCode(Context context) {
        return getVersionCodeOf(context, context.getPackageName());
    }

    /**
     * get versionCode of the given package, -1 if it is not available
     */
    public static int getVersionCodeOf(Context context, String packageName) {
        // Stays -1 when the package is not installed, the lookup throws, or no PackageInfo comes
        // back.
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            versionCode = pi != null ? pi.versionCode : versionCode;
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return versionCode;
    }

    /**
     * get application versionName
     */
    public static String getVersionName() {
        return getVersionName(appContext);
    }

    /**
     * get application versionName
     */
    public static String getVersionName(Context context) {
        if (context == null) return "";
        return getVersionNameOf(context, context.getPackageName());
    }

    /**
     * get versionName of the given package, or the fallback name when one is set
     */
    public static String getVersionNameOf(Context context, String packageName) {
        // A non-empty fallback name wins over the package's own name, so the PackageManager is not
        // queried at all in that case.
        if (StringUtils.isEmptyOrNullString(fallbackVersionName)) {
            String versionName = "";
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                versionName = pi != null ? pi.versionName : versionName;
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
            return versionName;
        } else {
            return fallbackVersionName;
        }
    }

    /**
     * An Activity is swapped for its application context so the static field does not keep the
     * Activity alive.
     */
    public static void setAppContext(Context context) {
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
    }
}
