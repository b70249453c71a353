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
    private static View switchOf(View root, String title) {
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

    /** A press off the thumb toggles the switch at once. */
    private static void tapOffThumb(View switchView, boolean on) {
        float x = on ? 1 : switchView.getLayoutParams().width - 1;
        long now = SystemClock.uptimeMillis();
        switchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
    }

    @Test
    public void aSwitchIsStoredAndReadBackByTheNextScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String vibrator = app.getResources().getStringArray(R.array.assistant_setting_titles)[0];
        assertTrue(RCSettings.isVibratorEnabled(app));

        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        View switchView = switchOf(first.get().getWindow().getDecorView(), vibrator);
        tapOffThumb(switchView, true);
        assertFalse(RCSettings.isVibratorEnabled(app));
        first.pause().stop().destroy();

        // The new screen shows the switch off: a press off the (left) thumb turns it on again.
        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tapOffThumb(switchOf(second.getWindow().getDecorView(), vibrator), false);
        assertTrue(RCSettings.isVibratorEnabled(app));
    }
}
