package app.gamepad.transmit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.RockerView;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

/**
 * The gamepad's UDT path against the TV stand-in: the phone is connected to the stand-in, which
 * reports its platform version, and the transmitter sends each control as a text packet on a
 * control channel from 3333 to app 2026.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DualRockerTransmitterTest {
    private static final String CHANNEL = "udt ctrl 3333->2026 from 3333 to 2026: ";

    private Application app;
    private ParcelDeviceData device;
    private RockerView left;
    private RockerView right;
    private DualRockerTransmitter transmitter;

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
        app = RuntimeEnvironment.getApplication();
        device = new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC);
        StandInTv.connect(app, device);
        left = new RockerView(app, null);
        right = new RockerView(app, null);
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @After
    public void tearDown() {
        if (transmitter != null) {
            transmitter.release();
        }
    }

    /** A stick pushed right and a button pressed reach the TV as their packets. */
    @Test
    public void rockerAndButtonReachTheTv() throws Exception {
        StandInTv.authorize();
        open();
        left.layout(0, 0, 200, 200);
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        left.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 100));
        transmitter.onButton(304, true);
        transmitter.onButton(304, false);

        assertNotNull(TvStandIn.await(CHANNEL + "abs-xy:128:128", 5000));
        assertNotNull(TvStandIn.await(CHANNEL + "abs-xy:255:128", 5000));
        assertNotNull(TvStandIn.await(CHANNEL + "key-code-js-down:304", 5000));
        assertNotNull(TvStandIn.await(CHANNEL + "key-code-js-up:304", 5000));
    }

    /** Stick ratios map onto 1..255 around 128; the D-pad sends its code on press and 0 on release. */
    @Test
    public void sticksCrossKeysAndThumbButtonsEncode() throws Exception {
        StandInTv.authorize();
        open();
        transmitter.onRightRocker(-1f, 0.5f);
        transmitter.onCrossKey(new CrossKeyCode(-1, true, true));
        transmitter.onCrossKey(new CrossKeyCode(-1, false, true));
        transmitter.onCrossKey(new CrossKeyCode(1, true, false));
        transmitter.onKeyCode(106, true);

        assertNotNull(TvStandIn.await(CHANNEL + "abs-zrz:1:191", 5000));
        assertNotNull(TvStandIn.await(CHANNEL + "abs-hat0x:-1", 5000));
        assertNotNull(TvStandIn.await(CHANNEL + "abs-hat0x:0", 5000));
        assertNotNull(TvStandIn.await(CHANNEL + "abs-hat0y:1", 5000));
        assertNotNull(TvStandIn.await(CHANNEL + "key-code-down:106", 5000));
    }

    /**
     * A link with nothing sent for a second gets a heartbeat at the watchdog's next check (every
     * 5 s, from the moment the channel opens).
     */
    @Test
    public void idleLinkGetsAHeartbeat() throws Exception {
        StandInTv.authorize();
        transmitter = new DualRockerTransmitter(left, right, app, device);
        assertNotNull(TvStandIn.await("udt open ctrl 3333->2026", 10000));
        assertNotNull(TvStandIn.await(CHANNEL + "heartbeat", 7000));
    }

    /** Without remote-control auth a press asks the TV for auth and sends no packet. */
    @Test
    public void unauthorizedPressAsksForAuthAndSendsNothing() throws Exception {
        device.setDeviceId("never-authorized-" + System.nanoTime());
        TvAuthManager.getInstance().refreshAuthState();
        assertFalse(TvAuthManager.getInstance().isRcAuthorized());
        open();
        transmitter.onButton(305, true);
        assertNotNull(TvStandIn.await("rpc checkAuth", 5000));

        StandInTv.authorize();
        transmitter.onButton(304, true);
        assertNotNull(TvStandIn.await(CHANNEL + "key-code-js-down:304", 5000));
        for (String r : TvStandIn.received()) {
            assertFalse(r, r.contains("305"));
        }
    }

    /** After release nothing more is sent. */
    @Test
    public void releasedTransmitterSendsNothing() throws Exception {
        StandInTv.authorize();
        open();
        transmitter.release();
        transmitter.onButton(307, true);
        transmitter.sendHeartbeatIfReady();
        assertNotNull(TvStandIn.await("udt closed ctrl 3333->2026", 5000));
        for (String r : TvStandIn.received()) {
            assertFalse(r, r.contains("key-code-js-down:307"));
        }
    }

    /** Opens the channel and waits until the transmitter counts it as connected (a heartbeat goes through). */
    private void open() throws Exception {
        transmitter = new DualRockerTransmitter(left, right, app, device);
        assertNotNull(TvStandIn.await("udt open ctrl 3333->2026", 5000));
        long until = System.currentTimeMillis() + 5000;
        while (TvStandIn.await(CHANNEL + "heartbeat", 100) == null && System.currentTimeMillis() < until) {
            transmitter.sendHeartbeatIfReady();
        }
        TvStandIn.clear();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
