/*
 * Small device helpers: a main-thread check, a permission check, unwrapping a Context to its
 * Activity, and reading the Android ID. The Android ID lookup can fall back to a context stored
 * through setAppContext.
 */
package app.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import android.support.v4.content.PermissionChecker;

public class DeviceUtil {
    private static Context appContext;

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws rather than returning false for a null context, so callers must pass one.
     */
    public static boolean hasPermission(Context ctx, String perm) {
        if (ctx == null) {
            throw new IllegalArgumentException("context is null when check permission");
        }
        int result = PermissionChecker.checkSelfPermission(ctx, perm);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it meets an Activity. A
     * context that is neither, such as an application context, yields null.
     */
    public static Activity getActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) cont).getBaseContext());
        }

        return null;
    }

    public static String getAndroidId(Context context) {
        // A null argument falls back to the stored context, and with neither an empty string is
        // returned.
        context = context == null ? appContext : context;
        if (context == null) return "";

        ContentResolver cr = context.getApplicationContext().getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    public static void setAppContext(Context context) {
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
    }
}
