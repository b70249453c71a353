/*
 * Home header row that shows whether a device is connected, with buttons that open settings, start
 * a camera scan or show the scanned-device dialog. While the row is attached to a window, it
 * listens on the default EventBus for sticky WifiStateEvent messages and, on the main thread,
 * turns each one into a status icon, a title and a status line. Because the subscription is
 * sticky, registering in onAttachedToWindow delivers the latest event at once, so the row shows
 * the current state as soon as it appears.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.mine.settings.AppSettingActivity;
import com.xiaomi.mitv.phone.assistant.scan.ScanActivity;

import app.homepage.feed.HomeHeaderItem;

import app.permission.PermissionHelper;

import app.device.WifiStateEvent;

import app.util2.ScreenUtils;

import track.TrackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectStatusLineView extends BaseLineView<HomeHeaderItem> {

    /**
     * Connection flag taken from the most recent WifiStateEvent.
     */
    private boolean mIsConnected;

    private ImageView mIvStatus;

    private TextView mTvStatus;

    private TextView mTvSubStatus;

    private ImageView mIvSettings;

    private ImageView mIvScan;

    public ConnectStatusLineView(Context context) {
        super(context);
        // Full width; the height wraps the content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    /**
     * Wires the three tappable views: the settings icon, the scan icon and the status title.
     */
    private void initViews() {
        mTvStatus = findViewById(R.id.tv_status);
        mTvSubStatus = findViewById(R.id.tv_small_status);

        mIvStatus = findViewById(R.id.iv_status);

        mIvScan = findViewById(R.id.iv_scan);
        mIvSettings = findViewById(R.id.iv_settings);

        mIvSettings.setOnClickListener(this::onSettingsClick);

        mIvScan.setOnClickListener(this::onScanClick);

        ScreenUtils.getStatusBarHeight();

        mTvStatus.setOnClickListener(this::onDeviceClick);
    }

    private void onSettingsClick(View view) {
        openSettings();
    }

    private void onScanClick(View view) {
        showConnectDialog();
    }

    private void onDeviceClick(View view) {
        ScannedDeviceDialog.show2(getContext());
    }

    private void showConnectDialog() {
        // The context is cast to Activity, so this view must be created with an Activity context.
        // The scan screen opens only from onGranted; a denial leaves the row unchanged.
        PermissionHelper.requestCameraPermission((Activity) getContext(), false, false, true, new PermissionHelper.RationaleCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(getContext(), ScanActivity.class);
                getContext().startActivity(intent);
            }
            @Override
            public void onDenied() {

            };
        });

        // The click is reported on every tap, right after the permission request is issued,
        // whether or not permission is later granted.
        new TrackEvent.TrackEventBuilder()
                .setPage("home")
                .setEvent("CLICK")
                .setName("扫一扫")
                .setPosition("顶部")
                .setValue("null")
                .setElementType("btn")
                .build().report();
    }

    private void openSettings() {
        Intent intent = new Intent(getContext(), AppSettingActivity.class);
        getContext().startActivity(intent);
    }


    /**
     * When connected is true, the title shows deviceName (the event's SSID) with the connected
     * subtitle. When it is false, the title and subtitle show fixed prompt texts and the icon
     * switches to the disconnected one.
     */
    private void updateStatus(boolean connected, String deviceName) {


        mIsConnected = connected;

        mIvStatus.setImageResource(connected ? R.drawable.ic_router_connected : R.drawable.ic_router_disconnected);
        mTvStatus.setText(connected ? deviceName : "连接到设备");
        mTvSubStatus.setText(connected ? "已连接" : "未连接");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so a detached row receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleConnectedEvent(WifiStateEvent event) {
        // A null event is ignored and the current display stays as it is.
        if (event == null) return;
        updateStatus(event.getEnabled(), event.getSsid());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.line_connect_status;
    }

    @Override
    protected void refreshItems() {

    }

    @Override
    protected boolean hasLeftPadding() {
        return false;
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

}
