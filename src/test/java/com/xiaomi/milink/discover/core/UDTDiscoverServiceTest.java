package com.xiaomi.milink.discover.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.discover.aidl.UDTDiscoverCallbackStub;
import com.xiaomi.milink.discover.aidl.UDTDiscoverServiceInterface;

/**
 * A client of the discovery service subscribes to a service type and is told of the device that
 * announces it on loopback, which the service then lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UDTDiscoverServiceTest {
    private static final String TYPE = "_milink._tcp.local.";
    private ServiceController<UDTDiscoverService> service;
    private JmDNS device;

    @After
    public void tearDown() throws Exception {
        if (device != null) {
            device.close();
        }
        service.destroy();
    }

    @Test
    public void findsTheDeviceAnnouncedOnLoopback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's Wi-Fi is this machine's loopback.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);

        service = Robolectric.buildService(UDTDiscoverService.class).create();
        UDTDiscoverServiceInterface discover = (UDTDiscoverServiceInterface) service.get().onBind(new Intent());
        List<String> added = new CopyOnWriteArrayList<>();
        discover.registerCallback(7, new UDTDiscoverCallbackStub() {
            @Override
            public void onDeviceAdded(ParcelDeviceData d) {
                added.add(d.name + "@" + d.ip);
            }

            @Override
            public void onDeviceRemoved(ParcelDeviceData d) {
            }
        });
        assertEquals(0, discover.subscribeService(7, TYPE));

        device = JmDNS.create(InetAddress.getLoopbackAddress(), "loopback-tv");
        device.registerService(ServiceInfo.create(TYPE, "Loopback TV", 6093, "tcp=6093"));

        assertTrue("the announced device is reported", waitFor(added, "Loopback TV@127.0.0.1"));
        List<ParcelDeviceData> listed = new ArrayList<>();
        assertEquals(0, discover.queryService(TYPE, listed));
        assertEquals("Loopback TV", listed.get(0).name);

    }

    private static boolean waitFor(List<String> seen, String entry) throws InterruptedException {
        for (int i = 0; i < 300 && !seen.contains(entry); i++) {
            Thread.sleep(100);
        }
        return seen.contains(entry);
    }
}
