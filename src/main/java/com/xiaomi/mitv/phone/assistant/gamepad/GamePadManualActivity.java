/*
 * Shows a placeholder user-manual screen: onCreate builds a single full-screen TextView in code,
 * with no layout resource, and makes it the entire content view.
 */
package com.xiaomi.mitv.phone.assistant.gamepad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

public class GamePadManualActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv = new TextView(this);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText("User Manual");

        setContentView(tv);
    }
}
