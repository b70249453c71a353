/*
 * Shows two entries, one opening the installed-app manager (AppManageActivityV2) and one opening
 * LocalAppActivity. The layout is inflated in onCreateView and the click targets are bound in
 * onViewCreated. After that, ConnectFragment's connection callbacks pass a connected flag and
 * device data to updateDeviceState: a data change passes true with the new data, and a reset
 * passes false with null.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.management;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;
import com.xiaomi.mitv.phone.assistant.base.ConnectFragment;
import com.xiaomi.mitv.phone.tvassistant.AppManageActivityV2;

public class AppManagementFragment extends ConnectFragment {

    private View installedAppView;
    private View localAppView;
    private final String placeholder = "";

    @Override
    public String getTitle() {
        return placeholder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_management, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound here rather than in onCreateView because getView() returns null
        // until onCreateView has returned.
        initViews();
    }

    private void initViews() {
        installedAppView = getView().findViewById(R.id.installed_app);
        localAppView = getView().findViewById(R.id.local_app);

        // Each handler is wrapped in ConnectCheckClickListener together with the hosting activity,
        // and the clicked view is passed on to the open method.
        installedAppView.setOnClickListener(new ConnectCheckClickListener(v -> openInstalledApps(v), getActivity()));
        localAppView.setOnClickListener(new ConnectCheckClickListener(v -> openLocalApps(v), getActivity()));

        // Applies the base class's current connection state once at setup, so the views do not
        // wait for the next connection callback.
        updateDeviceState(connected(), connectDeviceInfo());
    }

    private void openInstalledApps(View view) {
        Intent intent = new Intent(getContext(), AppManageActivityV2.class);
        startActivity(intent);

        reportEvent(placeholder);
    }

    private void openLocalApps(View view) {
        Intent intent = new Intent(getContext(), LocalAppActivity.class);
        startActivity(intent);
        reportEvent(placeholder);
    }

    @Override
    public void onConnectDataChanged(ParcelDeviceData deviceData) {
        super.onConnectDataChanged(deviceData);
        // Any change in device data is handled as a live connection.
        updateDeviceState(true, deviceData);
    }

    private void updateDeviceState(final boolean connected, final ParcelDeviceData data) {
        final View view = getView();
        // Callbacks can arrive before the view exists or after it is gone; getView() is null then,
        // so nothing is touched.
        if (view == null) {
            return;
        }

    }

    @Override
    public void onConnectReset() {
        super.onConnectReset();
        updateDeviceState(false, null);
    }

    private void reportEvent(String eventName) {
    }

}
