package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.add.DeviceAddActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.BtnNextStep;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RCHistoryListManager;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RemoteDeviceSelectActivity;

import java.util.ArrayList;
import java.util.List;

import app.util2.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route remote -> device list -> add device -> device code entry (or MAC), as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDeviceListRouteTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        // the TV link service, as the app's screens bind it
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                link.onBind(new Intent(app, QuasanixService.class)));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    private static Intent next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void routeOpensTheListAndAddLeadsToCodeEntry() {
        Router.route(app, "tvast://tvast.com/remote");
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteDeviceSelectActivity.class.getName(), list.getComponent().getClassName());

        RemoteDeviceSelectActivity select = Robolectric.buildActivity(RemoteDeviceSelectActivity.class, list).setup().get();
        select.findViewById(R.id.imgAdd).performClick();
        Intent add = next(select);
        assertEquals(DeviceAddActivity.class.getName(), add.getComponent().getClassName());

        DeviceAddActivity addScreen = Robolectric.buildActivity(DeviceAddActivity.class, add).setup().get();
        addScreen.findViewById(R.id.fl_input_device_code).performClick();
        Intent code = next(addScreen);
        assertEquals(InputConnectDeviceCodeActivity.class.getName(), code.getComponent().getClassName());

        InputConnectDeviceCodeActivity codeScreen = Robolectric.buildActivity(InputConnectDeviceCodeActivity.class, code).setup().get();
        codeScreen.findViewById(R.id.tv_change_type).performClick();
        assertEquals(InputConnectMacActivity.class.getName(), next(codeScreen).getComponent().getClassName());
    }

    /** The next step opens only once every box holds its code, and a delete closes it again. */
    @Test
    public void nextStepWaitsForTheWholeCode() {
        InputConnectDeviceCodeActivity screen = Robolectric.buildActivity(InputConnectDeviceCodeActivity.class).setup().get();
        VerificationCodeInput input = screen.findViewById(R.id.verificationCodeInput);
        BtnNextStep next = screen.findViewById(R.id.btn_next_step);
        List<EditText> boxes = new ArrayList<>();
        for (int i = 0; i < input.getChildCount(); i++) {
            if (input.getChildAt(i) instanceof EditText) {
                boxes.add((EditText) input.getChildAt(i));
            }
        }
        assertTrue(boxes.size() > 1);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < boxes.size() - 1; i++) {
            boxes.get(i).setText("9876543210".substring(i, i + 1));
            code.append(boxes.get(i).getText());
            assertFalse(next.isClickable());
        }
        EditText last = boxes.get(boxes.size() - 1);
        last.setText("55");
        // each box keeps one character
        assertEquals("5", last.getText().toString());
        code.append("5");
        assertTrue(next.isClickable());
        assertEquals(code.toString(), screen.content);

        last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertFalse(next.isClickable());
    }

    /** A history TV that is not being controlled is listed on the plain (white) row. */
    @Test
    public void anUnselectedRowIsPlain() {
        RCHistoryListManager.getInstance().saveDevice(new RCHistoryListManager.RCListBaseBean(0, "TV", "tv-1"));
        RemoteDeviceSelectActivity select = Robolectric.buildActivity(RemoteDeviceSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GradientDrawable row = (GradientDrawable) select.findViewById(R.id.rc_device_parent).getBackground();
        assertEquals(Color.WHITE, row.getColor().getDefaultColor());
    }
}
