/*
 * Contract for one device family's way of switching an activity's status bar between light and
 * dark; the result tells whether the change was applied.
 */
package app.statusbar;

import android.app.Activity;

public interface StatusBarStyle {
	public boolean setLightStatusBar(Activity activity,boolean light);
}
