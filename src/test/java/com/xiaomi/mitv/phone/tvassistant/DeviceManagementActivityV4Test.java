package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import app.device.DeviceListEvent;
import app.device.DeviceManager;

/** Manage devices: the screen opened by its action lists, renames and deletes the remembered TVs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagementActivityV4Test {
    private static final String ACTION = "mitvassistant.intent.action.DEVICEMANAGEMENT";
    private DeviceManagementActivityV4 activity;
    private GridView grid;

    public static class LoadWaiter {
        final CountDownLatch loaded = new CountDownLatch(1);

        @Subscribe
        public void onList(DeviceListEvent event) {
            loaded.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the application's start does.
        AssistantStatisticManagerV2.getInstance(app);
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                link.onBind(new Intent(app, QuasanixService.class)));

        LoadWaiter waiter = new LoadWaiter();
        EventBus.getDefault().register(waiter);
        DeviceManager.getInstance().init(app, null);
        assertTrue(waiter.loaded.await(5, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(waiter);
        DeviceManager.getInstance().clearDevices();
        ParcelDeviceData tv = new ParcelDeviceData("Living room", "_rc._tcp.local.", "127.0.0.1", "", 602,
                "AA:BB:CC:DD:EE:09", "-1", "");
        // An older TV is renamed in the phone's list only, online or not.
        tv.milinkVersion = "16777494";
        DeviceManager.getInstance().addDevice(tv);

        assertEquals(DeviceManagementActivityV4.class.getName(),
                app.getPackageManager().resolveActivity(new Intent(ACTION), 0).activityInfo.name);
        activity = Robolectric.buildActivity(DeviceManagementActivityV4.class, new Intent(ACTION)).setup().get();
        grid = activity.findViewById(R.id.activity_device_management_device_gridview);
        waitFor(() -> grid.getAdapter() != null);
    }

    private interface Condition {
        boolean holds();
    }

    private void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.holds());
    }

    private View tile(int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private String firstName() {
        return ((TextView) tile(0).findViewById(R.id.my_device_gridview_item_device_name_textview)).getText().toString();
    }

    private static List<ParcelDeviceData> remembered() {
        List<ParcelDeviceData> devices = new ArrayList<>();
        DeviceManager.getInstance().queryDevices(devices);
        return devices;
    }

    @Test
    public void listsRenamesAndDeletes() throws Exception {
        // The remembered TV and the add tile.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Living room", firstName());

        tile(0).findViewById(R.id.my_device_gridview_item_edit_imageview).performClick();
        ((EditText) activity.findViewById(R.id.edit_rename_device_edittext)).setText("Bedroom");
        activity.findViewById(R.id.activity_device_management_delete_notice_buttons_ok_imageview).performClick();
        waitFor(() -> "Bedroom".equals(firstName()));
        assertEquals("Bedroom", remembered().get(0).binderAlias);

        tile(0).findViewById(R.id.my_device_gridview_item_delete_imageview).performClick();
        activity.findViewById(R.id.activity_device_management_delete_notice_buttons_ok_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(remembered().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_device).getVisibility());
    }
}
