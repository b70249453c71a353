package com.fenrerex.assistant.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.CleanInfoManager;

import org.json.JSONObject;

/**
 * The page of one TV tool. UI_TYPE carries the tool's label drawable, which also names the tool:
 * ic_clean_label asks the TV to open its cleaner app, ic_net_speed_label asks the TV to start
 * its network speed test. Both need a connected TV.
 */
public class ToolSubActivity extends CheckConnectingMilinkActivity {
    public static final String EXTRA_UI_TYPE = "UI_TYPE";
    static final String PACKAGE_CLEAN_MASTER = "com.cmcm.cleanmaster.tv";
    static final String ACTION_NETWORK_SPEED_TEST = "com.xiaomi.mitv.settings.NETWORK_SPEED_TEST";

    private boolean mClean;
    private TextView mHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int uiType = getIntent().getIntExtra(EXTRA_UI_TYPE, R.drawable.ic_clean_label);
        mClean = uiType != R.drawable.ic_net_speed_label;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView label = new ImageView(this);
        label.setImageResource(uiType);
        root.addView(label);
        mHintView = new TextView(this);
        mHintView.setId(R.id.tool_sub_hint);
        mHintView.setText(mClean ? R.string.clean_hint : R.string.net_speed_hint);
        root.addView(mHintView);
        Button start = new Button(this);
        start.setId(R.id.tool_sub_start);
        start.setText(mClean ? R.string.toolitem_btn_clean : R.string.toolitem_btn_internettest);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTool();
            }
        });
        root.addView(start);
        setContentView(root);
    }

    void runTool() {
        final ParcelDeviceData device = getConnectedDeviceData();
        if (device == null) {
            checkConnectedDevice();
            return;
        }
        if (mClean) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean ok = CleanInfoManager.requestAppStart(device.ip, PACKAGE_CLEAN_MASTER);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ok) {
                                mHintView.setText(R.string.clean_fail);
                            }
                        }
                    });
                }
            }).start();
            return;
        }
        UDTClientManager udt = getUdtClientManager();
        if (udt == null) {
            mHintView.setText(R.string.start_net_speed_test_fail);
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK: the speed test runs on the TV.
        udt.getMethodInvoker().sendIntent(new UDTClientManagerImpl.UDTCallBack() {
            @Override
            public void onSuccess(JSONObject result, byte[] binary) {
            }

            @Override
            public void onFailed(JSONObject result, String erroMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHintView.setText(R.string.net_speed_fail);
                    }
                });
            }

            @Override
            public void onProgressUpdate(int page, int total) {
            }
        }, ACTION_NETWORK_SPEED_TEST, Intent.FLAG_ACTIVITY_NEW_TASK, "", false, null);
    }
}
