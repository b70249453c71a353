/*
 * Shows the user's saved TV devices in a grid and lets the user connect to one, rename it or
 * delete it, rebuilding the grid whenever the stored list changes. onBinderDeviceUpdate reads the
 * devices from the device manager and splits them into local and non-local items. updateTheList
 * then joins them on the main thread, adds a trailing add-device cell, and marks the non-local
 * devices whose BSSID appears in the last Wi-Fi scan. DeviceGridAdapter draws each cell from that
 * list, the shared edit flag and the currently connected device, and wires the per-cell rename and
 * delete buttons to DeviceManageWidgetV4 popups. Renames go straight into the device manager for
 * devices below a milinkVersion threshold, and over HTTP on a worker thread for the rest, with the
 * result posted back to the main thread. A global layout listener shifts the popup up by the
 * height the soft keyboard covers.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.fenrerex.assistant.video.utils.Utils;
import com.xiaomi.mitv.assistantcommon.WifiScanner;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.DeviceManageWidgetV4;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import crypto.CipherUtils;
import app.model.StringPair;
import app.remote3.RemoteClientManager;
import app.util2.ScreenUtils;
import app.tvauth.TvAuthManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;

public class DeviceManagementActivityV4 extends MilinkActivity {
    private static final String TAG = "DeviceManagement";

    private AssistantLoadingView mAssistantLoadingView;

    private DeviceManageWidgetV4 mDeviceManageWidget;

    private GridView mGridView;

    /**
     * Created with the activity on the main thread, so the Runnables posted here run on the UI
     * thread. That is how the worker-thread rename result and updateTheList get back to touching
     * views.
     */
    private Handler mHandler = new Handler();

    private RemoteClientManager mRemoteClientManager;

    /**
     * Holds the last Wi-Fi scan results, or null until a scan returns or updateTheList replaces
     * null with an empty list. updateWifiState iterates it directly, so it must be non-null before
     * that call.
     */
    private  List<ScanResult> mWifiList;

    /**
     * Shared by every cell and by the grid click handler. setupViews starts it as true, so the
     * screen opens in edit mode. While true, cells show the rename and delete controls instead of
     * connection status, and taps on cells are ignored.
     */
    private boolean mEditStatus = false;

    /**
     * Shown instead of the grid only when showContent receives an empty or null list.
     */
    private View mNoDeviceView;

    /**
     * Caches the child views of one grid cell. Each getter calls findViewById only on first use
     * and then returns the stored view. The holder is kept as the cell view's tag, so a recycled
     * cell reuses its lookups.
     */
    private class GridItemViewHolder {
        private View addDeviceGroupView;
        private ImageView deleteImageView;
        private View deviceGroupView;
        private TextView deviceNameTextView;
        private View editDeviceGroupView;
        private ImageView deviceImageView;
        private View itemView;
        private TextView ssidTextView;
        private View remoteStatusGroupView;
        private TextView remoteStatusTextView;
        private ImageView wifiImageView;
        private ImageView editImageView;

        public GridItemViewHolder(View view) {
            this.itemView = view;
        }

        public View getAddDeviceGroupView() {
            if (this.addDeviceGroupView == null) {
                this.addDeviceGroupView = this.itemView.findViewById(R.id.my_device_gridview_item_add_device_group);
            }
            return this.addDeviceGroupView;
        }

        public ImageView getDeleteImageView() {
            if (this.deleteImageView == null) {
                this.deleteImageView = (ImageView) this.itemView.findViewById(R.id.my_device_gridview_item_delete_imageview);
            }
            return this.deleteImageView;
        }

        public View getDeviceGroupView() {
            if (this.deviceGroupView == null) {
                this.deviceGroupView = this.itemView.findViewById(R.id.my_device_gridview_item_device_group);
            }
            return this.deviceGroupView;
        }

        public TextView getDeviceNameTextView() {
            if (this.deviceNameTextView == null) {
                this.deviceNameTextView = (TextView) this.itemView.findViewById(R.id.my_device_gridview_item_device_name_textview);
            }
            return this.deviceNameTextView;
        }

        public View getEditDeviceGroupView() {
            if (this.editDeviceGroupView == null) {
                this.editDeviceGroupView = this.itemView.findViewById(R.id.my_device_gridview_item_edit_device_group);
            }
            return this.editDeviceGroupView;
        }

        public ImageView getEditImageView() {
            if (this.editImageView == null) {
                this.editImageView = (ImageView) this.itemView.findViewById(R.id.my_device_gridview_item_edit_imageview);
            }
            return this.editImageView;
        }

        public ImageView getDeviceImageView() {
            if (this.deviceImageView == null) {
                this.deviceImageView = (ImageView) this.itemView.findViewById(R.id.my_device_gridview_item_device_imageview);
            }
            return this.deviceImageView;
        }

        public View getItemView() {
            return this.itemView;
        }

        public TextView getSsidTextView() {
            if (this.ssidTextView == null) {
                this.ssidTextView = (TextView) this.itemView.findViewById(R.id.my_device_gridview_item_ssid_textview);
            }
            return this.ssidTextView;
        }

        public View getRemoteStatusGroupView() {
            if (this.remoteStatusGroupView == null) {
                this.remoteStatusGroupView = this.itemView.findViewById(R.id.my_device_gridview_item_remote_status_group);
            }
            return this.remoteStatusGroupView;
        }

        public TextView getRemoteStatusTextView() {
            if (this.remoteStatusTextView == null) {
                this.remoteStatusTextView = (TextView) this.itemView.findViewById(R.id.my_device_gridview_item_remote_status_textview);
            }
            return this.remoteStatusTextView;
        }

        public ImageView getWifiImageView() {
            if (this.wifiImageView == null) {
                this.wifiImageView = (ImageView) this.itemView.findViewById(R.id.my_device_gridview_item_wifi_imageview);
            }
            return this.wifiImageView;
        }
    }

    /**
     * Pairs one stored device record with flags worked out for the current screen. An instance
     * with a null deviceData is the add-device cell that updateTheList appends at the end.
     */
    public static class DeviceItem {
        private boolean selected = false;

        private ParcelDeviceData deviceData;
        /**
         * Set by onBinderDeviceUpdate from deviceData.local. A record whose local is 0 is
         * non-local, and any other value counts as local.
         */
        private boolean isLocal = false;
        /**
         * Starts false on every freshly built item and is only ever set to true, by
         * updateWifiState, when the device's BSSID is in the current scan. It decides whether a
         * non-local offline device can be switched to over Wi-Fi or is labelled as remote.
         */
        private boolean onlineOnWifi = false;
        private boolean isRemote = false;
        private boolean hasLocalStatus = false;

        /**
         * Two items are equal when ParcelDeviceData.isSameDeviceId says their records share a
         * device id. Otherwise the comparison falls back to identity. removeDuplication relies on
         * this through List.contains.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof DeviceItem) {
                DeviceItem d = (DeviceItem) obj;
                if (ParcelDeviceData.isSameDeviceId(deviceData, d.deviceData)) {
                    return true;
                }
            }
            return super.equals(obj);
        }

        /**
         * Hashes on the device id to stay consistent with equals for items that hold a record. It
         * dereferences deviceData, so it cannot be called on the add-device item.
         */
        @Override
        public int hashCode() {
            return deviceData.getDeviceId().hashCode();
        }

        public ParcelDeviceData getDeviceData() {
            return deviceData;
        }
    }

    /**
     * Adapter over one fixed snapshot of items. A change to the device list is applied by building
     * a new adapter, while a change to the edit flag or the connected device only needs
     * notifyDataSetChanged.
     */
    private class DeviceGridAdapter extends BaseAdapter {
        private List<DeviceItem> items = new ArrayList();

        /**
         * A null list is kept as null, and getCount then reports zero cells instead of failing.
         */
        public DeviceGridAdapter(List<DeviceItem> items) {
            this.items = items;
            if (this.items != null) {
                removeDuplication();
            }
        }

        /**
         * Rebuilds the list keeping the first occurrence of each device id, in the original order.
         * For example, local A, remote A and the add item become local A and the add item. This is
         * a linear contains check per item, so it is quadratic in the list size.
         */
        private void removeDuplication() {
            List<DeviceItem> list = this.items;
            this.items = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                DeviceItem item = list.get(i);
                if (!this.items.contains(item)) {
                    this.items.add(item);
                }
            }
        }

        @Override
        public int getCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        /**
         * Every position reports id 0. Nothing in this class reads item ids; clicks are resolved
         * through getItemAtPosition.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds one cell in three passes. It first sets visibility for the add-device and edit
         * layers, then places the name label according to the edit flag, then picks icons and
         * colours. In normal mode the third pass uses a priority chain: connected, then online,
         * then local but offline, then seen in the Wi-Fi scan, then remote.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemViewHolder holder;
            // A recycled view already carries its holder as a tag. Only a newly inflated view gets
            // a new holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(DeviceManagementActivityV4.this.getApplicationContext()).inflate(R.layout.my_device_gridview_item_v4,null);
                holder = new GridItemViewHolder(convertView);
            } else {
                 holder =(GridItemViewHolder) convertView.getTag();
            }
            convertView.setTag(holder);

            final DeviceItem adapterData = (DeviceItem) getItem(position);
            ParcelDeviceData parcelData = adapterData.deviceData;
            // Only the add-device cell has no record. Every record-specific step below is guarded
            // by this.
            boolean isAddItem = parcelData == null;

            holder.getAddDeviceGroupView().setVisibility(isAddItem ? View.VISIBLE : View.INVISIBLE);
            holder.getEditDeviceGroupView().setVisibility(isAddItem ? View.INVISIBLE : View.VISIBLE);
            holder.getDeviceGroupView().setVisibility(isAddItem ? View.INVISIBLE : View.VISIBLE);

            // This overrides the edit-layer visibility set two lines up, so the edit flag wins
            // over the add-item check. The remote-status layer is hidden in edit mode and may be
            // hidden again by the status chain below.
            holder.getEditDeviceGroupView().setVisibility(mEditStatus ? View.VISIBLE : View.INVISIBLE);
            holder.getRemoteStatusGroupView().setVisibility(mEditStatus ? View.INVISIBLE : View.VISIBLE);

            holder.getDeleteImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG,"getDeleteImageView OnClickListener");
                }
            });

            holder.getEditImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG,"getEditImageView OnClickListener");
                }
            });
            // A fresh LayoutParams is built on every bind because rule lists accumulate. Reusing
            // one across modes would keep both ALIGN_PARENT_LEFT and CENTER_HORIZONTAL.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.my_device_gridview_item_seperate_imageview);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_27);

            // In edit mode the add-device cell stays in the grid but is made invisible, so it
            // keeps its slot without being seen. The name is left-aligned with room on the right
            // for the edit controls.
            if (mEditStatus) {
                holder.getItemView().setVisibility(isAddItem ? View.INVISIBLE : View.VISIBLE);

                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_40);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_125);
            }
            else {
                holder.getItemView().setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.rightMargin = 0;
            }
            holder.getDeviceNameTextView().setLayoutParams(params);
            if (adapterData.deviceData != null) {
                String deviceName = adapterData.deviceData.name;
                String aliasDeviceName = adapterData.deviceData.binderAlias;
                // A non-blank alias replaces the device name. An alias made only of spaces is
                // treated as absent, so the plain name is shown.
                if (aliasDeviceName != null && !aliasDeviceName.trim().equals("")) {
                    deviceName = aliasDeviceName;
                }

                holder.getDeviceNameTextView().setText(deviceName);

                // The platformId threshold chooses between the TV and box icon sets. For example,
                // 600 or above gives the TV drawables and 599 gives the box drawables.
                final boolean isTv = parcelData.platformId >= 600;

                boolean isLocal = parcelData.local == 1;
                boolean isOnline = parcelData.online == 1;

                // Edit mode always draws the normal, uncoloured look regardless of connection
                // state, so the user can rename or delete offline devices too.
                if (mEditStatus) {
                    int deviceNameColorRes = R.color.device_name_normal;
                    holder.getDeviceNameTextView().setTextColor(getResources().getColor(deviceNameColorRes));
                    int wifiIconRes = R.drawable.devices_icon_wifi_normal_v4;
                    holder.getWifiImageView().setImageResource(wifiIconRes);
                    holder.getSsidTextView().setText(getSSID(adapterData.deviceData.ssid));
                    int ssidColorRes = R.color.ssid_normal;
                    holder.getSsidTextView().setTextColor(getResources().getColor(ssidColorRes));
                    int deviceIconRes = isTv? R.drawable.devices_icon_tv_normal_v4 : R.drawable.devices_icon_box_normal_v4;
                    holder.getDeviceImageView().setImageResource(deviceIconRes);
                }
                else {
                    // With no connected device the id stays as the empty string instead of null.
                    // The equality check below then fails for any device with a non-empty MAC.
                    String connectDeviceId = "";
                    ParcelDeviceData connectDevice = getConnectedDeviceData();
                    if (connectDevice != null) {
                        connectDeviceId = connectDevice.mac;
                    }
                    String deviceId = parcelData.mac;
                    // Being connected needs the MAC to match and the record to be local and
                    // online. A non-local record with the same MAC is never drawn as connected.
                    boolean isConnectDevice = connectDeviceId != null && isLocal && isOnline && connectDeviceId.equals(deviceId);

                    int deviceIconRes = R.drawable.devices_icon_tv_disable_v4;
                    int wifiIconRes = R.drawable.devices_icon_wifi_disable_v4;
                    int ssidColorRes = R.color.ssid_offline;
                    int deviceNameColorRes = R.color.device_name_offline;
                    // The connected device gets the focus icons and colours and no remote label.
                    // The resource variables start at the offline set, so every branch below only
                    // has to replace what differs.
                    if (isConnectDevice) {
                        deviceIconRes = isTv ? R.drawable.devices_icon_tv_focus_v4 : R.drawable.devices_icon_box_focus_v4;
                        wifiIconRes = R.drawable.devices_icon_wifi_focus_v4;
                        ssidColorRes = R.color.ssid_connected;
                        deviceNameColorRes = R.color.device_name_connected;
                        holder.getRemoteStatusGroupView().setVisibility(View.INVISIBLE);
                    }
                    else {
                        // An online device that is not the connected one is drawn as available and
                        // can be connected to by tapping it.
                        if (isOnline) {
                            deviceIconRes = isTv ? R.drawable.devices_icon_tv_normal_v4 : R.drawable.devices_icon_box_normal_v4;
                            wifiIconRes = R.drawable.devices_icon_wifi_normal_v4;
                            ssidColorRes = R.color.ssid_normal;
                            deviceNameColorRes = R.color.device_name_normal;
                            holder.getRemoteStatusGroupView().setVisibility(View.INVISIBLE);
                        }
                        else {
                            // A local device that is offline is drawn as disabled and gets no
                            // remote label.
                            if (isLocal) {
                                deviceIconRes = isTv ? R.drawable.devices_icon_tv_disable_v4 : R.drawable.devices_icon_box_disable_v4;
                                wifiIconRes = R.drawable.devices_icon_wifi_disable_v4;
                                ssidColorRes = R.color.ssid_offline;
                                deviceNameColorRes = R.color.device_name_offline;
                                holder.getRemoteStatusGroupView().setVisibility(View.INVISIBLE);
                            }
                            else {
                                // A non-local offline device whose BSSID was seen in the scan
                                // looks available, because tapping it offers to switch Wi-Fi.
                                if (adapterData.onlineOnWifi) {
                                    deviceIconRes = isTv ? R.drawable.devices_icon_tv_normal_v4 : R.drawable.devices_icon_box_normal_v4;
                                    wifiIconRes = R.drawable.devices_icon_wifi_normal_v4;
                                    ssidColorRes = R.color.ssid_normal;
                                    deviceNameColorRes = R.color.device_name_normal;
                                    holder.getRemoteStatusGroupView().setVisibility(View.INVISIBLE);
                                }
                                else {
                                    // This is the only case that shows the remote label: a
                                    // non-local offline device that was not seen in the scan.
                                    deviceIconRes = isTv ? R.drawable.devices_icon_tv_disable_v4 : R.drawable.devices_icon_box_disable_v4;
                                    wifiIconRes = R.drawable.devices_icon_wifi_disable_v4;
                                    ssidColorRes = R.color.ssid_offline;
                                    deviceNameColorRes = R.color.device_name_offline;
                                    holder.getRemoteStatusGroupView().setVisibility(View.VISIBLE);
                                    holder.getRemoteStatusTextView().setText("远程");
                                }
                            }
                        }
                    }

                    // The chosen resources are applied once here for all normal-mode branches. The
                    // SSID text goes through getSSID, so a missing SSID shows as "wifi".
                    holder.getDeviceNameTextView().setTextColor(getResources().getColor(deviceNameColorRes));
                    holder.getWifiImageView().setImageResource(wifiIconRes);
                    holder.getSsidTextView().setText(getSSID(adapterData.deviceData.ssid));
                    holder.getSsidTextView().setTextColor(getResources().getColor(ssidColorRes));
                    holder.getDeviceImageView().setImageResource(deviceIconRes);
                }
            }

            // Reads the record's milinkVersion, online flag and connected state when the click
            // happens, not when the cell was bound.
            holder.getEditImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int version = Integer.valueOf(adapterData.getDeviceData().milinkVersion);
                    final boolean isRemote = adapterData.isRemote;
                    final int isOnline = adapterData.getDeviceData().online;
                    final String deviceName = adapterData.getDeviceData().name;
                    boolean isConnectedDevice = ParcelDeviceData.isSameDeviceId(adapterData.getDeviceData(), getConnectedDeviceData());
                    // Devices at or above the version threshold are renamed over HTTP. So an
                    // offline one that is not the connected device gets only a toast. Devices
                    // below the threshold are renamed locally and reach the popup even when
                    // offline.
                    if (version >= 0x01000118 && isOnline != 1 && !isConnectedDevice) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "设备离线，不能改名", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    else {
                        showEditDeviceNamePopup(adapterData);
                    }
                }
            });

            // Asks for confirmation in popup type 100 before removing the record.
            holder.getDeleteImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeviceManageWidget.setConfirmTextViewText("确定");
                    // No input view id is passed here, unlike the rename popup.
                    mDeviceManageWidget.showWithLayout(100, R.layout.confirm_delete_device, 0, adapterData, new DeviceManageWidgetV4.OnDeviceActionListenerV4(){

                        @Override
                        public void onCancel(int popupType, DeviceItem adapterData) {

                        }

                        @Override
                        public void onConfirm(int popupType, DeviceItem adapterData, String content) {
                            if (adapterData != null) {
                                String removeMac = adapterData.deviceData.mac;
                                if (removeMac != null) {
                                    // If the record being removed is the connected device, the
                                    // connection is dropped before the record is removed from the
                                    // device manager.
                                    String connectMac = getConnectedMac();
                                    if (connectMac != null && connectMac.equals(removeMac)) {
                                        disConnect();
                                    }

                                    // Devices are removed by MAC. A record with a null MAC skips
                                    // the removal and the statistics report, but the grid is still
                                    // rebuilt.
                                    app.device.DeviceManager.getInstance().removeDevice(removeMac);
                                    AssistantStatisticManagerV2.getCachedInstance().reportManagement(AssistantStatisticManagerV2.ACTION.DELETE,
                                            AssistantStatisticManagerV2.MANAGEMENT_TYPE.MANUAL, getConnectedDeviceId());
                                }
                                // Re-queries the device manager and replaces the adapter, so the
                                // deleted cell disappears.
                                onBinderDeviceUpdate();
                            }
                        }
                    });
                }
            });
            return convertView;
        }
    }

    /**
     * An empty, null or "<unknown ssid>" value is shown as "wifi". For example, " <unknown ssid> "
     * becomes "wifi" after the trim check, while "Home" is returned unchanged.
     */
    private String getSSID(String ssid) {
        if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid.trim())) {
            ssid = "wifi";
        }
        return ssid;
    }

    /**
     * Stores the scan results and then re-marks and redraws the given items. The adapter is set
     * directly here, without showContent toggling the empty view.
     */
    private void scanningWifi(final List<DeviceItem> deviceItems) {
        WifiScanner.getInstance(this).scanAccessPoints(new ApManagementUtils.ScanResultsCallback() {
            @Override
            public void onResults(List<ScanResult> results) {
                mWifiList = results;
                Log.e(TAG, "scanningWifi results is : " + results.toString() + " wifi size: " + mWifiList.size());
                updateWifiState(deviceItems);
                // Builds a new adapter from the same items, so their onlineOnWifi flags from
                // updateWifiState are shown.
                mGridView.setAdapter(new DeviceGridAdapter(deviceItems));
            }
        });
    }

    /**
     * Reports the outcome of a rename request. setDeviceNameByHttp calls it on its worker thread,
     * not the UI thread.
     */
    private interface ResultCallback{
        void onResult(boolean success);
    }

    /**
     * Blocking GET that succeeds only on status 200. A thrown exception leaves the response null,
     * so the status stays at the sentinel -1 and the result is false. Any other status, such as
     * 404 or 500, is also false.
     */
    private static boolean sendHttpRequest(String urlText) {
        HttpGet httpGet = new HttpGet(urlText);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = null;
        try  {
            response = httpclient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The connection manager is shut down whether or not the request succeeded, since this
        // client is created for one request.
        httpclient.getConnectionManager().shutdown();

        int reponseStatus = -1;
        if (response != null) {
            reponseStatus = response.getStatusLine().getStatusCode();
        }

        return reponseStatus == 200;
    }

    /**
     * Starts a new thread per call, so the blocking request stays off the UI thread. The callback,
     * when given, receives true only for an HTTP 200.
     */
    private static void setDeviceNameByHttp(final String ip, final String newName, final ResultCallback ccallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The current time in milliseconds is signed together with the new name, and the
                // same timestamp string goes into the query as ts.
                long ts = System.currentTimeMillis();
                String sign = Utils.getSign(String.valueOf(ts), newName);
                String urlText = null;
                try {
                    // The name is percent-encoded as UTF-8, so a name like "Living Room" is sent
                    // as "Living+Room". The IP comes from the device record and the port is fixed
                    // at 9095.
                    urlText = String.format("http://%s:9095/general?action=modifyDeviceName&name=%s&ts=%s&sign=%s",
                            ip, URLEncoder.encode(newName, "UTF-8"),String.valueOf(ts), sign);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // An encoding failure is reported as a failed rename and no request is sent.
                    if (ccallback != null) {
                        ccallback.onResult(false);
                    }
                    return;
                }
                // When TV auth is active, a signed query built from the TV id is appended after
                // the existing parameters with an extra "&".
                if (TvAuthManager.getInstance().isAuthed()){
                    urlText += ("&" + CipherUtils.buildSignedQuery(TvAuthManager.getInstance().getTvId(), "", true));
                }
                boolean result = sendHttpRequest(urlText);
                if (ccallback != null) {
                    ccallback.onResult(result);
                }
            }
        });
        thread.start();
    }

    /**
     * Must run after setContentView, because every view is looked up by id. It resets the scan
     * cache, enters edit mode and wires the title bar, edit toggle, grid clicks and popup
     * repositioning. No device data is loaded here; that waits for onQuasanixReady.
     */
    private void setupViews() {
        mWifiList = null;
        mEditStatus = true;
        mRemoteClientManager = new RemoteClientManager(this);

        RCTitleBarV3 titleBar = (RCTitleBarV3) findViewById(R.id.activity_device_management_titlebar);
        titleBar.setLeftTitle("设备管理");
        titleBar.setLeftTitleTextViewVisible(true);
        titleBar.setLeftImageViewResId(R.drawable.btn_nav_back_v3);
        titleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceManagementActivityV4.this.finish();
            }
        });
        this.mAssistantLoadingView = (AssistantLoadingView) findViewById(R.id.activity_device_management_v4_devicemanage_loadingview);
        this.mAssistantLoadingView.setLoadingDrawableResId(R.drawable.loading_big_anim);
        this.mAssistantLoadingView.setHitText("正在加载");
        this.mGridView = (GridView) findViewById(R.id.activity_device_management_device_gridview);

        final ImageView editImageView = (ImageView) findViewById(R.id.activity_device_management_edit_imageview);
        final TextView editTextView = (TextView) findViewById(R.id.activity_device_management_edit_textview);
        // Flips the shared edit flag and sets the button text: "取消" while editing and "编辑"
        // otherwise. Only a redraw is needed, since getView reads mEditStatus on every bind.
        editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditStatus = !mEditStatus;
                if (mEditStatus) {
                    editTextView.setText("取消");
                }
                else {
                    editTextView.setText("编辑");
                }
                // No adapter exists until the first device load, so the toggle can happen before
                // there is a grid to redraw.
                DeviceGridAdapter adapter = (DeviceGridAdapter) mGridView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        this.mDeviceManageWidget = (DeviceManageWidgetV4) findViewById(R.id.activity_device_management_v4_devicemanage_widget);

        setOnBinderDeviceChangeListener(new QuasanixService2.DeviceListener() {
            @Override
            public void onDeviceAdded(ParcelDeviceData data) {}

            @Override
            public void onDevicesChanged(final List<ParcelDeviceData> devices) {
            }
        });

        // When the connected device changes, redrawing is enough to move the focus styling,
        // because getView looks up the connected device on each bind.
        setOnQuasanixConnectedDeviceChangedListener(new MilinkActivity.QuasanixConnectedDeviceListener() {
            @Override
            public void onQuasanixConnectedDeviceChanged(String deviceId) {
                ListAdapter deviceAdapter = mGridView.getAdapter();
                if (deviceAdapter instanceof DeviceGridAdapter) {
                    ((DeviceGridAdapter) deviceAdapter).notifyDataSetChanged();
                }
            }
        });

        // Handles taps in normal mode only. The add-device cell opens the scanning screen. The
        // connected device opens the remote control. An online device is connected to and the
        // screen closes. A non-local offline device seen in the scan offers a Wi-Fi switch. Any
        // other offline device does nothing.
        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mEditStatus) {
                    return;
                }
                DeviceItem item = (DeviceItem) parent.getItemAtPosition(position);

                final ParcelDeviceData parcelData = item.deviceData;
                // A null record marks the add-device cell appended by updateTheList.
                if (parcelData == null) {
                    Intent intent2 = new Intent(DeviceManagementActivityV4.this, ScanningDeviceActivityV4.class);
                    DeviceManagementActivityV4.this.startActivityWithAnimator(intent2);
                    return;
                }
                boolean isLocal = parcelData.local == 1;
                boolean isOnline = parcelData.online == 1;

                ParcelDeviceData connectedDevice = getConnectedDeviceData();
                String connectDeviceId = connectedDevice == null ? "" : connectedDevice.mac;
                String deviceId = parcelData.mac;
                // Uses the same connected-device rule as getView, so what the user taps matches
                // what the cell shows.
                boolean isConnectDevice = connectDeviceId != null && isLocal && isOnline && connectDeviceId.equals(deviceId);

                if (mEditStatus) {
                    return;
                }
                Log.e(TAG, "online wifi: " + item.onlineOnWifi);
                // Opens the remote control by implicit intent action with this device's MAC and an
                // "ir" extra of false.
                if (isConnectDevice) {
                    Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
                    intent.putExtra("mac", parcelData.mac);
                    intent.putExtra("ir", false);
                    DeviceManagementActivityV4.this.startActivityWithAnimator(intent);
                    return;
                }
                // Connects to any online device, local or not, and closes this screen right away
                // without waiting for the connection.
                if (isOnline) {
                    DeviceManagementActivityV4.this.connect(parcelData, true);
                    DeviceManagementActivityV4.this.finish();
                } else if (!isLocal && item.onlineOnWifi) {
                    // This branch is reached only for an offline device that is non-local and
                    // whose BSSID was in the scan. The binderAlias value gathered here is
                    // normalised to an empty string when null or blank.
                    String ssid = parcelData.binderAlias;
                    if (ssid == null) {
                        ssid = "" ;
                    }
                    if (ssid != null && ssid.trim().equals("")) {
                        ssid = "";
                    }
                    DeviceManagementActivityV4.this.mDeviceManageWidget.setConfirmTextViewText("切换并连接");
                    // The popup subtitle shows the device's stored SSID, so the user sees which
                    // network the phone will join.
                    DeviceManagementActivityV4.this.mDeviceManageWidget.showWithText(100, R.layout.confirm_switch_wifi, 0,
                            R.id.confirm_switchwifi_subtitle_textview, parcelData.ssid, item, new DeviceManageWidgetV4.OnDeviceActionListenerV4() {
                        @Override
                        public void onCancel(int popupType, DeviceItem adapterData) {
                        }

                        @Override
                        public void onConfirm(int popupType, DeviceItem adapterData, String content) {
                            if (adapterData != null) {
                                ParcelDeviceData targetData = adapterData.deviceData;
                                String deviceId = targetData.mac;
                                // Joins the network stored on the tapped record (BSSID, SSID and
                                // wifiKeySet) before connecting to the device, so the connection
                                // is attempted on the device's network.
                                WifiScanner.getInstance(DeviceManagementActivityV4.this).switchAp(parcelData.bssid,
                                        parcelData.ssid, parcelData.wifiKeySet);

                                connect(targetData, true);
                            }
                            // The screen closes after confirm whether or not a device item was
                            // passed back.
                            DeviceManagementActivityV4.this.finish();
                        }
                    });
                }
            }
        });

        mNoDeviceView = findViewById(R.id.no_device);
        View rootView = findViewById(R.id.root);
        // The keyboard-offset listener is attached to the root view, so it runs on every layout
        // pass, including when the soft keyboard opens or closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    /**
     * Marks non-local devices that are visible in the current scan. Local items and the add-device
     * item are filtered out first, so only non-local records are compared. A device matches when
     * some scan result has a non-empty SSID and BSSID, is not an ad-hoc ([IBSS]) network, and has
     * a BSSID equal to the record's bssid. For example, a remote device with bssid "aa:bb" becomes
     * onlineOnWifi only if a non-ad-hoc scan entry with BSSID "aa:bb" and a named SSID is present.
     * An empty scan list marks nothing.
     */
    private void updateWifiState(List<DeviceItem> deviceItems) {
        ArrayList<DeviceItem> updateList = new ArrayList();
        for (DeviceItem item : deviceItems) {
            if (item.deviceData == null || item.isLocal) {

            } else {
                updateList.add(item);
            }
        }
        for (DeviceItem adapterData : updateList) {
            if (adapterData.deviceData == null) {

            } else {
                for (ScanResult scanResult : this.mWifiList) {
                    if (scanResult.SSID != null && scanResult.SSID.length() != 0 && !scanResult.capabilities.contains("[IBSS]") && scanResult.BSSID != null && scanResult.BSSID.length() != 0 && adapterData.deviceData.bssid != null && adapterData.deviceData.bssid.equals(scanResult.BSSID)) {
                        adapterData.onlineOnWifi = true;
                    }
                }
            }
        }
    }

    /**
     * Chooses between the no-device view and the grid. The grid always gets a new adapter, which
     * also removes duplicate device ids.
     */
    private void showContent(List<DeviceItem> devices) {
        if (devices == null || devices.size() == 0) {
            mNoDeviceView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
        else {
            mNoDeviceView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            DeviceGridAdapter adapter = new DeviceGridAdapter(devices);
            mGridView.setAdapter(adapter);
        }
    }

    /**
     * Opens popup type 200 with an edit field for a new name. The version, online flag and current
     * name are captured now, so the checks on confirm use the values from when the popup opened.
     */
    private void showEditDeviceNamePopup(final DeviceItem adapterData) {
        final int version = Integer.valueOf(adapterData.getDeviceData().milinkVersion);
        final boolean isRemote = adapterData.isRemote;
        final int isOnline = adapterData.getDeviceData().online;
        final String deviceName = adapterData.getDeviceData().name;
        mDeviceManageWidget.setConfirmTextViewText("确定");
        mDeviceManageWidget.showWithLayout(200, R.layout.edit_rename_device, R.id.edit_rename_device_edittext, adapterData, new DeviceManageWidgetV4.OnDeviceActionListenerV4() {
            @Override
            public void onCancel(int popupType, DeviceItem adapterData) {
                // Cancelling only hides the keyboard; the popup widget handles its own dismissal.
                closeInputMethod();
            }

            @Override
            public void onConfirm(int popupType, DeviceItem adapterData, final String newName) {
                if (adapterData != null && newName!= null) {
                    final ParcelDeviceData parcelData = adapterData.deviceData;
                    // The comparison ignores case, so "Bedroom" and "bedroom" count as the same
                    // and no rename is sent.
                    if (newName.equalsIgnoreCase(deviceName)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "设备名相同，不用修改", Toast.LENGTH_LONG).show();
                            }
                        });
                        closeInputMethod();
                        return;
                    } else {
                        final String mac = parcelData.mac;
                        // Below the version threshold the rename is only recorded in the device
                        // manager, followed by a grid rebuild and a StringPair(mac, name) event on
                        // the default EventBus.
                        if (version < 0x01000118) {
                            app.device.DeviceManager.getInstance().onDeviceConnected(mac, newName);
                            onBinderDeviceUpdate();
                            EventBus.getDefault().post(new StringPair(mac, newName));
                        }
                        else {
                            // At or above the threshold the device itself is asked to rename over
                            // HTTP at its stored IP. The local record, statistics and event are
                            // updated only after the device returns 200.
                            setDeviceNameByHttp(adapterData.getDeviceData().ip, newName, new ResultCallback() {
                                @Override
                                public void onResult(final boolean result) {
                                    // Apply the result on the main thread
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            final String modifyResult;
                                            if (result) {
                                                app.device.DeviceManager.getInstance().onDeviceConnected(mac, newName);
                                                AssistantStatisticManagerV2.getCachedInstance().reportManagement(AssistantStatisticManagerV2.ACTION.RENAME, AssistantStatisticManagerV2.MANAGEMENT_TYPE.MANUAL, getConnectedDeviceId());
                                                onBinderDeviceUpdate();
                                                EventBus.getDefault().post(new StringPair(mac, newName));
                                                modifyResult = "设备本地改名成功";
                                            } else {
                                                modifyResult = "设备本地改名失败，请稍候重试";
                                            }
                                            Toast.makeText(getApplicationContext(), modifyResult, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }

                // Hides the keyboard on every confirm path that does not return early, including
                // when the HTTP request is still pending.
                closeInputMethod();
            }
        });
    }

    /**
     * Hides the soft keyboard through the window token of the currently focused view, but only
     * when the input method reports it is active.
     */
    private void closeInputMethod() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Posts the rebuild to the main-thread handler, so the adapter and views are only changed on
     * the UI thread. The grid order is all local devices, then all non-local devices, then the
     * add-device cell. For example, two local and one remote record give four cells: local, local,
     * remote, add.
     */
    private void updateTheList(final List<DeviceItem> localDeviceAdapterDatas, final List<DeviceItem> remoteDeviceAdapterDatas) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DeviceItem> deviceItems = new ArrayList();
                if (localDeviceAdapterDatas != null) {
                    deviceItems.addAll(localDeviceAdapterDatas);
                }
                if (remoteDeviceAdapterDatas != null) {
                    deviceItems.addAll(remoteDeviceAdapterDatas);
                }
                // A DeviceItem with no record becomes the add-device cell. Because it is always
                // added, showContent never sees an empty list from this path.
                DeviceItem addDeviceItem = new DeviceItem();
                deviceItems.add(addDeviceItem);
                // No scan has run yet on this path, so an empty list lets updateWifiState run and
                // leaves every onlineOnWifi flag false.
                if (mWifiList == null) {
                    mWifiList =new ArrayList();
                }
                updateWifiState(deviceItems);
                showContent(deviceItems);
            }
        });
    }

    @Override
    protected void onQuasanixReady() {
        // The device list is first loaded once the Quasanix service is ready.
        this.onBinderDeviceUpdate();
    }

    @Override
    public void onBackPressed() {
        // While the device popup is showing, back hides it instead of leaving the screen.
        if (this.mDeviceManageWidget != null && this.mDeviceManageWidget.isShowing()) {
            this.mDeviceManageWidget.setVisibility(View.INVISIBLE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Rebuilds the whole device list from the device manager. It creates fresh DeviceItem wrappers
     * each time, so flags such as onlineOnWifi never carry over from an earlier build. It is
     * called on service ready, after a delete and after a successful rename.
     */
    public void onBinderDeviceUpdate() {
        List<ParcelDeviceData> input = new ArrayList();
        app.device.DeviceManager.getInstance().queryDevices(input);
        List<DeviceItem> deviceItems = new ArrayList();
        List<DeviceItem> localDeviceAdapterDatas = new ArrayList();
        List<DeviceItem> remoteDeviceDataPairList = new ArrayList();
        // Each record gets a new wrapper. Duplicates by device id are removed later, in the
        // adapter.
        for (ParcelDeviceData data : input) {
            DeviceItem item = new DeviceItem();
            item.deviceData = data;
            deviceItems.add(item);
        }

        // With no stored devices the add-device cell is not created. showContent then gets an
        // empty list and shows the no-device view instead of the grid.
        if (!deviceItems.isEmpty()) {
            for (DeviceItem deviceData : deviceItems) {
                // local equal to 0 marks a non-local record. Any other value is treated as local.
                if (deviceData.deviceData.local == 0) {
                    deviceData.hasLocalStatus = false;
                    deviceData.isLocal = false;
                    remoteDeviceDataPairList.add(deviceData);
                } else {
                    deviceData.hasLocalStatus = true;
                    deviceData.isLocal = true;
                    localDeviceAdapterDatas.add(deviceData);
                }
            }
            updateTheList(localDeviceAdapterDatas, remoteDeviceDataPairList);
        }
        else {
            showContent(deviceItems);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden on entry. The layout listener below handles lifting the popup.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_device_management_v4);
        // setContentView must come first, since setupViews finds every view by id in this layout.
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty adapter before the base class tears down, so the grid no longer holds
        // the device items.
        this.mGridView.setAdapter(new DeviceGridAdapter(new ArrayList<DeviceItem>()));
        super.onDestroy();
    }
    @Override
    public boolean onSupportBinder() {
        return true;
    }

    @Override
    protected String getTAG() {
        return "DeviceManagementActivity";
    }

    // Moves the popup widget up by the height hidden under the soft keyboard
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Fills r with the part of the window left visible, which shrinks when the soft
            // keyboard covers the screen.
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            FrameLayout root = (FrameLayout) findViewById(android.R.id.content);
            // Hidden height equals content height minus status bar height minus visible frame
            // height. For example, content 1848, status bar 72 and visible 1776 give 0. With the
            // keyboard open and visible 1000, it gives 776, so the popup moves up 776 pixels.
            int screenHeight = root.getHeight() - ScreenUtils.getStatusBarHeight() - r.height();
            // A non-zero difference is applied instantly with zero duration, so the popup stays
            // lined up above the keyboard on each layout pass.
            if (screenHeight != 0) {
                mDeviceManageWidget.animate().translationY(-screenHeight).setDuration(0).start();
            } else {
                // With no hidden height the popup is animated back to its normal position.
                mDeviceManageWidget.animate().translationY(0).start();
            }
        }
    };
}
