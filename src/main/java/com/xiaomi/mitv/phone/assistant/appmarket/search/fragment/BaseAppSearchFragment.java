/*
 * Provides search fragments with the installed-app list of the connected device. When a device
 * connects, loadRecommendApps asks AppRecommendViewModle for that device's installed apps and
 * observes the answer. handleInstalledApps stores a non-null map in installedApps and passes it to
 * applyInstalledApps; a null answer calls onNoInstalledApps instead. onAttach keeps the host as
 * hostActivity when it is a ConnectHost.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.AppRecommendViewModle;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.base.AbsRefreshRecyclerFragment;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.base.ConnectHost;

import java.util.Map;

import com.evlerio.quasanix.common.Logger;

public abstract class BaseAppSearchFragment extends AbsRefreshRecyclerFragment {
    private static final String TAG = BaseAppSearchFragment.class.getSimpleName();
    private AppRecommendViewModle recommendViewModel;
    protected BaseActivity hostActivity;
    protected Map<String, InstallAppInfoV2> installedApps;

    /**
     * A null answer leaves any earlier installedApps map unchanged.
     */
    private void handleInstalledApps(Map<String, InstallAppInfoV2> data) {
        if (data != null) {
            installedApps = data;
            applyInstalledApps(data);
        } else {
            onNoInstalledApps();
        }
    }

    protected void loadRecommendApps(ParcelDeviceData deviceData) {
        if (deviceData == null) {
            return;
        }
        // Created here as well as in onCreate, so this call also works before onCreate has run.
        if (recommendViewModel == null) {
            recommendViewModel = ViewModelProviders.of(this).get(AppRecommendViewModle.class);
        }
        // The request is keyed by the device ip. The observer is owned by this fragment.
        recommendViewModel.getInstalledApps(deviceData.ip).observe(this, map -> handleInstalledApps(map));
    }

    @Override
    public void onConnectStateChanged() {
        super.onConnectStateChanged();
    }

    @Override
    public void onDeviceConnected(ParcelDeviceData device) {
        super.onDeviceConnected(device);
        // device must be non-null here, because it is logged before loadRecommendApps checks for
        // null.
        Logger.log(TAG, "success =" + device.toString());
        loadRecommendApps(device);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConnectHost) {
            // Any ConnectHost host must also be a BaseActivity, or this cast throws
            // ClassCastException.
            hostActivity = (BaseActivity) context;
        }
    }

    abstract protected void onNoInstalledApps();

    abstract protected void applyInstalledApps(Map<String, InstallAppInfoV2> data);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (recommendViewModel == null) {
            recommendViewModel = ViewModelProviders.of(this).get(AppRecommendViewModle.class);
        }
    }
}
