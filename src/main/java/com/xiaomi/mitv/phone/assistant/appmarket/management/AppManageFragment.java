/*
 * Shows the app-management page with two entry buttons, one opening the installed-apps screen and
 * one opening the local APK screen. Each button's click goes through ConnectCheckClickListener
 * with the hosting activity, so the handler runs behind that listener's connection check.
 * initViews looks up the views in onViewCreated, after onCreateView has inflated the layout.
 * Connection callbacks from the base class then feed updateDeviceState, and a state change passes
 * false with no device data.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.management;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.base.BaseConnectFragment;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;
import com.xiaomi.mitv.phone.tvassistant.AppManageActivityV2;

public class AppManageFragment extends BaseConnectFragment {
    private final String title = "管理";
    private View installedAppsButton;
    private View localApkButton;

    private void initViews() {
        // getView() is non-null here only because initViews is called from onViewCreated; calling
        // it before the view exists would throw a NullPointerException.
        installedAppsButton = getView().findViewById(R.id.installed_apps_btn);
        localApkButton = getView().findViewById(R.id.local_apk_btn);

        installedAppsButton.setOnClickListener(new ConnectCheckClickListener(view -> openInstalledApps(view), getActivity()));
        localApkButton.setOnClickListener(new ConnectCheckClickListener(view -> openLocalApk(view), getActivity()));
        // Applies the connection state known when the view is created, before any later
        // onConnectStateChanged or onDeviceConnected callback arrives.
        updateDeviceState(connected(), connectDeviceInfo());
    }

    private void openInstalledApps(View v){
        Intent intent = new Intent(getContext(), AppManageActivityV2.class);
        startActivity(intent);

        reportClick("已安装应用");

    }

    private void openLocalApk(View v) {
        Intent intent = new Intent(getContext(), LocalAppActivity.class);
        startActivity(intent);

        reportClick("本地APK推送");
    }

    private void updateDeviceState(boolean connected, ParcelDeviceData deviceData){
        getView();
    }

    @Override
    public void onConnectStateChanged() {
        super.onConnectStateChanged();
        updateDeviceState(false, null);
    }

    @Override
    public void onDeviceConnected(ParcelDeviceData deviceData) {
        super.onDeviceConnected(deviceData);
        updateDeviceState(true, deviceData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_manage_manage_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public String getPageName() {
        return title;
    }

    private void reportClick(String value) {

    }
}
