package com.xiaomi.mitv.phone.assistant.remotecontrol.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyPadWidgetTest {
    private KeyPadWidget keyPad;
    private final List<String> keys = new ArrayList<>();

    @Before
    public void setUp() {
        keyPad = new KeyPadWidget(RuntimeEnvironment.getApplication(), null);
        keyPad.setOnKeyListener(new KeyPadWidget.OnKeyListener() {
            @Override
            public void onKeyClick(int keyCode) {
                keys.add("click " + keyCode);
            }

            @Override
            public void onKeyRepeat(int keyCode) {
                keys.add("repeat " + keyCode);
            }

            @Override
            public void onKeyHoldEnd(int keyCode) {
                keys.add("end " + keyCode);
            }
        });
    }

    private void touch(int id, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        keyPad.findViewById(id).dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void eachKeySendsItsDirectionAndOkSendsCenter() {
        int[] ids = {R.id.up_key, R.id.down_key, R.id.left_key, R.id.right_key};
        for (int id : ids) {
            touch(id, MotionEvent.ACTION_DOWN);
            touch(id, MotionEvent.ACTION_UP);
        }
        keyPad.findViewById(R.id.ok_key).performClick();

        assertEquals(Arrays.asList("click " + KeyEvent.KEYCODE_DPAD_UP, "click " + KeyEvent.KEYCODE_DPAD_DOWN,
                "click " + KeyEvent.KEYCODE_DPAD_LEFT, "click " + KeyEvent.KEYCODE_DPAD_RIGHT,
                "click " + KeyEvent.KEYCODE_DPAD_CENTER), keys);
    }

    @Test
    public void holdingAKeyRepeatsItAndEndsWithoutAClick() {
        touch(R.id.right_key, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1250, TimeUnit.MILLISECONDS);
        touch(R.id.right_key, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        int right = KeyEvent.KEYCODE_DPAD_RIGHT;
        assertEquals(Arrays.asList("repeat " + right, "repeat " + right, "end " + right), keys);
    }

    /** A press that its parent takes over ends with a cancel: the lit wedge goes back to the pad's own picture. */
    @Test
    public void aCancelledPressUnlightsTheWedge() {
        touch(R.id.left_key, MotionEvent.ACTION_DOWN);
        touch(R.id.left_key, MotionEvent.ACTION_CANCEL);
        assertEquals(R.drawable.keypad_normal, shadowOf(keyPad.getBackground()).getCreatedFromResId());
        assertEquals(0, keys.size());
    }
}
