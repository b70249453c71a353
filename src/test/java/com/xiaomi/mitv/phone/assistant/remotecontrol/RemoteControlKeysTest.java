package com.xiaomi.mitv.phone.assistant.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import android.view.ViewGroup;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.RCClientService;
import com.ixvivex.feature.wifi.WifiConnectManager;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode.RemoteControlModeActivity;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.MiboxRCActivity;
import com.xiaomi.mitv.phone.tvassistant.MiboxRCWithPosterBannerActivity;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (String r : TvStandIn.received()) {
            if (r.startsWith("rc key ")) {
                keys.add(r.substring(7));
            }
        }
        return keys;
    }

    private Application app;

    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startApp(true);
    }

    /** The app started on Wi-Fi, its link service bound and, when linkTv, linked to the TV stand-in over the RC link, as its services do it. */
    public static void startApp(boolean linkTv) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        MiTVAssistantApplication.getInstance().initServices();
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
        if (linkTv) {
            // the TV as discovery lists it, with the platform of its system info and the wake-on-LAN mac and the
            // 480x270 screen its record gives
            String record = "";
            for (String field : new String[] {"apmac=" + TvStandIn.MAC, "width=480", "height=270"}) {
                record += (char) field.length() + field;
            }
            link.updateDevice(new ParcelDeviceData(TvStandIn.NAME, "_rc._tcp.local.", "127.0.0.1", record, 602, 0, true), false);
            waitFor("the link to the TV", link::isConnected);
        }
        tv.auth.TvAuthManager.markAuthed(TvAuthType.RC_AUTH);
        TvAuthManager.getInstance().refreshAuthState();

        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    private static int routes;

    private RemoteControlActivity openRemote() throws Exception {
        // the router drops a repeat of its last route within 500 ms, on a clock that each test starts afresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(++routes));
        Router.route(app, "tvast://tvast.com/remote_control");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteControlActivity.class.getName(), intent.getComponent().getClassName());
        RemoteControlActivity remote = Robolectric.buildActivity(RemoteControlActivity.class, intent).setup().get();
        waitFor("the remote's key sender", () -> remote.getRCKeyEventManager() != null && remote.isQuasanixConnecting());
        return remote;
    }

    private static void touch(View view, long down, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void tappedKeysReachTheTv() throws Exception {
        RemoteControlActivity remote = openRemote();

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

    /**
     * The remote's volume and power keys reach the TV; then the mode page, opened from the remote,
     * turns its pad into the touch pad: a swipe and a tap on it reach the TV.
     */
    @Test
    public void volumePowerThenModePagePicksTheTouchPadWhoseGesturesReachTheTv() throws Exception {
        RemoteControlActivity remote = openRemote();
        remote.findViewById(R.id.rc_key_down).performClick();
        remote.findViewById(R.id.rc_key_left).performClick();
        waitFor("the keys at the TV", () -> keys().size() >= 4);
        assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_VOLUME_UP, "up " + KeyEvent.KEYCODE_VOLUME_UP,
                "down " + KeyEvent.KEYCODE_POWER, "up " + KeyEvent.KEYCODE_POWER), keys());
        TvStandIn.clear();

        remote.findViewById(R.id.rc_change_button).performClick();
        Intent pick = shadowOf(remote).getNextStartedActivityForResult().intent;
        RemoteControlModeActivity modes = Robolectric.buildActivity(RemoteControlModeActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the pages stand in order from the saved key mode: key, touch, mouse, gamepad
        ((ViewGroup) modes.findViewById(R.id.vp_rc_mode)).getChildAt(1).performClick();
        assertEquals("TOUCH", shadowOf(modes).getResultIntent().getStringExtra("modeType"));
        shadowOf(remote).receiveResult(pick, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());

        View pad = remote.findViewById(R.id.rc_gesture_panel);
        assertEquals(View.VISIBLE, pad.getVisibility());
        float x = pad.getWidth() / 2f;
        float y = pad.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(pad, down, MotionEvent.ACTION_DOWN, x, y);
        touch(pad, down, MotionEvent.ACTION_MOVE, x + 50, y);
        touch(pad, down, MotionEvent.ACTION_MOVE, x + 140, y);
        touch(pad, down, MotionEvent.ACTION_UP, x + 140, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        down = SystemClock.uptimeMillis();
        touch(pad, down, MotionEvent.ACTION_DOWN, x, y);
        touch(pad, down, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the keys at the TV", () -> keys().size() >= 4);
        assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_DPAD_RIGHT, "up " + KeyEvent.KEYCODE_DPAD_RIGHT,
                "down " + KeyEvent.KEYCODE_ENTER, "up " + KeyEvent.KEYCODE_ENTER), keys());
    }

    private static List<View> switches(View view, List<View> found) {
        if (view.getClass().getSimpleName().equals("SwitchView2")) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                switches(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The remote's settings page: the lock-screen remote switched off there is off where the app reads it. */
    @Test
    public void settingsPageSwitchesTheLockScreenRemoteOff() throws Exception {
        RemoteControlActivity remote = openRemote();
        remote.findViewById(R.id.rc_settings_button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteControlSettingsActivity.class.getName(), intent.getComponent().getClassName());
        RemoteControlSettingsActivity settings = Robolectric.buildActivity(RemoteControlSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = switches(settings.findViewById(R.id.rc_set_view), new ArrayList<>());
        assertEquals(6, rows.size());
        assertTrue(RCSettings.isKeyguardRcEnabled(app));
        View keyguard = rows.get(4);
        long now = SystemClock.uptimeMillis();
        // the thumb rests at the right end while on
        touch(keyguard, now, MotionEvent.ACTION_DOWN, keyguard.getWidth() - 1, 1);
        touch(keyguard, now, MotionEvent.ACTION_UP, keyguard.getWidth() - 1, 1);
        assertFalse(RCSettings.isKeyguardRcEnabled(app));
        assertTrue(RCSettings.isVibratorEnabled(app));
    }

    /** Holding the remote's voice key streams the microphone to the TV between a start and an end marker. */
    @Test
    public void heldVoiceKeyStreamsTheMicrophoneToTheTv() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RemoteControlActivity remote = openRemote();
        waitFor("the voice channel", () -> String.join("\n", TvStandIn.received()).contains("udt open ctrl 3335->2050"));
        // remote-control auth, refreshed as the TV's channels opened, held again
        tv.auth.TvAuthManager.markAuthed(TvAuthType.RC_AUTH);
        TvAuthManager.getInstance().refreshAuthState();
        View voice = remote.findViewById(R.id.rc_voice);
        long down = SystemClock.uptimeMillis();
        touch(voice, down, MotionEvent.ACTION_DOWN, 5, 5);
        waitFor("the voice at the TV", () -> String.join("\n", TvStandIn.received()).contains("bytes 0000"));
        touch(voice, down, MotionEvent.ACTION_UP, 5, 5);
        waitFor("the end marker", () -> String.join("\n", TvStandIn.received()).contains("4 bytes 11223322"));
        String got = String.join("\n", TvStandIn.received());
        int start = got.indexOf("4 bytes 11223311");
        assertTrue(got, start >= 0 && start < got.indexOf("bytes 0000", start));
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
