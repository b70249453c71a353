package com.xiaomi.mitv.phone.tvassistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

/** Finding a TV by address: unreachable addresses, answers that are no system info, IP form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDiscoveryTest {
    private final AtomicReference<ParcelDeviceData> found = new AtomicReference<>();
    private final AtomicInteger error = new AtomicInteger();

    @Before
    public void startTv() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
    }

    private void discover(String ip) throws InterruptedException {
        DeviceDiscovery.startDiscovery(ip, new DeviceDiscovery.DiscoveryListener() {
            @Override
            public void onError(int errorCode) {
                error.set(errorCode);
            }

            @Override
            public void onDeviceFound(ParcelDeviceData device) {
                found.set(device);
            }
        });
        for (int i = 0; i < 100 && found.get() == null && error.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void addressWithoutTvIsUnreachable() throws Exception {
        discover("127.0.0.2");

        assertNull(found.get());
        assertEquals(DeviceDiscovery.ERROR_UNREACHABLE, error.get());
    }

    @Test
    public void answerWithoutSystemInfoIsNoDevice() {
        assertNull(DeviceDiscovery.parseSystemInfo("127.0.0.1", "{\"status\":1}"));
        assertNull(DeviceDiscovery.parseSystemInfo("127.0.0.1", "<html>"));
    }

    @Test
    public void onlyDottedQuadsAreAddresses() {
        assertTrue(DeviceDiscovery.isValidIp("192.168.1.20"));
        assertFalse(DeviceDiscovery.isValidIp("192.168.1.256"));
        assertFalse(DeviceDiscovery.isValidIp("192.168.1"));
        assertFalse(DeviceDiscovery.isValidIp(""));
    }
}
