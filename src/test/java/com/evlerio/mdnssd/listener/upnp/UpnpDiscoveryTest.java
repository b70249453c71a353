package com.evlerio.mdnssd.listener.upnp;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.Device;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evlerio.mdnssd.listener.connect.DeviceEndpoint;

/**
 * UPnP discovery reports a TV whose description names the vendor's site, as an endpoint at the
 * TV's host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpnpDiscoveryTest {
    private static final String DESCRIPTION = "<?xml version=\"1.0\"?>"
            + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
            + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
            + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
            + "<friendlyName>Test TV</friendlyName><manufacturer>Vendor</manufacturer>"
            + "<manufacturerURL>http://www.vendor.example/</manufacturerURL>"
            + "<modelName>TV</modelName><UDN>uuid:test-tv-1</UDN>"
            + "</device></root>";

    private Device tv;
    private UpnpDiscovery discovery;

    @After
    public void tearDown() {
        discovery.stop();
        tv.stop();
    }

    @Test
    public void findsTheVendorsTv() throws Exception {
        tv = new Device(new ByteArrayInputStream(DESCRIPTION.getBytes(StandardCharsets.UTF_8)));
        try (ServerSocket s = new ServerSocket(0)) {
            tv.setHTTPPort(s.getLocalPort());
        }
        assertTrue(tv.start());

        List<DeviceEndpoint> added = new CopyOnWriteArrayList<>();
        discovery = new UpnpDiscovery(RuntimeEnvironment.getApplication(), new DeviceListener() {
            @Override
            public void onDeviceAdded(DeviceEndpoint d) {
                added.add(d);
            }

            @Override
            public void onDeviceRemoved(DeviceEndpoint d) {
            }
        });
        discovery.start();

        for (int i = 0; i < 100 && added.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the TV is reported", !added.isEmpty());
        DeviceEndpoint endpoint = added.get(0);
        assertTrue(endpoint.getIp() != null && endpoint.getPort() == 6087);
    }
}
