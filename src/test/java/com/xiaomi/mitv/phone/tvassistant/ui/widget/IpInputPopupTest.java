package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

/** Connect by typed address: the address typed in the popup is looked up on the network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpInputPopupTest {
    private final List<String> calls = new ArrayList<>();
    private final List<ParcelDeviceData> found = new ArrayList<>();
    private boolean accept = true;
    private IpInputPopup popup;

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        popup = new IpInputPopup(activity, new IpInputPopup.IpInputCallback() {
            @Override
            public void onHintClicked() {
                calls.add("hint");
            }

            @Override
            public boolean validateIp(String ip) {
                calls.add("validate " + ip);
                return accept;
            }

            @Override
            public void onIpAccepted() {
                calls.add("accepted");
            }

            @Override
            public void onDeviceFound(ParcelDeviceData deviceData) {
                found.add(deviceData);
            }

            @Override
            public void onDeviceNotFound(int reason) {
                calls.add("not found " + reason);
            }
        });
        popup.showAtBottom(activity.getWindow().getDecorView());
    }

    private void type(String... segments) {
        int[] ids = {R.id.ip_editText1, R.id.ip_editText2, R.id.ip_editText3, R.id.ip_editText4};
        for (int i = 0; i < 4; i++) {
            ((EditText) popup.getContentView().findViewById(ids[i])).setText(segments[i]);
        }
        popup.getContentView().findViewById(R.id.button_text).performClick();
    }

    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 100 && found.isEmpty() && calls.stream().noneMatch(c -> c.startsWith("not found")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typedAddressFindsTheTv() throws Exception {
        type("127", "0", "0", "1");
        waitForAnswer();

        assertEquals("validate 127.0.0.1", calls.get(0));
        assertEquals("accepted", calls.get(1));
        assertEquals(1, found.size());
        assertEquals(TvStandIn.NAME, found.get(0).name);
        assertEquals("127.0.0.1", found.get(0).ip);
        assertEquals(TvStandIn.MAC, found.get(0).mac);
    }

    @Test
    public void rejectedAddressStartsNoLookup() throws Exception {
        accept = false;
        type("127", "0", "0", "1");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertTrue(found.isEmpty());
    }

    @Test
    public void segmentWithLeadingZeroIsCleared() {
        EditText third = popup.getContentView().findViewById(R.id.ip_editText3);
        third.setText("01");
        assertEquals("", third.getText().toString());
        third.setText("256");
        assertEquals("", third.getText().toString());
        third.setText("0");
        assertEquals("0", third.getText().toString());
    }
}
