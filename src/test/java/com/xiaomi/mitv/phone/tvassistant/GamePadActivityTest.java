package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.gamepad.transmit.StandInTv;
import tv.TvStandIn;

/**
 * The older gamepad of the settings and gesture remotes: its joystick reaches the TV over UDT, full
 * right as x 255, and back to the centre (128) on release.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamePadActivityTest {

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void joystickReachesTheTvOverUdt() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
        Application app = RuntimeEnvironment.getApplication();
        StandInTv.connect(app, new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC));
        GamePadActivity pad = Robolectric.buildActivity(GamePadActivity.class).setup().get();
        assertNotNull(TvStandIn.await("udt open ctrl 3333->2025", 5000));

        View stick = pad.findViewById(R.id.joystick_surface_view);
        String got = null;
        long until = System.currentTimeMillis() + 5000;
        while (got == null && System.currentTimeMillis() < until) {
            stick.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1000, 300));
            stick.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1000, 300));
            got = TvStandIn.await("udt ctrl 3333->2025 from 3333 to 2025: abs-xy:255:128", 200);
        }
        assertNotNull(TvStandIn.received().toString(), got);
        assertNotNull(TvStandIn.await("udt ctrl 3333->2025 from 3333 to 2025: abs-xy:128:128", 5000));
        pad.finish();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
