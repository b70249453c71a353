/*
 * Shows the no-device layout with a title bar and a single button. The title bar's back icon is
 * handled by NoDeviceBackClickListener, and the select-device button opens MiboxRCActivity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

public class NoDeviceActivity extends Activity implements View.OnClickListener {

    private RCTitleBarV3 titleBar;
    private Button selectDeviceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("ToolBoxActivity","onCreate called");
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and the
        // setup calls fail.
        setContentView(R.layout.activity_no_device);

        titleBar = (RCTitleBarV3)findViewById(R.id.toolbox_title);
        titleBar.setLeftImageViewResId(R.drawable.nav_back_v3);
        titleBar.setLeftTitleTextViewVisible(true);
        titleBar.setLeftTitle(getString(R.string.management_app_management));
        titleBar.setLeftImageViewOnClickListener(new NoDeviceBackClickListener(this));

        selectDeviceButton = (Button)findViewById(R.id.btn_select_device);
        selectDeviceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the select-device button starts MiboxRCActivity; a click from any other view routed
        // here does nothing.
        if(v == selectDeviceButton){
            startActivity(new Intent(NoDeviceActivity.this, MiboxRCActivity.class));
        }
    }
}
