package app.statusbar;

import android.app.Activity;
import android.view.View;

public class OppoStatusBarStyle implements StatusBarStyle {

	@Override
	public boolean setLightStatusBar(Activity activity, boolean light) {
		
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		// raw system UI visibility bits for the light and dark variants
		flags |= light ? 16 : 1638400;
		// This replaces the whole visibility value, so any flags set earlier are cleared. It
		// always reports success.
		activity.getWindow().getDecorView().setSystemUiVisibility(flags);
		return true;
	}
}
