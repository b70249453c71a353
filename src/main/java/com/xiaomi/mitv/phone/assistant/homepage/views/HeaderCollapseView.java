/*
 * A collapsed home header with a status-bar spacer and buttons for the device connection dialog,
 * the QR scanner and the remote control. Its connection icon follows WifiStateEvent posts,
 * including the last sticky one. Events arrive only while the view is attached, because
 * registration is tied to attach and detach. Each button reports a click to tracking after
 * starting its action, and the scanner opens only after camera permission is granted.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.assistant.scan.ScanActivity;

import app.device.WifiStateEvent;

import app.permission.PermissionHelper;

import app.util2.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import track.TrackEvent;

import com.evlerio.quasanix.common.Logger;

public class HeaderCollapseView extends FrameLayout {

    @BindView(R.id.iv_header_collapse_connection)
    ImageView mIvConnection;
    @BindView(R.id.iv_header_collapse_status)
    View mStatusView;
    /**
     * Last value from a WifiStateEvent. It picks the icon and the tracked label for connection
     * clicks.
     */
    private boolean connected = false;
    /**
     * Page label for connection-click tracking only; scan and remote clicks always report home.
     */
    private String pageName = "home";

    public HeaderCollapseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderCollapseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.new_homepage_header_collapse_view, this);
        ButterKnife.bind(this);
        adjustStatusBarHeight();
    }

    /**
     * Sizes the spacer view to the status bar height so the header content sits below it.
     */
    private void adjustStatusBarHeight() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight();

        ViewGroup.LayoutParams layoutParams = mStatusView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusView.setLayoutParams(layoutParams);
    }

    /**
     * Opens the device dialog and reports the connection state that is shown at click time.
     */
    private void onConnectionClicked() {
        ScannedDeviceDialog.show2(getContext());
        String state = connected ? "已连接" : "未连接";
        new TrackEvent.TrackEventBuilder().event("CLICK").item(state).itemType("btn").position("顶部").page(pageName).build().report();
    }

    private void openScan() {
        Logger.e("slide and skip to ScanActivity");
        Intent scanIntent = new Intent(getContext(), ScanActivity.class);
        getContext().startActivity(scanIntent);
        new TrackEvent.TrackEventBuilder().page("home").event("CLICK").item("扫一扫").position("顶部").extra("null").itemType("btn").build().report();

    }

    private void openRemoteControl() {
        Logger.e("slide and skip to RemoteControlActivity");
        RemoteControlActivity.start(getContext());
        new TrackEvent.TrackEventBuilder().event("CLICK").item("遥控器").itemType("btn").position("顶部").page("home").build().report();
    }

    private void setConnectionState(boolean connected) {
        this.connected = connected;
        mIvConnection.setImageResource(connected ? R.drawable.device_is_connected : R.drawable.device_not_connected);
    }

    /**
     * Sticky, so registering on attach delivers the latest WifiStateEvent at once and the icon is
     * right without waiting for a new post. It is handled on the main thread because it changes
     * the view. A null event leaves the state unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleConnectedEvent(WifiStateEvent event) {
        if (event != null) {
            setConnectionState(event.getEnabled());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.fl_header_collapse_connection, R.id.iv_header_collapse_remoter, R.id.fl_header_collapse_qr})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.fl_header_collapse_connection:
                onConnectionClicked();
                break;
            case R.id.fl_header_collapse_qr:
                // Casts the context to Activity, so the header must be hosted in one. A denied
                // permission does nothing.
                PermissionHelper.requestCameraPermission((Activity) getContext(), false, false, true, new PermissionHelper.RationaleCallback() {
                    @Override
                    public void onGranted() {
                        openScan();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case R.id.iv_header_collapse_remoter:
                openRemoteControl();
                break;
        }
    }

    /**
     * Changes only the page reported for connection clicks.
     */
    public void setPage(String pageName) {
        this.pageName = pageName;
    }
}
