package com.xiaomi.mitv.phone.assistant.remotecontrol;

import static com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gamepad.transmit.StandInTv;
import social.SocialRequestManager;
import tv.TvStandIn;

/** The remote's volume keys on a TV that takes its volume by method call: each steps from the TV's own level. */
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
}
