package com.xiaomi.mitv.phone.assistant.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.RCClientService;
import com.ixvivex.feature.wifi.WifiConnectManager;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.tvassistant.MiboxRCActivity;
import com.xiaomi.mitv.phone.tvassistant.MiboxRCWithPosterBannerActivity;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.util2.SpUtils;
import tv.TvStandIn;

/** The remote as the route opens it, connected to the TV stand-in over the RC link: its keys reach the TV. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlKeysTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (String r : TvStandIn.received()) {
            if (r.startsWith("rc key ")) {
                keys.add(r.substring(7));
            }
        }
        return keys;
    }

    private Application app;

    /** The app started on Wi-Fi and linked to the TV stand-in over the RC link, as its services do it. */
    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the phone is on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the Wi-Fi watcher is a process singleton: let it start afresh on this application
        Field context = WifiConnectManager.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(WifiConnectManager.getInstance(), null);
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        WifiConnectManager.getInstance().init(app);
        ComponentName listen = new ComponentName(app, "com.evlerio.mdnssd.listener.ListenService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(listen);
        shadowOf(app.getPackageManager()).addIntentFilterForService(listen,
                new IntentFilter("evlerio.mdnssd.listener.aidl.IListenService.tvassistant"));
        // the link service and the RC client service it binds, as the app runs them
        RCClientService rc = Robolectric.buildService(RCClientService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RCClientService.class),
                rc.onBind(new Intent("com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant")));
        Thread.sleep(300);
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        IBinder linkBinder = link.onBind(new Intent(app, QuasanixService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class), linkBinder);
        waitFor("the RC client service", link::isConnecting);
        TvStandIn.clear();
        link.updateDevice(new ParcelDeviceData(TvStandIn.NAME, "_rc._tcp.local.", "127.0.0.1", ""), false);
        waitFor("the link to the TV", link::isConnected);
        tv.auth.TvAuthManager.markAuthed(TvAuthType.RC_AUTH);
        TvAuthManager.getInstance().refreshAuthState();

        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    @Test
    public void tappedKeysReachTheTv() throws Exception {
        Router.route(app, "tvast://tvast.com/remote_control");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteControlActivity.class.getName(), intent.getComponent().getClassName());
        RemoteControlActivity remote = Robolectric.buildActivity(RemoteControlActivity.class, intent).setup().get();
        waitFor("the remote's key sender", () -> remote.getRCKeyEventManager() != null && remote.isQuasanixConnecting());

        View up = remote.findViewById(com.xiaomi.mitv.phone.remotecontroller.R.id.up_key);
        long now = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        remote.findViewById(com.xiaomi.mitv.phone.remotecontroller.R.id.ok_key).performClick();
        remote.findViewById(R.id.rc_key_back).performClick();
        remote.findViewById(R.id.rc_settings).performClick();
        remote.findViewById(R.id.rc_menu).performClick();
        waitFor("the keys at the TV", () -> keys().size() >= 10);
        List<String> expected = new ArrayList<>();
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_HOME,
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            expected.add("down " + code);
            expected.add("up " + code);
        }
        assertEquals(expected, keys());
    }

    /** The older remote, opened by the action the device list fires: its back, home and menu keys reach the TV. */
    @Test
    public void olderRemoteOfTheStartRcActionSendsKeys() throws Exception {
        Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
        intent.putExtra("mac", TvStandIn.MAC);
        intent.putExtra("ir", false);
        List<String> screens = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            screens.add(info.activityInfo.name);
        }
        assertTrue(screens.toString(), screens.contains(MiboxRCActivity.class.getName()));
        intent.setClassName(app, MiboxRCActivity.class.getName());
        MiboxRCActivity remote = Robolectric.buildActivity(MiboxRCActivity.class, intent).setup().get();
        waitFor("the remote's key sender", () -> remote.getRCKeyEventManager() != null && remote.isQuasanixConnecting());

        remote.findViewById(R.id.rc_gesture_back_button).performClick();
        remote.findViewById(R.id.rc_gesture_home_button).performClick();
        remote.findViewById(R.id.rc_gesture_menu_button).performClick();
        waitFor("the keys at the TV", () -> keys().size() >= 6);
        List<String> expected = new ArrayList<>();
        for (int code : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU}) {
            expected.add("down " + code);
            expected.add("up " + code);
        }
        assertEquals(expected, keys());
    }

    /** The poster-banner remote of the same action: its banner strip stands and its keys reach the TV. */
    @Test
    public void posterBannerRemoteOfTheStartRcActionSendsKeys() throws Exception {
        Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
        intent.putExtra("mac", TvStandIn.MAC);
        List<String> screens = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            screens.add(info.activityInfo.name);
        }
        assertTrue(screens.toString(), screens.contains(MiboxRCWithPosterBannerActivity.class.getName()));
        intent.setClassName(app, MiboxRCWithPosterBannerActivity.class.getName());
        MiboxRCWithPosterBannerActivity remote = Robolectric.buildActivity(MiboxRCWithPosterBannerActivity.class, intent).setup().get();
        waitFor("the remote's key sender", () -> remote.getRCKeyEventManager() != null && remote.isQuasanixConnecting());
        // before the home banners arrive, a tap on the strip opens the default video
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the screen opened
        }
        remote.findViewById(R.id.rc_mibox_banner).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals("com.xiaomi.mitv.phone.assistant.action.STARTUP_VIDEO", video.getAction());
        assertEquals(26258, video.getIntExtra("mediaID", 0));

        remote.findViewById(R.id.rc_gesture_back_button).performClick();
        remote.findViewById(R.id.rc_gesture_menu_button).performClick();
        waitFor("the keys at the TV", () -> keys().size() >= 4);
        List<String> expected = new ArrayList<>();
        for (int code : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            expected.add("down " + code);
            expected.add("up " + code);
        }
        assertEquals(expected, keys());
    }
}
