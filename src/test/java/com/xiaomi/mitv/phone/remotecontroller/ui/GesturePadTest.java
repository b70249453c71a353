package com.xiaomi.mitv.phone.remotecontroller.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GesturePadTest {
    private GesturePad pad;
    private final List<String> keys = new ArrayList<>();
    private long downTime;

    @Before
    public void setUp() {
        pad = new GesturePad(RuntimeEnvironment.getApplication(), null);
        pad.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 500, 500);
        pad.setOnGestureEventListener(new PadKeyCallback() {
            @Override
            public void onDirectionKey(int keyCode) {
                keys.add("dir " + keyCode);
            }

            @Override
            public void onKeyClick(int keyCode) {
                keys.add("click " + keyCode);
            }

            @Override
            public void onGestureCancel() {
                keys.add("cancel");
            }
        });
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        pad.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipeSendsDirectionAndTapSendsEnter() {
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        touch(MotionEvent.ACTION_MOVE, 300, 250);
        touch(MotionEvent.ACTION_MOVE, 400, 250);
        touch(MotionEvent.ACTION_UP, 400, 250);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        touch(MotionEvent.ACTION_DOWN, 250, 250);
        touch(MotionEvent.ACTION_UP, 250, 250);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("dir " + KeyEvent.KEYCODE_DPAD_RIGHT, "cancel", "cancel",
                "click " + KeyEvent.KEYCODE_ENTER), keys);
    }

    @Test
    public void longPressThenReleaseLeftOrRightSendsBackOrMenu() {
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, 240, 250);
        touch(MotionEvent.ACTION_MOVE, 100, 250);
        touch(MotionEvent.ACTION_UP, 100, 250);

        touch(MotionEvent.ACTION_DOWN, 250, 250);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, 260, 250);
        touch(MotionEvent.ACTION_MOVE, 400, 250);
        touch(MotionEvent.ACTION_UP, 400, 250);

        assertEquals(Arrays.asList("click " + KeyEvent.KEYCODE_BACK, "click " + KeyEvent.KEYCODE_MENU), keys);
    }
}
