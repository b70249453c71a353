package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evlerio.mdnssd.listener.ListenService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.remotecontroller.phone.RCClientService;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

/** Add a device: the scanning screen opens with its animation and lists the TV found on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanningDeviceActivityTest {
    @After
    public void tearDown() {
        TvStandIn.stop();
    }

    @Test
    public void opensAndListsTheStandInTv() throws Exception {
        TvStandIn.announce();
        Application app = RuntimeEnvironment.getApplication();
        AssistantStatisticManagerV2.getInstance(app);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ListenService listen = Robolectric.buildService(ListenService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ListenService.class),
                listen.onBind(new Intent("evlerio.mdnssd.listener.aidl.IListenService.tvassistant")));
        RCClientService rc = Robolectric.buildService(RCClientService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RCClientService.class),
                rc.onBind(new Intent("com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant")));
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                link.onBind(new Intent(app, QuasanixService.class)));

        ScanningDeviceActivity activity = Robolectric.buildActivity(ScanningDeviceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.activity_scanning_result_listview);
        boolean listed = false;
        for (int i = 0; i < 250 && !listed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
                Object item = list.getAdapter().getItem(p);
                listed |= item instanceof RemoteDeviceEntry
                        && "127.0.0.1".equals(((RemoteDeviceEntry) item).getDeviceData().ip);
            }
            if (!listed) {
                Thread.sleep(100);
            }
        }
        assertTrue("the stand-in TV is listed", listed);
        assertTrue(list.getVisibility() == View.VISIBLE);
    }
}
