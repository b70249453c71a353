package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quasanix.keyguard.KeyguardRcManager;
import tv.TvStandIn;

/** The lock-screen remote: the screen turning on while the TV is linked opens it, and a swipe on its pad reaches the TV. */
@RunWith(RobolectricTestRunner.class)
public class KeyGuardRCActivityTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The app in front and linked to the TV; the screen turns on and the lock-screen remote opens. */
    private static KeyGuardRCActivity screenOn(KeyguardRcManager keyguard) throws Exception {
        RemoteControlKeysTest.startApp(true);
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        keyguard.attach(app);
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(KeyGuardRCActivity.class.getName(), intent.getComponent().getClassName());
        KeyGuardRCActivity remote = Robolectric.buildActivity(KeyGuardRCActivity.class, intent).setup().get();
        RemoteControlKeysTest.waitFor("the remote's key sender", () -> remote.getRCKeyEventManager() != null && remote.isQuasanixConnecting());
        TvStandIn.clear();
        return remote;
    }

    @Test
    public void screenOnOpensTheLockScreenRemoteWhoseSwipeReachesTheTv() throws Exception {
        KeyguardRcManager keyguard = new KeyguardRcManager();
        KeyGuardRCActivity remote = screenOn(keyguard);

        View pad = remote.findViewById(R.id.keyguard_rc_touch_pad);
        float x = pad.getWidth() / 2f;
        float y = pad.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(pad, down, MotionEvent.ACTION_DOWN, x, y);
        touch(pad, down, MotionEvent.ACTION_MOVE, x - 50, y);
        touch(pad, down, MotionEvent.ACTION_MOVE, x - 140, y);
        touch(pad, down, MotionEvent.ACTION_UP, x - 140, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RemoteControlKeysTest.waitFor("the keys at the TV", () -> RemoteControlKeysTest.keys().size() >= 2);
        assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_DPAD_LEFT, "up " + KeyEvent.KEYCODE_DPAD_LEFT),
                RemoteControlKeysTest.keys());
        keyguard.release();
    }

    /** With the TV in standby, the power key sends the wake packet to the TV's wake mac and the remote links again. */
    @Test
    public void powerKeyWakesTheTvInStandbyAndTheRemoteLinksAgain() throws Exception {
        System.setProperty("tvassistant.wol.address", "127.0.0.1");
        KeyguardRcManager keyguard = new KeyguardRcManager();
        KeyGuardRCActivity remote = screenOn(keyguard);
        TvStandIn.standby();
        RemoteControlKeysTest.waitFor("the link to drop", () -> remote.getConnectedDeviceData() == null);

        remote.findViewById(R.id.keyguard_rc_onoff).performClick();
        assertNotNull(TvStandIn.await("wol " + TvStandIn.MAC.toLowerCase(), 10000));
        // the pad's first tips line (id 10000) tells the TV is on
        RemoteControlKeysTest.waitFor("the TV on", () -> "开机成功".contentEquals(
                ((TextView) remote.findViewById(10000)).getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RemoteControlKeysTest.waitFor("the link again", remote::isQuasanixConnecting);
        keyguard.release();
        System.clearProperty("tvassistant.wol.address");
    }
}
