package com.xiaomi.mitv.phone.tvassistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Connect by typed address: the TV at the typed IP is asked for its system info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDiscoveryTest {
    private HttpServer tv;

    private void startTv(String body) throws Exception {
        tv = HttpServer.create(new InetSocketAddress("127.0.0.1", 6095), 0);
        tv.createContext("/controller", exchange -> {
            byte[] out = ("getsysteminfo".equals(exchange.getRequestURI().getQuery().replace("action=", ""))
                    ? body : "{\"status\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        tv.start();
    }

    @After
    public void stopTv() {
        if (tv != null) {
            tv.stop(0);
        }
    }

    private void await(AtomicReference<?> ref, AtomicInteger error) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null && error.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typedAddressFindsTheTv() throws Exception {
        startTv("{\"status\":0,\"data\":\"{\\\"devicename\\\":\\\"Living room\\\",\\\"ethmac\\\":\\\"AA:BB:CC:00:11:22\\\",\\\"platform\\\":605}\"}");
        AtomicReference<ParcelDeviceData> found = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();
        DeviceDiscovery.startDiscovery(" 127.0.0.1 ", new DeviceDiscovery.DiscoveryListener() {
            @Override
            public void onError(int errorCode) {
                error.set(errorCode);
            }

            @Override
            public void onDeviceFound(ParcelDeviceData device) {
                found.set(device);
            }
        });
        await(found, error);

        assertEquals(0, error.get());
        assertEquals("Living room", found.get().name);
        assertEquals("127.0.0.1", found.get().ip);
        assertEquals("AA:BB:CC:00:11:22", found.get().mac);
        assertEquals(605, found.get().platformId);
    }

    @Test
    public void answerWithoutSystemInfoIsADeviceError() throws Exception {
        startTv("{\"status\":3}");
        AtomicReference<ParcelDeviceData> found = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();
        DeviceDiscovery.startDiscovery("127.0.0.1", new DeviceDiscovery.DiscoveryListener() {
            @Override
            public void onError(int errorCode) {
                error.set(errorCode);
            }

            @Override
            public void onDeviceFound(ParcelDeviceData device) {
                found.set(device);
            }
        });
        await(found, error);

        assertNull(found.get());
        assertEquals(DeviceDiscovery.ERROR_BAD_ANSWER, error.get());
    }

    @Test
    public void onlyDottedQuadsAreAddresses() {
        assertTrue(DeviceDiscovery.isValidIp("192.168.1.20"));
        assertFalse(DeviceDiscovery.isValidIp("192.168.1.256"));
        assertFalse(DeviceDiscovery.isValidIp("192.168.1"));
        assertFalse(DeviceDiscovery.isValidIp(""));
    }
}
