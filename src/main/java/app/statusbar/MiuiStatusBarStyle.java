/*
 * Sets the status bar style with DefaultStatusBarStyle's implementation, unchanged, and returns
 * its result.
 */
package app.statusbar;

import android.app.Activity;

public class MiuiStatusBarStyle extends DefaultStatusBarStyle{
	@Override
	public boolean setLightStatusBar(Activity activity, boolean light) {
		boolean result = false;
		result = super.setLightStatusBar(activity, light);
		return result;
	}
}
