/*
 * Debug screen where the save button reads the MAC input field, trims it and passes it to the
 * DebuggerConfig singleton, which persists it, then shows a confirmation toast.
 */
package com.ixvivex.feature.debugger;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixvivex.feature.R;
import com.lanmera.baseapp.base.BaseActivity;
import app.utils.ToastUtil;

public class DebuggerView extends BaseActivity {

  private EditText deviceMacInput;
  private View saveButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debugger);
    deviceMacInput = findViewById(R.id.device_mac);
    saveButton = findViewById(R.id.save_device_mac);
    saveButton.setOnClickListener(this::onSaveClicked);
  }

  private void onSaveClicked(View v) {
    // Trimming drops surrounding spaces, so an input of only blanks saves an empty string.
    DebuggerConfig.getInstance().setSpecialDevice(deviceMacInput.getText().toString().trim());
    ToastUtil.showToast("保存成功");
  }
}
