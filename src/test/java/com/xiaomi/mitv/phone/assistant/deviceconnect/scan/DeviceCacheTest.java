package com.xiaomi.mitv.phone.assistant.deviceconnect.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.device.DeviceListEvent;
import tv.TvStandIn;

/** Connect from history: each remembered TV is probed at its address and shown on or off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCacheTest {
    private final List<ScannedDevice> changed = Collections.synchronizedList(new ArrayList<>());
    private final DeviceCache.DeviceListener listener = new DeviceCache.DeviceListener() {
        @Override
        public void onDeviceChanged(ScannedDevice device) {
            changed.add(device);
        }

        @Override
        public void onDeviceRemoved(ScannedDevice device) {
        }
    };

    @Before
    public void startTv() throws Exception {
        TvStandIn.start();
        DeviceCache.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        DeviceCache.getInstance().removeListener(listener);
    }

    private ScannedDevice.DeviceState probeHistoryDevice(String mac) throws InterruptedException {
        DeviceListEvent history = new DeviceListEvent();
        history.devices = new ArrayList<>();
        history.devices.add(new ParcelDeviceData("Living room", "_rc._tcp.local.", "127.0.0.1", "", 602, mac, "-1", ""));
        EventBus.getDefault().post(history);
        for (int i = 0; i < 100 && changed.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, DeviceCache.getInstance().getDevices().size());
        return changed.get(0).getState();
    }

    @Test
    public void rememberedTvThatAnswersIsOn() throws Exception {
        assertEquals(ScannedDevice.DeviceState.ON, probeHistoryDevice(TvStandIn.MAC));
    }

    @Test
    public void anotherDeviceAtTheAddressMeansOff() throws Exception {
        assertEquals(ScannedDevice.DeviceState.OFF, probeHistoryDevice("AA:BB:CC:00:11:22"));
    }
}
