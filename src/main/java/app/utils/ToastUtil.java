/*
 * Shows short or long toasts from a resource id or a string through ToastHelper, always passing
 * the application context. Overloads without a context use the one stored by setAppContext, and
 * every path does nothing when no context is available.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import toast.ToastHelper;

public final class ToastUtil {
    private static Context appContext;

    /**
     * Stores the application context instead of an Activity so the static field does not hold the
     * Activity.
     */
    public static void setAppContext(Context context) {
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
    }

    public static void showToast(int resId) {
        if (appContext == null) return;
        showToast(appContext, resId);
    }

    public static void showToast(Context cont, int resId) {
        showToast(cont, resId, false);
    }

    public static void showToast(Context cont, int resId, boolean longDuration) {
        // A null context falls back to the stored one, so callers may pass null. longDuration
        // picks LENGTH_LONG over LENGTH_SHORT.
        cont = cont == null ? appContext : cont;
        if (cont == null) return;

        ToastHelper.showToastResId(cont.getApplicationContext(), resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToast(String message) {
        if (appContext == null) return;
        showToast(appContext, message);
    }

    public static void showToast(Context cont, String message) {
        showToast(cont, message, false);
    }

    public static void showToast(Context cont, String message, boolean longDuration) {
        cont = cont == null ? appContext : cont;
        if (cont == null) return;

        ToastHelper.showToast(cont.getApplicationContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
