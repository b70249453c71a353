package com.xiaomi.mitv.phone.assistant.remotecontrol.land;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mitv.phone.assistant.gamepad.GamePadActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.TvStandIn;

/** The landscape remote, opened from the gamepad's switch button: its pad, power, home and menu keys reach the TV. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlLandActivityTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void gamepadSwitchOpensTheLandscapeRemoteWhoseKeysReachTheTv() throws Exception {
        RemoteControlKeysTest.startApp(true);
        Application app = RuntimeEnvironment.getApplication();
        GamePadActivity pad = Robolectric.buildActivity(GamePadActivity.class, new Intent(app, GamePadActivity.class)).setup().get();
        pad.findViewById(R.id.btn_change_remote).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteControlLandActivity.class.getName(), intent.getComponent().getClassName());
        RemoteControlLandActivity remote = Robolectric.buildActivity(RemoteControlLandActivity.class, intent).setup().get();
        RemoteControlKeysTest.waitFor("the remote's key sender", () -> remote.getRCKeyEventManager() != null && remote.isQuasanixConnecting());
        TvStandIn.clear();

        View left = remote.findViewById(R.id.left_key);
        long now = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        remote.findViewById(R.id.ok_key).performClick();
        remote.findViewById(R.id.rc_sys_power_btn).performClick();
        remote.findViewById(R.id.rc_sys_home_btn).performClick();
        remote.findViewById(R.id.rc_sys_menu_btn).performClick();
        RemoteControlKeysTest.waitFor("the keys at the TV", () -> RemoteControlKeysTest.keys().size() >= 10);
        List<String> expected = new ArrayList<>();
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU}) {
            expected.add("down " + code);
            expected.add("up " + code);
        }
        assertEquals(expected, RemoteControlKeysTest.keys());
    }
}
