package com.ixvivex.feature.debugger;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.ixvivex.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The debugger screen stores the typed special device. */
@RunWith(RobolectricTestRunner.class)
public class DebuggerViewTest {

    @Test
    public void saveStoresTheTrimmedMac() {
        DebuggerView screen = Robolectric.buildActivity(DebuggerView.class).setup().get();
        ((EditText) screen.findViewById(R.id.device_mac)).setText("  AA:BB:CC:DD:EE:FF ");
        screen.findViewById(R.id.save_device_mac).performClick();

        assertEquals("AA:BB:CC:DD:EE:FF", RuntimeEnvironment.getApplication()
                .getSharedPreferences("debugger_file", Context.MODE_PRIVATE).getString("special_device", null));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
