/*
 * Chooses a status bar style by manufacturer and applies the light or dark setting through it, or
 * prepares a window to draw a transparent status bar. Each style object is created on first use
 * and kept in a static field, so later calls reuse it.
 */
package app.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarHelper {
	private static StatusBarStyle miuiStyle;
	private static StatusBarStyle flymeStyle;
	private static StatusBarStyle defaultStyle;
	private static StatusBarStyle oppoStyle;
	
	/**
	 * Matches a lowercased Build.MANUFACTURER by substring, in a fixed order, and the first match
	 * wins. "Xiaomi" gives MiuiStatusBarStyle, and any manufacturer that matches nothing gets
	 * DefaultStatusBarStyle.
	 */
	private static StatusBarStyle selectStyle(){
		StatusBarStyle statusBarStyle = null;
		if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
			statusBarStyle = miuiStyle;
			if (statusBarStyle == null) {
				statusBarStyle = new MiuiStatusBarStyle();
				miuiStyle = statusBarStyle;
			}
		}else if (Build.MANUFACTURER.toLowerCase().contains("flyme")) {
			statusBarStyle = flymeStyle;
			if (statusBarStyle == null) {
				statusBarStyle = new FlymeStatusBarStyle();
				flymeStyle = statusBarStyle;
			}
		}else if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
			statusBarStyle = oppoStyle;
			if (statusBarStyle == null) {
				statusBarStyle = new OppoStatusBarStyle();
				oppoStyle = statusBarStyle;
			}
		}else {
			statusBarStyle = defaultStyle;
			if (statusBarStyle == null) {
				statusBarStyle = new DefaultStatusBarStyle();
				defaultStyle = statusBarStyle;
			}
		}
		return statusBarStyle;
	}
	
	public static boolean applyLightStatusBar(Activity activity,boolean light){
		StatusBarStyle statusBarStyle = selectStyle();
		return statusBarStyle.setLightStatusBar(activity, light);
	}

	/**
	 * Lets the activity draw the status bar background, in a transparent colour.
	 */
	public static void setup(Activity activity){
		// setStatusBarColor only takes effect while this flag is set, so the flag is added first.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
	}
}
