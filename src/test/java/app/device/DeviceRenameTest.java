package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Renaming a remembered TV (device management screen): which names change depends on the TV's
 * link version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceRenameTest {
    private final DeviceManager store = DeviceManager.getInstance();

    /** Waits for the list the store posts once it has read the saved devices. */
    public static class LoadWaiter {
        final CountDownLatch loaded = new CountDownLatch(1);

        @Subscribe
        public void onList(DeviceListEvent event) {
            loaded.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        LoadWaiter waiter = new LoadWaiter();
        EventBus.getDefault().register(waiter);
        store.init(RuntimeEnvironment.getApplication(), null);
        assertTrue(waiter.loaded.await(5, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(waiter);
        store.clearDevices();
    }

    private List<ParcelDeviceData> list() {
        List<ParcelDeviceData> devices = new ArrayList<>();
        store.queryDevices(devices);
        return devices;
    }

    private static ParcelDeviceData tv(String mac, String milinkVersion) {
        ParcelDeviceData tv = new ParcelDeviceData("Living room", "_rc._tcp.local.", "127.0.0.1", "", 602, mac, "-1", "");
        tv.milinkVersion = milinkVersion;
        return tv;
    }

    @Test
    public void newerTvRenameChangesNameAndAliasOlderOnlyAlias() {
        store.addDevice(tv("AA:BB:CC:DD:EE:01", String.valueOf(0x01000119)));
        store.addDevice(tv("AA:BB:CC:DD:EE:02", "16777494"));

        store.onDeviceConnected("AA:BB:CC:DD:EE:01", "Bedroom");
        store.onDeviceConnected("AA:BB:CC:DD:EE:02", "Kitchen");
        shadowOf(Looper.getMainLooper()).idle();

        for (ParcelDeviceData device : list()) {
            if (device.mac.endsWith("01")) {
                assertEquals("Bedroom", device.name);
                assertEquals("Bedroom", device.binderAlias);
            } else {
                assertEquals("Living room", device.name);
                assertEquals("Kitchen", device.binderAlias);
            }
        }
        assertEquals(2, list().size());
    }
}
