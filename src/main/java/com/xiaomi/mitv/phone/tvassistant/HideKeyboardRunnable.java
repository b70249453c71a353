/*
 * Hides the soft keyboard for the attached activity's window. ApkPostManager.hideKeyboard posts it
 * after the popup is dismissed.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
	final ApkPostManager manager;

	HideKeyboardRunnable(ApkPostManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Does nothing once the activity has been collected or detached.
		Activity activity = manager.activityRef.get();
		if (null != activity) {
			View focused = activity.getWindow().peekDecorView();
			// peekDecorView does not create a decor view, so a window with no decor, or one
			// without a window token yet, is skipped.
			if (focused != null && focused.getWindowToken() != null) {
				InputMethodManager inputManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
						0);
			}
		}
	}
}
