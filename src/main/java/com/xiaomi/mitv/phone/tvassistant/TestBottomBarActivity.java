/*
 * A test screen whose three buttons show the inherited bottom floating bar, hide it, and log
 * whether checkConnectedDevice finds a connected device. Its layout and view IDs come from the
 * assistantcommon R class.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

public class TestBottomBarActivity extends CheckConnectingMilinkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.xiaomi.mitv.assistantcommon.R.layout.activity_test_bottombar);
        Button addButton = (Button)findViewById(com.xiaomi.mitv.assistantcommon.R.id.test_bottom_button_1);
        Button removeButton = (Button)findViewById(com.xiaomi.mitv.assistantcommon.R.id.test_bottom_button_2);
        Button checkButton = (Button)findViewById(com.xiaomi.mitv.assistantcommon.R.id.test_bottom_button_3);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomFloatingBar();
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomFloatingBar();
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result goes only to the log, at error level under a fixed tag; nothing on
                // screen changes.
                if (checkConnectedDevice()) {
                    Log.e("TestBottomBarActivity", "Conected!");
                } else {
                    Log.e("TestBottomBarActivity", "Not Conected!");
                }
            }
        });
    }

    /**
     * Returns the same literal used as the log tag above.
     */
    @Override
    protected String getTAG() {
        return "TestBottomBarActivity";
    }
}
