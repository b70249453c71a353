/*
 * Switches a window's status bar icon style by reflection. It reads a static bit constant and an
 * instance int flags field from WindowManager.LayoutParams, sets the bit when light is true and
 * clears it otherwise, then writes the flags back. Returns true only when every reflective step
 * succeeded; a null window or a missing field gives false.
 */
package app.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeStatusBarStyle implements StatusBarStyle {
	@Override
	public boolean setLightStatusBar(Activity activity, boolean light) {
		 Window window = activity.getWindow();
	        if (window != null) {
	            try {
	                WindowManager.LayoutParams lp = window.getAttributes();
	                Field darkFlag = WindowManager.LayoutParams.class
	                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
	                Field meizuFlags = WindowManager.LayoutParams.class
	                        .getDeclaredField("meizuFlags");
	                darkFlag.setAccessible(true);
	                meizuFlags.setAccessible(true);
	                int bit = darkFlag.getInt(null);
	                int value = meizuFlags.getInt(lp);
	                if (light) {
	                    value |= bit;
	                } else {
	                    value &= ~bit;
	                }
	                // Changing the attributes object alone does not update the window;
	                // setAttributes applies the change.
	                meizuFlags.setInt(lp, value);
	                window.setAttributes(lp);
	                return true;
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
	        return false;
	}
}
