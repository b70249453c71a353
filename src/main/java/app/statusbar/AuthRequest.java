package app.statusbar;

import android.app.Activity;
import android.os.Build;

/**
 * Status bar colour of a bridge activity (the permission activity passes 0, transparent).
 */
public class AuthRequest {

    public static void record(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
