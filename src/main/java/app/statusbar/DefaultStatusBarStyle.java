package app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class DefaultStatusBarStyle implements StatusBarStyle {
	@Override
	public boolean setLightStatusBar(Activity activity, boolean light) {
		// Dark status bar icons exist from Android 6.0; earlier versions report no change.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		View decor = activity.getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		if (light) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
		return true;
	}
}
