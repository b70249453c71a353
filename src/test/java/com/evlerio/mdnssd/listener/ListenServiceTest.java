package com.evlerio.mdnssd.listener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.remote.callback.IRCClientService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.RCClientService;
import tv.TvStandIn;

/**
 * Discovery: the RC client service, bound to this service, lists the TV that announces itself on
 * loopback, and drops it when the TV leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListenServiceTest {
    private ServiceController<ListenService> listen;
    private ServiceController<RCClientService> client;

    @After
    public void tearDown() {
        client.destroy();
        listen.destroy();
        TvStandIn.stop();
    }

    @Test
    public void findsTheStandInTv() throws Exception {
        TvStandIn.announce();
        Application app = RuntimeEnvironment.getApplication();
        // The phone's Wi-Fi address is this machine's loopback, where the TV announces itself.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);

        listen = Robolectric.buildService(ListenService.class).create();
        Intent bind = new Intent("evlerio.mdnssd.listener.aidl.IListenService.tvassistant");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ListenService.class),
                listen.get().onBind(bind));
        client = Robolectric.buildService(RCClientService.class).create();
        IRCClientService rc = (IRCClientService) client.get()
                .onBind(new Intent("com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant"));

        assertTrue("the stand-in TV is listed", waitForListed(rc, true));

        // The TV says goodbye: the list drops it.
        TvStandIn.stop();
        assertTrue("the stand-in TV is gone", waitForListed(rc, false));
    }

    private static boolean waitForListed(IRCClientService rc, boolean listed) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ParcelDeviceData> devices = new ArrayList<>();
            rc.getDeviceList(devices);
            boolean found = false;
            for (ParcelDeviceData d : devices) {
                found |= d.name.startsWith(TvStandIn.NAME) && "127.0.0.1".equals(d.ip);
            }
            if (found == listed) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
