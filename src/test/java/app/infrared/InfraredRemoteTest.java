package app.infrared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.Looper;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.linkdevice.LinkDeviceActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.R;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** With an IR emitter on the phone and no TV connected, the remote's power key goes out as the TV's IR power code; other keys ask for a TV. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InfraredRemoteTest.Emitter.class)
public class InfraredRemoteTest {

    /** The phone's IR emitter: present, and recording what it transmits. */
    @Implements(ConsumerIrManager.class)
    public static class Emitter {
        static final BlockingQueue<int[]> sent = new LinkedBlockingQueue<>();
        static volatile int frequency;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected boolean hasIrEmitter() {
            return true;
        }

        @Implementation
        protected void transmit(int carrierFrequency, int[] pattern) {
            frequency = carrierFrequency;
            sent.add(pattern);
        }
    }

    @Test
    public void withNoTvThePowerKeyGoesOutAsInfraredAndOtherKeysAskForATv() throws Exception {
        RemoteControlKeysTest.startApp(false);
        Application app = RuntimeEnvironment.getApplication();
        Router.route(app, "tvast://tvast.com/remote_control");
        Intent intent = shadowOf(app).getNextStartedActivity();
        RemoteControlActivity remote = Robolectric.buildActivity(RemoteControlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(remote.getConnectedDeviceData());

        remote.findViewById(R.id.rc_key_left).performClick();
        int[] pattern = Emitter.sent.poll(5, TimeUnit.SECONDS);
        assertNotNull(pattern);
        LogListener power = new IrCodeTable().getPowerKey();
        assertEquals(power.getFrequency(), Emitter.frequency);
        assertArrayEquals(((IrPattern) power.getNormalCode()).getPattern(), pattern);

        // another key asks for a TV: the dialog's button opens the device linking page
        remote.findViewById(R.id.ok_key).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(LinkDeviceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
