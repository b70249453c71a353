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
 * Manage devices: the device management screen lists, renames and deletes the remembered TVs
 * through this store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManageDevicesTest {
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
    public void rememberedTvIsListedRenamedAndDeleted() {
        store.addDevice(tv("AA:BB:CC:DD:EE:01", String.valueOf(0x01000119)));
        assertEquals("Living room", list().get(0).name);

        store.onDeviceConnected("AA:BB:CC:DD:EE:01", "Bedroom");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bedroom", list().get(0).name);
        assertEquals("Bedroom", list().get(0).binderAlias);

        store.removeDevice("AA:BB:CC:DD:EE:01");
        assertTrue(list().isEmpty());
    }

    @Test
    public void oldTvKeepsItsNameAndGetsOnlyTheAlias() {
        store.addDevice(tv("AA:BB:CC:DD:EE:02", "16777494"));

        store.onDeviceConnected("AA:BB:CC:DD:EE:02", "Bedroom");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Living room", list().get(0).name);
        assertEquals("Bedroom", list().get(0).binderAlias);
    }
}
