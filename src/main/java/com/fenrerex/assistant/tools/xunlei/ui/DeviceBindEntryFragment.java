/*
 * Shows device rows for binding in a LinearLayout found in the host activity. onActivityCreated
 * creates the two view collections, finds the container and hooks up the refresh and machine-code
 * bind clicks, and refreshDevices can run only after that because it uses all three. Each refresh
 * hides the existing rows, records them weakly in viewList and empties viewCache. Then, for every
 * device with an IP and MAC, it starts a queryDevice call whose outcome goes to a
 * BindDeviceCallback.
 */
package com.fenrerex.assistant.tools.xunlei.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.tools.DimenIds;
import com.fenrerex.assistant.tools.LayoutIds;
import com.fenrerex.assistant.tools.ViewIds;
import com.fenrerex.assistant.tools.xunlei.XunleiDeviceBindActivity;
import com.fenrerex.assistant.tools.xunlei.net.XunleiBindHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceBindEntryFragment extends Fragment {

    private LinearLayout deviceListContainer;

     /**
      * Weak references let a row be reclaimed once nothing else holds it; refreshDevices empties
      * this map on each run.
      */
     HashMap<String, WeakReference<XLDeviceBindView>> viewCache;
     /**
      * Rebuilt on each refresh from the rows that refresh hides, in container order from child 1
      * on.
      */
     List<WeakReference<XLDeviceBindView>> viewList;

    /**
     * Appends a full-width row; getDimension returns a float in pixels and the cast truncates it,
     * so 72.6 becomes 72.
     */
    XLDeviceBindView createDeviceView(Context context) {
        XLDeviceBindView view = new XLDeviceBindView(context);
        int height = (int) getResources()
                .getDimension(DimenIds.xunlei_bind_device_list_item_height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        deviceListContainer.addView(view, lp);
        return view;
    }

    private void bindDevice(XunleiDeviceBindActivity mActivity, int version, String deviceIp,
            String deviceSn, String deviceId, boolean isDeviceSupported) {
        XunleiBindHelper.queryDevice(mActivity, deviceIp, new BindDeviceCallback(
                this, mActivity, deviceSn, deviceId, isDeviceSupported, version));
    }

    /**
     * Version 601 and above counts as supported: 600 gives false and 601 gives true.
     */
    private boolean isSupportedVersion(int version) {
        if (version >= 601) {
            return true;
        }
        return false;
    }

    public void refreshDevices() {
        Log.d("DeviceBindEntryFragment", "checkDevice");
        XunleiDeviceBindActivity mActivity = (XunleiDeviceBindActivity) getActivity();
        if (null == mActivity || mActivity.isFinishing() || !isAdded()) {
            /* activity gone or fragment not attached */
            return;
        }

        /* get device list from quasanix */
        List<ParcelDeviceData> dl = mActivity.getDeviceList();

        /* Clear cached views, hide the existing device views and collect them */
        viewCache.clear();
        viewList.clear();
        // Child 0 is skipped and stays visible. Every later child is cast to XLDeviceBindView, so
        // the container must hold nothing else after its first child. Rows are hidden, not
        // removed.
        for (int i = 1; i < deviceListContainer.getChildCount(); i++) {
            XLDeviceBindView view = (XLDeviceBindView) deviceListContainer.getChildAt(i);
            view.setVisibility(View.GONE);
            viewList.add(new WeakReference<XLDeviceBindView>(view));
        }

        if (null != dl && dl.size() > 0) {
            for (int i = 0; i < dl.size(); i++) {
                ParcelDeviceData device = dl.get(i);
                // A device without an IP or MAC is logged and skipped; a null entry logs a fixed
                // marker in place of an id.
                if (null == device || null == device.ip || null == device.mac) {
                    Log.d("DeviceBindEntryFragment", "invalid device data:"
                            + (null != device ? device.getDeviceId() : " data is null"));
                    continue;
                }
                // The MAC goes in as the serial argument, and platformId serves both as the
                // version and as the input to the support check.
                bindDevice(mActivity, device.platformId, device.ip, device.mac, device.getDeviceId(),
                        isSupportedVersion(device.platformId));
            }
        } else {
            Log.d("DeviceBindEntryFragment", "no device");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_device_bind_entry, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewCache = new HashMap<String, WeakReference<XLDeviceBindView>>();
        viewList = new ArrayList<WeakReference<XLDeviceBindView>>();

        deviceListContainer = (LinearLayout) getActivity().findViewById(
                ViewIds.device_list_item_container);
        deviceListContainer.findViewById(ViewIds.device_refresh).setOnClickListener(
                new RefreshClickListener(this));

        getActivity().findViewById(ViewIds.device_bind_by_machine_code).setOnClickListener(
                new MachineCodeBindClickListener(this));
    }
}
