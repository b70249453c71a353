/*
 * Bottom popup that lists TV devices to choose from. showAtBottom and RefreshClickListener pass
 * raw device data to updateDevices. It wraps each entry in a DeviceItem, splits them into
 * remote-network and local items, shows qualifying local ones, and starts an online query through
 * RemoteAccessHolder. OnlineQueryCallback marks matching remotes online and posts RefreshRunnable
 * to this popup's handler. That runnable either reuses the cached wifi scan or scans again, then
 * updateDeviceList shows local items followed by the kept remotes. Taps go through small listener
 * classes that read this popup's package-private fields.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.connection.DeviceManager;
import com.xiaomi.mitv.assistantcommon.ColorResourceIds;
import com.xiaomi.mitv.assistantcommon.DimensionResources;
import com.xiaomi.mitv.assistantcommon.DrawableRes;
import com.xiaomi.mitv.assistantcommon.LayoutIds;
import com.xiaomi.mitv.assistantcommon.StyleResources;
import com.xiaomi.mitv.assistantcommon.ViewIds;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;

import java.util.ArrayList;
import java.util.List;

public class NoConnectedDevicePopup extends PopupWindow {

    /**
     * Receives add, select and title events. It may be null, and every caller shown checks it
     * before use.
     */
    DevicePopupListener listener;

    private View binderGroup;
    /**
     * Package-visible so the refresh listener, the refresh runnable and the scan callback can
     * replace its adapter.
     */
    ListView binderListView;

    private ViewGroup selectTitleGroup;
    private TextView titleEditView;

    private ViewGroup addDeviceGroup;
    private TextView addDeviceTextView;

    Context context;

    /**
     * Created on the thread that builds the popup. OnlineQueryCallback posts RefreshRunnable
     * through it, so the list is rebuilt on that thread.
     */
    Handler handler = null;

    /**
     * Supplies bound device data and is asked to reconnect by RefreshClickListener.
     */
    DeviceManager remoteController;

    /**
     * Last wifi scan results, written by WifiScanCallback. While set, a refresh that did not ask
     * for a scan reuses them instead of scanning again.
     */
    List<ScanResult> scanResults;
    
    private AssistantLoadingView loadingView;
	
    /**
     * Width fills the parent here, while the height is set later by showAtBottom from the screen
     * size.
     */
    public NoConnectedDevicePopup(Context context, DeviceManager remoteController) {
        super(LayoutInflater.from(context).inflate(LayoutIds.popup_no_connected_device, null));
        this.context = context;
        this.remoteController = remoteController;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(StyleResources.pop_device_list_style);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        handler = new Handler();
        initViews();
    }

    /**
     * Finds the popup's views, sets the loading view's drawable and loading hint, and wires each
     * tap target to its listener. The targets are the close icon, list rows, add-device row, title
     * text, refresh title group, background image and binder group.
     */
    private void initViews() {
        View view = getContentView();
        ImageView closeView = (ImageView) view.findViewById(ViewIds.popup_no_connected_close_imageview);
        closeView.setOnClickListener(new DismissClickListener2(this));
        titleEditView = (TextView) view.findViewById(ViewIds.popup_no_connected_device_title_edit_textview);

        loadingView = (AssistantLoadingView) view.findViewById(ViewIds.popup_no_connected_loadingview);
        loadingView.setLoadingDrawableResId(DrawableRes.loading_big_anim);
        loadingView.setHitText("正在加载");
        binderGroup = view.findViewById(ViewIds.popup_no_connected_select_binder_group);
        binderListView = (ListView) view.findViewById(ViewIds.popup_no_connected_select_binder_listview);
        binderListView.setFocusableInTouchMode(true);
        binderListView.setOnItemClickListener(new BinderItemClickListener(this));
        addDeviceGroup = (ViewGroup) view.findViewById(ViewIds.popup_no_connected_device_adddevice_group);
        addDeviceTextView = (TextView) view.findViewById(ViewIds.popup_no_connected_device_adddevice_textview);
        addDeviceGroup.setOnClickListener(new AddDeviceClickListener(this));
        titleEditView.setOnClickListener(new DeviceTitleClickListener(this));

        ImageView refreshIcon = (ImageView) view.findViewById(ViewIds.popup_no_connected_title_refresh_imageview);
        selectTitleGroup = (ViewGroup) view.findViewById(ViewIds.popup_no_connected_select_title_group);
        // The whole title group acts as the refresh button and spins the refresh icon on tap.
        selectTitleGroup.setOnClickListener(new RefreshClickListener(this, refreshIcon));

        ImageView backgroundImageView = (ImageView) view.findViewById(ViewIds.popup_no_connected_device_background_imageview);
        // Tapping the background dismisses the popup, while the binder group right after gets a
        // listener that does nothing.
        backgroundImageView.setOnClickListener(new BackgroundClickListener(this));
        ((ViewGroup) view.findViewById(ViewIds.popup_no_connected_select_binder_group))
                .setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * Does nothing for a null list. Otherwise it fills the list with a scan requested, sets the
     * height to screen height minus a fixed top margin and the status bar, and anchors the popup
     * at the bottom. For example, a 1920 px screen, a 300 px margin and a 60 px status bar give a
     * 1560 px popup.
     */
    public void showAtBottom(View parent, List<ParcelDeviceData> devices) {
        if (devices == null)
            return;
        updateDevices(devices, true);
        Rect frame = new Rect();
        parent.getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        Log.i("NoConnectedDevicePopup", "StatusBarHeight:" + statusBarHeight);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int topDistance = context.getResources().getDimensionPixelSize(DimensionResources.margin_170);
        setHeight(screenHeight - topDistance - statusBarHeight);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setListener(DevicePopupListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the list from raw device data and does nothing for null. An empty list shows an
     * empty adapter and skips the query. Otherwise the shown list is replaced only when some local
     * item qualifies. The online query then runs, and its callback rebuilds the list again with
     * the remotes.
     */
    public void updateDevices(List<ParcelDeviceData> devices, boolean scanWifi) {
        Log.i("NoConnectedDevicePopup", "updateInput,  scanwifi: " + scanWifi);
        if (devices == null)
            return;
        // With no devices the title edit text is hidden but still keeps its space.
        titleEditView.setVisibility((devices.isEmpty()) ? View.INVISIBLE : View.VISIBLE);
        int iconGrayColor = context.getResources().getColor(ColorResourceIds.global_text_6);
        int iconWhiteColor = context.getResources().getColor(ColorResourceIds.white_100_percent);
        List<DeviceItem> mDeviceList = new ArrayList<DeviceItem>();
        for (ParcelDeviceData deviceData : devices) {
            DeviceItem item = new DeviceItem();
            item.device = deviceData;

            if(item != null){
            	Log.i("NoConnectedDevicePopup", 
            			"parcel data, mac: " + deviceData.secret + 
            			" name:" + deviceData.getDeviceId() + " isLocal: " 
            			+ deviceData.capability + " isOnline: " + deviceData.protocolVersion + 
            			" bssid: " + deviceData.uuid + " ssid: " + deviceData.alias + 
            			"  wol: " + deviceData.slot + " aMac: " + deviceData.signature + " pid: " + deviceData.port);
            }
            mDeviceList.add(item);
        }

        List<DeviceItem> nearDeviceList = mDeviceList;
        if (!mDeviceList.isEmpty()) {
        	List<DeviceItem> lanDataQuery = new ArrayList<DeviceItem>();
            List<DeviceItem> remoteAdapterDatas = new ArrayList<DeviceItem>();
            for (DeviceItem item : mDeviceList) {
                // An entry with capability 0 is marked as not on the current network and kept
                // aside for the online query and BSSID check.
                if (item.device.capability == 0) {
                    Log.i("NoConnectedDevicePopup", "remoteAdapterDatas.add: " + item.device.secret);
                    item.currentNetwork = false;
                    remoteAdapterDatas.add(item);
                } else {
                    item.currentNetwork = true;
                    // A local entry is listed when protocolVersion is non-zero; otherwise it is
                    // listed only if isDeviceVisible accepts it.
                    if (item.device.protocolVersion != 0) {
                   	 lanDataQuery.add(item);
                    } else {
                   	 Log.e("NoConnectedDevicePopup", "parcel data : wol " 
                   			 + item.device.slot + " a mac:" + item.device.signature);
                   	 if (isDeviceVisible(item.getDevice())) {
                   		 lanDataQuery.add(item);
                   	 }
                    }
                }
            }
            // When no local item qualifies, the list keeps its previous adapter until the query's
            // refresh replaces it.
            if(lanDataQuery.size() > 0){
	            DeviceListAdapter adapter = new DeviceListAdapter(this, lanDataQuery);
            	binderListView.setAdapter(adapter);
            }
            // query the online state of the remote devices
            RemoteAccessHolder.getInstance().setQueryCallback(new OnlineQueryCallback(this, remoteAdapterDatas, lanDataQuery, scanWifi));
            RemoteAccessHolder.getInstance().queryOnlineDevices();
        } else {
       	 // With no devices at all, an empty adapter clears the list.
       	 DeviceListAdapter adapter = new DeviceListAdapter(this, nearDeviceList);
       	 binderListView.setAdapter(adapter);
        }
    }

    /**
     * Accepts a device only when it is non-null, its slot is 1, its signature is set and its port
     * is none of the six listed values. For example, slot 1 with a signature and port 600 passes,
     * while port 601 or slot 0 fails.
     */
    public static boolean isDeviceVisible(ParcelDeviceData deviceData) {
        return deviceData != null && deviceData.slot == 1 && deviceData.signature != null
                && deviceData.port != 203 && deviceData.port != 601 && deviceData.port != 602 && deviceData.port != 603
                && deviceData.port != 702 && deviceData.port != 606;
    }

    /**
     * Shows nearby items first, then the remotes. A remote whose uuid matches a scanned BSSID is
     * marked reachable and set offline. Any other remote is kept only if isRemote() is true. For
     * example, with BSSIDs A and B, a remote with uuid B is kept, and one with uuid C or none is
     * dropped unless remote.
     */
    final void updateDeviceList(List<DeviceItem> nearby, final List<DeviceItem> remotes, List<ScanResult> results) {
        List<DeviceItem> list = new ArrayList<DeviceItem>();
        list.addAll(nearby);
        List<DeviceItem> reachableRemotes = new ArrayList<DeviceItem>();
        List<String> wifiBssids = new ArrayList<String>();
        // The BSSIDs are gathered into a list so each remote can be matched by a case-sensitive
        // equals lookup.
        for (ScanResult result : results)
            wifiBssids.add(result.BSSID);
        // a remote device is reachable when its BSSID shows up in the wifi scan
        for (DeviceItem item : remotes) {
            if (item.device.uuid != null && wifiBssids.contains(item.device.uuid)) {
                item.reachable = true;
                // A reachable item is set offline here, even when the online query marked it
                // online.
                item.setOnline(false);
                reachableRemotes.add(item);
                Log.e("NoConnectedDevicePopup", "reachable device: " + item.getDevice().getDeviceId());
            } else {
                item.reachable = false;
                if (item.isRemote())
                    reachableRemotes.add(item);
                Log.e("NoConnectedDevicePopup", "wifi not rearchable, " + item.device.getDeviceId()
                        + " ssid:" + item.device.alias);
            }
        }
        // Remote rows follow the nearby rows in the new adapter, which replaces whatever the list
        // showed before.
        list.addAll(reachableRemotes);
        DeviceListAdapter adapter = new DeviceListAdapter(this, list);
        binderListView.setAdapter(adapter);
    }
}
