package com.fenrerex.assistant.tools.xunlei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.tools.R;
import com.fenrerex.assistant.tools.xunlei.XLDownloadListActivity;
import com.fenrerex.assistant.tools.xunlei.XunleiDeviceBindActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.gamepad.transmit.StandInTv;
import server.XunleiStandIn;
import tv.TvStandIn;

/**
 * Binding TVs to the remote download service: the bind screen lists the phone's TV with what its
 * download module reports; binding it by its machine code makes its row open its download tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceBindEntryFragmentTest {

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @After
    public void forgetHosts() {
        System.clearProperty("tvassistant.host.127.0.0.1");
        System.clearProperty("tvassistant.host.api-yuancheng.xunlei.com");
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.holds());
    }

    @Test
    public void listsTheTvAndBindsItByMachineCode() throws Exception {
        String service = XunleiStandIn.start(0);
        System.setProperty("tvassistant.host.127.0.0.1", service);
        System.setProperty("tvassistant.host.api-yuancheng.xunlei.com", service);
        TvStandIn.start();
        ParcelDeviceData tv = new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC);
        tv.platformId = 601;
        StandInTv.connect(RuntimeEnvironment.getApplication(), tv);

        XunleiDeviceBindActivity activity = Robolectric.buildActivity(XunleiDeviceBindActivity.class).setup().get();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.device_list_item_container);
        waitFor(() -> list.getChildCount() == 2);
        XLDeviceBindView row = (XLDeviceBindView) list.getChildAt(1);
        assertEquals(TvStandIn.NAME, ((TextView) row.findViewById(R.id.xunlei_bind_device_name)).getText().toString());
        TextView state = (TextView) row.findViewById(R.id.xunlei_bind_device_state);
        assertEquals(activity.getString(R.string.xunlei_bind_unbound, "482913"), state.getText().toString());

        activity.findViewById(R.id.device_bind_by_machine_code).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.xunlei_machine_code_input)).setText("482913");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getString(R.string.xunlei_bind_bound).equals(state.getText().toString()));
        assertEquals(2, list.getChildCount());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XLDownloadListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8A2F3C41D0E5B7", next.getStringExtra(XLDownloadListActivity.EXTRA_PID));
    }
}
