/*
 * Debug page for the mic service. It sends a typed command, shows the service log as it arrives or
 * on request, shows the device id and clears the log. onCreate registers a log listener that
 * writes each log string to the log box. onDestroy sets the listener to null before super, so the
 * service no longer calls into this page.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivex.feature.lantetor.LogListener;
import com.ixvivex.feature.lantetor.LanteTorService;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;

import app.util2.DeviceInfo;

public class LanteTorDebugActivity extends BaseActivity {
    public static final String TAG = "LanteTorDebugActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmic_debug);
        findViewById(R.id.btn_send_cmd).setOnClickListener((v) -> {
            String cmdStr = ((EditText)findViewById(R.id.ed_cmd)).getText().toString();
            // An empty command is not sent.
            if (!TextUtils.isEmpty(cmdStr)){
                LanteTorService.INSTANCE.sendCmd(cmdStr);
            }
        });
        LanteTorService.INSTANCE.setIVMLog(new LogListener() {
            private void setLogText(String log) {
                ((EditText)findViewById(R.id.ed_log)).setText(log);
            }

            @Override
            public void onLog(String strLog) {
                // setText is posted to the UI thread because onLog may be called from another
                // thread.
                runOnUiThread(()->setLogText(strLog));
            }
        });
        findViewById(R.id.btn_load_log).setOnClickListener((v)->{
            ((EditText)findViewById(R.id.ed_log)).setText(LanteTorService.INSTANCE.getLogInfo());
        });
        ((TextView)findViewById(R.id.tv_udid)).setText(DeviceInfo.getDeviceId(this));
        findViewById(R.id.btn_clear_log).setOnClickListener((v)->{
            // Clears the service's log only; the box keeps its text until the next log line or
            // load.
            LanteTorService.INSTANCE.clearLog();
        });

    }

    @Override
    protected void onDestroy() {
        LanteTorService.INSTANCE.setIVMLog(null);
        super.onDestroy();
    }
}
