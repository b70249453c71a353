package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.gamepad.transmit.StandInTv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Soft-AP setting screen: reached by its action, its switch turns the phone hotspot on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftAPSettingActivityTest {
    private static final String ACTION = "mitvassistant.intent.action.SOFTAP_SETTING";
    private WifiManager wifi;
    private SoftAPSettingActivity activity;
    private View hotspotSwitch;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        StandInTv.bindLinkService(app);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        activity = Robolectric.buildActivity(SoftAPSettingActivity.class, new Intent(ACTION)).setup().get();
        hotspotSwitch = activity.findViewById(R.id.softap_switch_private);
    }

    private void tap() {
        long now = SystemClock.uptimeMillis();
        hotspotSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hotspotSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void actionOpensTheScreenAndTheSwitchTurnsTheHotspotOnAndOff() {
        ResolveInfo handler = activity.getPackageManager().resolveActivity(new Intent(ACTION), 0);
        assertEquals(SoftAPSettingActivity.class.getName(), handler.activityInfo.name);

        tap();
        assertFalse("Wi-Fi goes off while the hotspot is on", wifi.isWifiEnabled());

        tap();
        assertTrue("Wi-Fi that was on comes back with the hotspot off", wifi.isWifiEnabled());
    }

    @Test
    public void hotspotOffBroadcastTurnsTheSwitchOff() {
        tap();
        activity.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED")
                .putExtra(WifiManager.EXTRA_WIFI_STATE, 11));
        shadowOf(Looper.getMainLooper()).idle();

        // The switch already shows off, so the next tap turns the hotspot on again instead of
        // bringing Wi-Fi back.
        tap();
        assertFalse(wifi.isWifiEnabled());
    }
}
