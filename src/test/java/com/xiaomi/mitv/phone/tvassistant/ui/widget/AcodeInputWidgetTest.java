package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xiaomi.mitv.phone.tvassistant.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The access code that the APK push sends to the TV as its session id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcodeInputWidgetTest {
    private final List<Integer> buttons = new ArrayList<>();
    private AcodeInputWidget widget;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.widget_acode_input);
        widget = (AcodeInputWidget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        widget.setOnButtonClickListener((dialog, which) -> buttons.add(which));
    }

    @Test
    public void typedDigitsAdvanceAndOkSendsTheCode() {
        int[] ids = {R.id.input_1, R.id.input_2, R.id.input_3, R.id.input_4};
        for (int i = 0; i < 4; i++) {
            EditText box = widget.findViewById(ids[i]);
            assertTrue("box " + (i + 1) + " has focus", box.hasFocus());
            box.setText(String.valueOf(i + 1));
        }
        widget.findViewById(R.id.ok_button).requestFocus();

        assertEquals("1234", widget.getACode());
        assertEquals(1, (int) buttons.get(0));
    }

    @Test
    public void backCancels() {
        widget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(0, (int) buttons.get(0));
    }

    @Test
    public void oneBackPressCancelsOnce() {
        widget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        widget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals("[0]", buttons.toString());
    }
}
