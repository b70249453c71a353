/*
 * Screen offering three ways to add a device: linking to a TV, typing a device code, or scanning a
 * QR code once camera permission is granted. Each of the first two clicks reports a tracking event
 * before starting the next screen. Only the TV-linking screen is started for a result, and a
 * RESULT_OK from it records a successful add and closes this screen. The device-code path reports
 * back only through the static connected flag on RcMsgCallbackBuilder, which onRestart clears.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.linkdevice.LinkDeviceActivity;
import com.xiaomi.mitv.phone.assistant.linkdevice.QRCodeScanActivity;
import com.xiaomi.mitv.phone.assistant.statistic.RcAddRemoteDeviceStatisticHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectDeviceCodeActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.RcMsgCallbackBuilder;

import app.permission.PermissionHelper;
import remote.stats.ActivityScene;
import com.xiaomi.mitv.phone.assistant.video.util.SpanUtils;
import track.TrackEvent;

public class DeviceAddActivity extends BaseActivity {

    @BindView(R.id.fl_connect_tv)
    FrameLayout flConnectTv;
    @BindView(R.id.fl_input_device_code)
    FrameLayout flInputDeviceCode;
    @BindView(R.id.fl_scan_qrcode)
    FrameLayout flScanQrcode;
    @BindView(R.id.tv_connect_tv_0)
    TextView tvConnectTv0;
    @BindView(R.id.tv_input_device_code_0)
    TextView tvInputDeviceCode0;
    /**
     * Only this request code counts as a successful add. The QR scan uses
     * QRCodeScanActivity.QR_SCAN, and its result is ignored here.
     */
    private final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427370);
        ButterKnife.bind(this);
        setStatusBarColor(getResources().getColor(2131099839));
        initView();
    }

    private void initView() {
        // Applies a colour span through SpanUtils to the same fixed range, 7 to 11, of both hint
        // texts, so that range depends on the wording of those strings.
        SpanUtils.setColorSpan(tvConnectTv0, -1, 7, 11);
        SpanUtils.setColorSpan(tvInputDeviceCode0, -1, 7, 11);
    }

    /**
     * No id is given here; the binding class wires this handler to the fl_connect_tv frame.
     */
    @OnClick
    public void connectTv(View view) {
        new TrackEvent.TrackEventBuilder().eventType("CLICK")
                .page("add_remote_device")
                .element("连接电视")
                .elementType("btn")
                .build().report();
        Intent intent = new Intent(this, LinkDeviceActivity.class);

        // Started for a result with REQUEST_CODE so onActivityResult can tell a completed link
        // apart from the QR scan's result.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @OnClick
    public void inputDeveceCode(View view) {
        new TrackEvent.TrackEventBuilder().eventType("CLICK")
                .page("add_remote_device")
                .element("输入设备码")
                .elementType("btn")
                .build().report();
        Intent intent = new Intent(this, InputConnectDeviceCodeActivity.class);
        // Started without a result; any connection made there comes back only through the
        // connected flag checked in onRestart.
        startActivity(intent);
    }

    @OnClick
    public void scanQrcode(View view) {
        // Camera permission is requested first; the three boolean flags go to PermissionHelper as
        // given, and a denial does nothing.
        PermissionHelper.requestCameraPermission(this, false, false, true, new PermissionHelper.RationaleCallback() {
            @Override
            public void onGranted() {
                Intent i = new Intent(DeviceAddActivity.this, QRCodeScanActivity.class);
                startActivityForResult(i, QRCodeScanActivity.QR_SCAN);
            }
            @Override
            public void onDenied() {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match; a cancelled link leaves this screen open
        // and records nothing.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            RcAddRemoteDeviceStatisticHelper.INSTANCE.success();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, including each return from one of the three child screens.
        ActivityScene.onPageResume("add_remote_device");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets a connection flagged by a child screen, so a later screen reading the flag does
        // not treat this older connection as its own.
        if (RcMsgCallbackBuilder.connected) {
            RcMsgCallbackBuilder.connected = false;
        }
    }
}
