package com.fenrerex.assistant.tools.xunlei.ui;

import android.content.Intent;
import android.view.View;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.tools.xunlei.XLDownloadListActivity;
import com.fenrerex.assistant.tools.xunlei.XunleiDeviceBindActivity;
import com.fenrerex.assistant.tools.xunlei.data.model.XunleiDeviceInfo;
import com.fenrerex.assistant.tools.xunlei.net.RequestCallback;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Shows what one device's download module answered in that device's row: the row it already has,
 * else a row hidden by the last refresh, else a new one. The row of a bound TV opens its tasks.
 */
class BindDeviceCallback implements RequestCallback<ApiResponse<XunleiDeviceInfo>> {
    final DeviceBindEntryFragment fragment;
    final XunleiDeviceBindActivity activity;
    final String deviceSn;
    final String deviceId;
    final boolean isDeviceSupported;
    final int version;

    BindDeviceCallback(DeviceBindEntryFragment fragment, XunleiDeviceBindActivity activity, String deviceSn,
            String deviceId, boolean isDeviceSupported, int version) {
        this.fragment = fragment;
        this.activity = activity;
        this.deviceSn = deviceSn;
        this.deviceId = deviceId;
        this.isDeviceSupported = isDeviceSupported;
        this.version = version;
    }

    @Override
    public void onResult(ApiResponse<XunleiDeviceInfo> response) {
        if (activity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        XLDeviceBindView view = null;
        WeakReference<XLDeviceBindView> cached = fragment.viewCache.get(deviceSn);
        if (cached != null) {
            view = cached.get();
        }
        Iterator<WeakReference<XLDeviceBindView>> hidden = fragment.viewList.iterator();
        while (view == null && hidden.hasNext()) {
            view = hidden.next().get();
            hidden.remove();
        }
        if (view == null) {
            view = fragment.createDeviceView(activity);
        }
        fragment.viewCache.put(deviceSn, new WeakReference<XLDeviceBindView>(view));
        final XunleiDeviceInfo info = response.getCode() == 0 ? response.getData() : null;
        view.setDevice(deviceName(), isDeviceSupported, info);
        view.setVisibility(View.VISIBLE);
        // A bound TV opens its download tasks.
        if (isDeviceSupported && info != null && info.bound) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, XLDownloadListActivity.class);
                    intent.putExtra(XLDownloadListActivity.EXTRA_PID, info.pid);
                    activity.startActivity(intent);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    private String deviceName() {
        List<ParcelDeviceData> devices = activity.getDeviceList();
        if (devices != null) {
            for (ParcelDeviceData device : devices) {
                if (device != null && deviceSn.equals(device.mac)) {
                    return device.name;
                }
            }
        }
        return deviceSn;
    }
}
