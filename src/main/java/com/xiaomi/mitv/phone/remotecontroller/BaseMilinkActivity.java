/*
 * Base activity that decides which device to connect to once onQuasanixReady fires, and shows or
 * hides a loading view supplied by the subclass. The device name comes from the launching intent
 * in onCreate. onQuasanixReady either connects to that name or, without one, adopts the current
 * connection or the first listed device.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.ui.RCLoadingViewV2;

import java.util.List;

public abstract class BaseMilinkActivity extends MilinkActivity {
    public static final String TAG = "BaseMilinkActivity";

    private String mDeviceName;
    private boolean isLoading = false;

    public static final String INTENT_KEY_DEVICE_NAME = "name";

    /**
     * isLoading stops repeated calls from re-showing or re-hiding the view; with no loading view
     * the flag is left unchanged.
     */
    public void showLoadView() {
        if(!isLoading && getLoadingView() != null) {
            isLoading = true;
            getLoadingView().showWithMessage(getResources().getString(R.string.loading_hint));
        }
    }

    public void hideLoadView() {
        if(isLoading && getLoadingView() != null) {
            isLoading = false;
            getLoadingView().hideView();
        }
    }

    public String getIntentDeviceName() {
        return mDeviceName;
    }

    public abstract RCLoadingViewV2 getLoadingView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the extra is absent, and onQuasanixReady then picks a device itself.
        mDeviceName = getIntent().getStringExtra(INTENT_KEY_DEVICE_NAME);
    }

    @Override
    protected void onQuasanixReady() {
        Log.e(TAG, "onQuasanixReady(), mDeviceName: " + mDeviceName);
        // With no name, an existing connection is adopted without calling connect. Otherwise the
        // first device in the list is connected only if it is non-null, and an empty or null list
        // leaves mDeviceName empty.
        if(TextUtils.isEmpty(mDeviceName)) {
            if(isQuasanixConnecting()) {
                mDeviceName = getConnectedDeviceData().name;
            } else {
                List<ParcelDeviceData> devices = getDeviceDatas();
                if(devices != null && devices.size() > 0 && devices.get(0) != null) {
                    mDeviceName = devices.get(0).name;
                    connect(mDeviceName);
                }
            }
        } else {
            // A name from the intent is always connected with the extra true argument, even when a
            // device is already connected.
            connect(mDeviceName, true);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
