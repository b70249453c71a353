package com.xiaomi.mitv.phone.assistant.gamepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.popup.AdPopupFragment;
import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;
import server.HttpStandIn;
import tv.TvStandIn;

/** The gamepad as the app opens it: route /gamepad, landscape, its buttons, manual and ad pop-up. */
@RunWith(RobolectricTestRunner.class)
public class GamePadActivityTest {

    private Application app;

    @BeforeClass
    public static void pointTheApiAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        // the connection service the pad binds, with no TV connected
        QuasanixService service = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                service.onBind(new Intent(app, QuasanixService.class)));
    }

    /** As the remote's gamepad button opens it. */
    private GamePadActivity open() {
        return Robolectric.buildActivity(GamePadActivity.class, new Intent(app, GamePadActivity.class)).setup().get();
    }

    @Test
    public void routeOpensTheLandscapePadWithTheConnectTip() throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier steps opened
        }
        Router.route(app, "tvast://tvast.com/gamepad");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GamePadActivity.class.getName(), intent.getComponent().getClassName());
        GamePadActivity pad = Robolectric.buildActivity(GamePadActivity.class, intent).setup().get();
        ActivityInfo info = app.getPackageManager().getActivityInfo(pad.getComponentName(), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, info.screenOrientation);
        assertEquals(View.VISIBLE, pad.findViewById(R.id.tv_connect_tips).getVisibility());
    }

    /** Once the TV is connected, a pressed A button, the D-pad's up and the left stick reach it over the UDT channel. */
    @Test
    public void buttonReachesTheTvOverUdt() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
        ParcelDeviceData device = new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC);
        StandInTv.connect(app, device);
        StandInTv.authorize();
        GamePadActivity pad = open();
        pad.onConnectState(true, device, null);
        assertEquals(View.GONE, pad.findViewById(R.id.tv_connect_tips).getVisibility());
        assertNotNull(TvStandIn.await("udt open ctrl 3333->2026", 5000));

        View a = pad.findViewById(R.id.btn_a);
        String got = null;
        long until = System.currentTimeMillis() + 5000;
        while (got == null && System.currentTimeMillis() < until) {
            a.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
            a.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
            got = TvStandIn.await("udt ctrl 3333->2026 from 3333 to 2026: key-code-js-down:304", 200);
        }
        assertNotNull(TvStandIn.received().toString(), got);
        assertNotNull(TvStandIn.await("udt ctrl 3333->2026 from 3333 to 2026: key-code-js-up:304", 5000));

        View cross = pad.findViewById(R.id.crossView);
        cross.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cross.getWidth() / 2f, 1));
        cross.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cross.getWidth() / 2f, 1));
        assertNotNull(TvStandIn.await("udt ctrl 3333->2026 from 3333 to 2026: abs-hat0y:-1", 5000));
        assertNotNull(TvStandIn.await("udt ctrl 3333->2026 from 3333 to 2026: abs-hat0y:0", 5000));

        View stick = pad.findViewById(R.id.rv_left);
        float cx = stick.getWidth() / 2f;
        float cy = stick.getHeight() / 2f;
        stick.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        stick.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, stick.getWidth(), cy));
        assertNotNull(TvStandIn.await("udt ctrl 3333->2026 from 3333 to 2026: abs-xy:255:128", 5000));
        pad.finish();
    }

    /** Sent as keys over the RC link (the TV's version unknown, so below the UDT path), the bumpers LB and RB reach the TV as L1 and R1, the triggers as L2 and R2. */
    @Test
    public void bumpersAndTriggersReachTheTvAsTheirKeys() throws Exception {
        TvStandIn.start();
        RemoteControlKeysTest.startApp(true);
        // the delegate, a process singleton, made afresh on the linked service (the TV's version unasked), and the TV's leave
        Field delegate = AssistantDelegate.class.getDeclaredField("instance");
        delegate.setAccessible(true);
        delegate.set(null, null);
        AssistantDelegate.getInstance(app).start();
        shadowOf(Looper.getMainLooper()).idle();
        StandInTv.authorize();
        GamePadActivity pad = open();
        RemoteControlKeysTest.waitFor("the pad's key sender", () -> pad.getRCKeyEventManager() != null && pad.isQuasanixConnecting());
        TvStandIn.clear();
        for (int id : new int[]{R.id.btn_lb, R.id.btn_rb, R.id.btn_lt, R.id.btn_rt}) {
            View button = pad.findViewById(id);
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        }
        RemoteControlKeysTest.waitFor("the keys at the TV", () -> RemoteControlKeysTest.keys().size() >= 8);
        List<String> expected = new ArrayList<>();
        for (int code : new int[]{KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_BUTTON_R2}) {
            expected.add("down " + code);
            expected.add("up " + code);
        }
        assertEquals(expected, RemoteControlKeysTest.keys());
    }

    @Test
    public void adButtonShowsTheOfferUntilItsTimeRunsOut() {
        GamePadActivity pad = open();
        pad.findViewById(R.id.btn_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment ad = pad.getSupportFragmentManager().findFragmentById(R.id.fl_ad);
        assertNotNull(ad);
        assertEquals(AdPopupFragment.class, ad.getClass());
        assertEquals("暑期手柄7折起>暑期手柄7折起", ((TextView) ad.getView().findViewById(R.id.tv_banner)).getText().toString());
        assertEquals("跳过 5", ((TextView) ad.getView().findViewById(R.id.tv_count_down)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(pad.getSupportFragmentManager().findFragmentById(R.id.fl_ad));
    }

    @Test
    public void manualButtonOpensTheManual() {
        GamePadActivity pad = open();
        pad.findViewById(R.id.btn_manual).performClick();
        Intent manual = shadowOf(app).getNextStartedActivity();
        assertEquals(GamePadManualActivity.class.getName(), manual.getComponent().getClassName());
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
