package com.xiaomi.mitv.phone.assistant.remotecontrol;

import static com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest.keys;
import static com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;
import social.SocialRequestManager;
import tv.TvStandIn;

/**
 * The remote on a TV of the current version: the volume keys, by method call, each step from the TV's
 * own level; a key tapped while the TV asks its user reaches it with its up.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlVolumeTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void volumeKeysStepFromTheTvsLevel() throws Exception {
        RemoteControlKeysTest.startApp(true);
        Application app = RuntimeEnvironment.getApplication();
        AssistantDelegate.getInstance().startQuasanixService();
        waitFor("the linked TV", () -> AssistantDelegate.getInstance().getCurrentDevice() != null);
        StandInTv.authorize();
        // as the delegate does at the link's connect end: the TV's method channel asks its version
        SocialRequestManager topics = AssistantDelegate.getInstance().getTopicManager();
        topics.refresh();
        waitFor("the TV's version", () -> topics.getVersion2() == TvStandIn.VERSION);

        Router.route(app, "tvast://tvast.com/remote_control");
        Intent intent = shadowOf(app).getNextStartedActivity();
        RemoteControlActivity remote = Robolectric.buildActivity(RemoteControlActivity.class, intent).setup().get();
        waitFor("the remote's link", remote::isQuasanixConnecting);
        SeekBar bar = remote.findViewById(R.id.panel_volume_seekbar);
        // the TV holds volume 10 of 50
        waitFor("the TV's volume", () -> bar.getProgress() == 10);
        assertEquals(50, bar.getMax());

        remote.findViewById(R.id.rc_key_down).performClick();
        assertNotNull(TvStandIn.await("rpc setVolume[11]", 5000));
        remote.findViewById(R.id.rc_key_up).performClick();
        assertNotNull(TvStandIn.await("rpc setVolume[10]", 5000));
    }

    /** A key tapped before the TV has allowed the phone reaches the TV with its up, not as a down left held. */
    @Test
    public void keyTappedWhileTheTvAsksItsUserReachesItWithItsUp() throws Exception {
        RemoteControlKeysTest.startApp(true);
        Application app = RuntimeEnvironment.getApplication();
        Router.route(app, "tvast://tvast.com/remote_control");
        RemoteControlActivity remote = Robolectric.buildActivity(RemoteControlActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("the remote's key sender", () -> remote.getRCKeyEventManager() != null && remote.isQuasanixConnecting());
        SocialRequestManager topics = AssistantDelegate.getInstance().getTopicManager();
        topics.refresh();
        waitFor("the TV's version", () -> topics.getVersion2() == TvStandIn.VERSION);
        String device = AssistantDelegate.getInstance().getCurrentDevice().getDeviceId();
        SpUtils.putDefaultBoolean(app, device + "_" + TvAuthType.RC_AUTH.getMsg(), false);
        TvAuthManager.getInstance().refreshAuthState();
        TvStandIn.clear();

        View up = remote.findViewById(com.xiaomi.mitv.phone.remotecontroller.R.id.up_key);
        long now = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull(TvStandIn.await("auth prompt ", 5000));
        waitFor("the key at the TV", () -> keys().size() >= 2);
        assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_DPAD_UP, "up " + KeyEvent.KEYCODE_DPAD_UP), keys());
    }
}
