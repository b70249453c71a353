package com.fenrerex.assistant.tools.xunlei.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrerex.assistant.tools.R;
import com.fenrerex.assistant.tools.xunlei.net.RequestCallback;
import com.fenrerex.assistant.tools.xunlei.net.XunleiBindHelper;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

/**
 * Binding by machine code: the user types the code that the TV shows, and the device list is read
 * again once the service has bound it.
 */
class MachineCodeBindClickListener implements View.OnClickListener {
    final DeviceBindEntryFragment fragment;

    MachineCodeBindClickListener(DeviceBindEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setId(R.id.xunlei_machine_code_input);
        input.setHint(R.string.xunlei_machine_code_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.xunlei_bind_by_machine_code)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = input.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        XunleiBindHelper.bindByCode(activity, code, new RequestCallback<ApiResponse<Boolean>>() {
                            @Override
                            public void onResult(ApiResponse<Boolean> response) {
                                if (response.getCode() == 0) {
                                    Toast.makeText(activity, R.string.xunlei_bind_success, Toast.LENGTH_SHORT).show();
                                    fragment.refreshDevices();
                                } else {
                                    Toast.makeText(activity, R.string.xunlei_bind_fail, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                })
                .show();
    }
}
