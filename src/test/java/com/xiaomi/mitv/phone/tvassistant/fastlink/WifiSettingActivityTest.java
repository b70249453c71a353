package com.xiaomi.mitv.phone.tvassistant.fastlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.gamepad.transmit.StandInTv;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Help the TV onto Wi-Fi: the phone's network name and password go out as hidden-network SSIDs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiSettingActivityTest {

    private static int packetNetworks(WifiManager wifi) {
        int count = 0;
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            count += c.SSID.startsWith("\"xmkl") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sendsTheWifiAndStopsOnBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AssistantStatisticManagerV2.getInstance(app);
        StandInTv.bindLinkService(app);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView description = activity.findViewById(R.id.fastlink_wifisetting_description);
        assertTrue(description.getText().toString().contains("HomeNet"));
        activity.findViewById(R.id.fastlink_wifisetting_next).performClick();
        ((EditText) activity.findViewById(R.id.fastlink_wifisetting_password_edit)).setText("secret");
        activity.findViewById(R.id.fastlink_wifisetting_next).performClick();

        int seen = 0;
        for (int i = 0; i < 50 && seen == 0; i++) {
            seen = packetNetworks(wifi);
            Thread.sleep(50);
        }
        assertEquals(1, seen);

        // Back stops the send and leaves no packet network configured.
        activity.onBackPressed();
        assertEquals(0, packetNetworks(wifi));
    }
}
