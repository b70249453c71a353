package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Remote control settings: each switch is stored, and a new screen reads the stored value back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The switch in the row whose title is the given text. */
    public static View switchOf(View root, String title) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup && hasText(child, title)
                        && ((ViewGroup) child).getChildCount() == 2 && !(((ViewGroup) child).getChildAt(1) instanceof ViewGroup)) {
                    return ((ViewGroup) child).getChildAt(1);
                }
                View found = switchOf(child, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A tap (press and release without a drag) on the switch toggles it. */
    public static void tap(View switchView) {
        float x = switchView.getLayoutParams().width / 2f;
        long now = SystemClock.uptimeMillis();
        switchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        switchView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void aSwitchIsStoredAndReadBackByTheNextScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String vibrator = app.getResources().getStringArray(R.array.assistant_setting_titles)[0];
        assertTrue(RCSettings.isVibratorEnabled(app));

        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        View switchView = switchOf(first.get().getWindow().getDecorView(), vibrator);
        tap(switchView);
        assertFalse(RCSettings.isVibratorEnabled(app));
        first.pause().stop().destroy();

        // The new screen reads the switch back as off, so a tap turns it on again.
        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(switchOf(second.getWindow().getDecorView(), vibrator));
        assertTrue(RCSettings.isVibratorEnabled(app));
    }
}
