/*
 * Shows a full-width popup that lists devices when none is connected, and lets the user pick one,
 * rescan, or add a device through a PopupListener. showPopup sizes the window and calls
 * updateDeviceList. That method splits devices into local items, shown at once if any qualify, and
 * non-local candidates. It then asks RemoteAccessProvider for online status through
 * OnlineStatusCallback. That callback posts ScanRunnable on this popup's handler, which either
 * reuses the cached scanResults or starts a Wi-Fi scan. Finally updateReachability rebuilds the
 * adapter list from the local items plus the non-local ones that are in Wi-Fi range or online
 * remotely.
 */
package app.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;

import app.infrared.IrEmitter;
import app.remote2.DeviceManager;
import app.remote3.RemoteAccessProvider;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NoConnectedDevicePopup extends PopupWindow {
    private static final String TAG = "NoConnectedDevicePopup";

    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * popup. OnlineStatusCallback posts ScanRunnable through it, so the reachability pass and
     * adapter update run on that thread.
     */
    Handler handler = null;
    Context context;
    private ListView binderListView;
    private BinderListAdapter adapter;
    private TextView titleTextView;
    private TextView addDeviceTextView;
    private AssistantLoadingView loadingView;
    private ViewGroup selectTitleGroup;
    private View binderGroupView;
    /**
     * Last Wi-Fi scan results, written by ScanResultListener and reused by ScanRunnable when an
     * update does not ask for a new scan. It stays null until the first scan delivers results.
     */
    List<ScanResult> scanResults;
    private ViewGroup addDeviceGroup;
    /**
     * Receives selection, rescan and add-device events. While it is null, list item taps and
     * switch taps do nothing at all, including the slide-in of the switch row, but the add-device
     * and title taps still dismiss.
     */
    private PopupListener listener;
    private DeviceManager deviceManager;

    /**
     * Callbacks raised from the popup's clicks. onDeviceSelected is always called right after
     * dismiss(), so the popup is already closing when it runs.
     */
    public interface PopupListener {
        void onDeviceSelected(DeviceItem item);
        void onScanRequested();
        void onAddDeviceClicked();
    }

    /**
     * Inflates popup_no_connected_device as the content view. A background drawable is set so
     * that, together with outside-touchable, a tap outside the window dismisses it. Clipping is
     * turned off so the window is not forced inside the screen bounds.
     */
    public NoConnectedDevicePopup(Context context, DeviceManager deviceManager) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_no_connected_device,null));
        this.context = context;
        this.deviceManager = deviceManager;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        handler = new Handler();
        // initViews needs the content view passed to super, and must run before any
        // updateDeviceList call because that method uses titleTextView and the adapter created
        // here.
        initViews();
        setClippingEnabled(false);
    }

    /**
     * Adapter over DeviceItem rows. setDevices stores the caller's list reference as it is and
     * refreshes the ListView.
     */
    private class BinderListAdapter extends BaseAdapter {
        private List<DeviceItem> devices = new ArrayList<>();
        public BinderListAdapter(List<DeviceItem> devices) {
            this.devices = devices;
        }

        public void setDevices(List<DeviceItem> devices) {
            this.devices = devices;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            BinderItemHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_binder_selection,null);
                holder = new BinderItemHolder(convertView);
            } else {
                holder = (BinderItemHolder) convertView.getTag();
            }
            convertView.setTag(holder);
            final DeviceItem item = (DeviceItem)getItem(position);
            String name = item.device.name;
            // A binder alias replaces the device name only when it has non-whitespace text; an
            // alias of only spaces falls back to name.
            if (item.device.binderAlias!= null && !item.device.binderAlias.trim().equals("")) {
                name = item.device.binderAlias;
            }
            holder.getNameView().setText(name);
            holder.getSsidView().setText(item.device.ssid);
            // Icon choice by platformId: 600 and above use devices_icon_tv_small, anything lower
            // uses devices_icon_box_small. For example, 601 gets the TV icon and 203 the box icon.
            int resId = item.device.platformId >= 600?R.drawable.devices_icon_tv_small:R.drawable.devices_icon_box_small;
            holder.getIconView().setImageResource(resId);
            int colorRes = item.currentNetwork ? context.getResources().getColor(R.color.global_highlight_orange) : context.getResources().getColor(R.color.global_text_9);
            // The label is current-or-nearby network plus online state in brackets. For example,
            // currentNetwork true with online 1 gives 当前网络[在线 ], and currentNetwork false with
            // online 0 gives 身边网络[离线]. A remote item overrides the whole label.
            String networkTxt = (item.currentNetwork?"当前网络":"身边网络") + "[" + (item.device.online != 0? "在线 ":"离线") + "]";
            if (item.getRemote()) {
                networkTxt = "远程网络";
            }
            holder.getNetworkView().setText(networkTxt);
            holder.getNetworkView().setTextColor(colorRes);
            // Current-network items show online, or offline with a tap-to-power-on hint; other
            // items say they come from another network. Remote items are overridden just below.
            String statusStr = (item.currentNetwork?(
                item.device.online != 0?"设备在线":"设备离线，点击开机"
            ):"设备来自其它网络");

            if (item.getRemote()) {
                statusStr = "远程设备在线";
            }
            holder.getStatusView().setText(statusStr);
            // A recycled row may still show the group revealed for an earlier item.
            holder.getSwitchGroup().setVisibility(View.INVISIBLE);

            // A device from another network is selected directly. A current-network device is
            // selected only when the context is the activity type tested here and its
            // isSofTApEnabled() returns true. Otherwise the tap does nothing.
            holder.getSwitchText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e(TAG,"switch wifi onclick");
                    if (listener != null) {
                        if (!item.currentNetwork) {
                            NoConnectedDevicePopup.this.dismiss();
                            listener.onDeviceSelected(item);
                        } else if (context instanceof CheckConnectingMilinkActivity) {
                            if (((CheckConnectingMilinkActivity)context).isSofTApEnabled() && item.currentNetwork) {
                                Log.e(TAG,"SoftAP is enabled");
                                NoConnectedDevicePopup.this.dismiss();
                                listener.onDeviceSelected(item);
                            }
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Holds one row's views and looks each one up with findViewById only on first use. The view is
     * then cached, so later binds of a recycled row skip the lookup.
     */
    private class BinderItemHolder {
        private View itemView;
        private TextView nameView;
        private ImageView iconView;
        private TextView networkView;
        private TextView statusView;
        private TextView ssidView;
        private TextView switchText;
        private ViewGroup switchGroup;

        public BinderItemHolder(View view) {
            this.itemView = view;
        }

        public TextView getNameView() {
            if (null == nameView) {
                nameView = (TextView) itemView.findViewById(R.id.binder_selection_listview_item_device_name_textview);
            }
            return nameView;
        }

        public ImageView getIconView() {
            if (null == iconView) {
                iconView=(ImageView) itemView.findViewById(R.id.binder_selection_listview_item_device_icon_imageview);
            }
            return iconView;
        }

        public TextView getNetworkView() {
            if (null == networkView) {
                networkView = (TextView) itemView.findViewById(R.id.binder_selection_listview_item_network_textview);
            }
            return networkView;
        }

        public TextView getSsidView() {
            if (null == ssidView) {
                ssidView = (TextView) itemView.findViewById(R.id.binder_selection_listview_item_ssid_textview);
            }
            return ssidView;
        }

        public TextView getStatusView() {
            if (null == statusView) {
                statusView = (TextView) itemView.findViewById(R.id.binder_selection_listview_item_device_status_textview);
            }
            return statusView;
        }

        public TextView getSwitchText() {
            if (null == switchText) {
                switchText = (TextView) itemView.findViewById(R.id.binder_selection_listview_item_switch_textview);
            }
            return switchText;
        }

        public ViewGroup getSwitchGroup() {
            if (null == switchGroup) {
                switchGroup = (ViewGroup) itemView.findViewById(R.id.binder_selection_listview_item_switch_group);
            }
            return switchGroup;
        }
    }

    /**
     * Wires the inflated layout. The close button, background image, add-device group and title
     * each dismiss the popup. List items either select a device or reveal the switch row, and the
     * title group reruns the device update.
     */
    private void initViews() {
        View view = getContentView();
        ImageView closeImageView = (ImageView) view.findViewById(R.id.popup_no_connected_close_imageview);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoConnectedDevicePopup.this.dismiss();
            }
        });
        titleTextView = (TextView) view.findViewById(R.id.popup_no_connected_device_title_edit_textview);
        loadingView = (AssistantLoadingView) view.findViewById(R.id.popup_no_connected_loadingview);
        loadingView.setLoadingDrawableResId(R.drawable.loading_big_anim);
        loadingView.setHitText("正在加载");
        binderGroupView = view.findViewById(R.id.popup_no_connected_select_binder_group);
        binderListView = (ListView) view.findViewById(R.id.popup_no_connected_select_binder_listview);
        binderListView.setFocusableInTouchMode(true);
        // Items on the current network or marked remote are selected at once. Other items reveal
        // their switch group with a slide-in instead, and the actual switch is left to the switch
        // text's own listener.
        binderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e(TAG,"mBinderListView,  onItemClick");
                if (listener != null) {
                    final DeviceItem item = (DeviceItem) adapterView.getItemAtPosition(i);
                    if (item.getCurrentNetwork() || item.getRemote()) {
                        NoConnectedDevicePopup.this.dismiss();
                        listener.onDeviceSelected(item);
                        return;
                    }

                    // The holder comes from the row's tag, which getView sets; a row without one
                    // is skipped.
                    BinderItemHolder holder = (BinderItemHolder)view.getTag();
                    if (null == holder) {
                        return;
                    }

                    final View switchGroupView = holder.getSwitchGroup();
                    // A group that is already shown is left as it is, so repeat taps do not
                    // restart the slide.
                    if (switchGroupView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // Records the group's laid-out x, moves it to x 2000, and animates x back to
                    // the recorded value in 300 ms. For example, a group laid out at x 640 slides
                    // from 2000 to 640. It becomes visible only when the animation starts.
                    int initX = (int)switchGroupView.getX();
                    Log.e(TAG,"initX: " + initX);
                    switchGroupView.setX(2000);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(switchGroupView,"x",initX);
                    animator.setDuration(300);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            switchGroupView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                }
            }
        });

        addDeviceGroup = (ViewGroup) view.findViewById(R.id.popup_no_connected_device_adddevice_group);
        addDeviceTextView = (TextView) view.findViewById(R.id.popup_no_connected_device_adddevice_textview);
        // Reports the add-device request, then dismisses even when there is no listener.
        addDeviceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddDeviceClicked();
                }

                NoConnectedDevicePopup.this.dismiss();
            }
        });

        // Asks the listener for a new scan and closes the popup.
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onScanRequested();
                }

                NoConnectedDevicePopup.this.dismiss();
            }
        });

        final ImageView refreshImageView = (ImageView) view.findViewById(R.id.popup_no_connected_title_refresh_imageview);
        selectTitleGroup = (ViewGroup) view.findViewById(R.id.popup_no_connected_select_title_group);
        // The adapter starts on an empty list, so the ListView has data before the first
        // updateDeviceList.
        adapter = new BinderListAdapter(new ArrayList<DeviceItem>());
        binderListView.setAdapter(adapter);
        // Spins the refresh icon and passes a fresh empty list to
        // deviceManager.updateDeviceStates. That same list then goes to updateDeviceList with
        // scanWifi false, so cached Wi-Fi results are reused if any exist.
        selectTitleGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(context,R.anim.refresh_rotate);

                refreshImageView.startAnimation(animation);
                ArrayList<ParcelDeviceData> devices =new ArrayList<>();
                deviceManager.updateDeviceStates(devices);
                updateDeviceList(devices, false);
                deviceManager.setVerbose(true);
            }
        });

        ImageView bgImageView = (ImageView) view.findViewById(R.id.popup_no_connected_device_background_imageview);
        bgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoConnectedDevicePopup.this.dismiss();
            }
        });

        ViewGroup binderGroup = (ViewGroup) view.findViewById(R.id.popup_no_connected_select_binder_group);
        binderGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击事件处理，不响应消灭PopupWindow
            }
        });
    }
    /**
     * Row model wrapping one ParcelDeviceData. The outer class writes its fields directly:
     * currentNetwork in updateDeviceList, reachable in updateReachability, and remote in
     * OnlineStatusCallback and updateReachability. All three start false for each new item.
     */
    public static class DeviceItem {
        private ParcelDeviceData device;
        private boolean currentNetwork = false;
        private boolean reachable = false;
        private boolean remote = false;

        public ParcelDeviceData getDevice() {
            return device;
        }

        public boolean getCurrentNetwork() {
            return currentNetwork;
        }

        public boolean getRemote() {
            return remote;
        }

        public boolean getReachable() {
            return reachable;
        }

        public void setRemote(boolean val) {
            remote = val;
        }
    }

    /**
     * Rebuilds the adapter list. Every self device comes first, in order. Outside devices follow,
     * in order, when their bssid exactly matches a scanned BSSID (marked reachable, remote
     * cleared) or when they are still flagged remote (marked unreachable but kept). With scan
     * BSSIDs [A], a device with bssid A is kept as in range, one with bssid B and remote true is
     * kept as remote, and one with null bssid and remote false is dropped. The adapter is replaced
     * even when the result is empty.
     */
    final void updateReachability(List<DeviceItem> selfDevices, List<DeviceItem> outsideDevices, List<ScanResult> results) {
        List<DeviceItem> finalBinderAdapterDatas = new ArrayList<>();
        finalBinderAdapterDatas.addAll(selfDevices);
        List<DeviceItem> outsideDevicesReachable = new ArrayList<>();
        List<String> scanResultBSSIDs = new ArrayList<>();
        for (ScanResult result : results) {
            scanResultBSSIDs.add(result.BSSID);
        }
        for (DeviceItem item : outsideDevices) {
            if (item.device.bssid != null && scanResultBSSIDs.contains(item.device.bssid)) {
                item.reachable = true;
                item.setRemote(false);
                outsideDevicesReachable.add(item);
                Log.e(TAG,"reachable device: " + item.getDevice().name);
            } else {
                item.reachable = false;
                if (item.getRemote()) {
                    outsideDevicesReachable.add(item);
                }
                Log.e(TAG,"wifi not rearchable, " + item.device.name + " ssid:" + item.device.ssid);
            }
        }
        finalBinderAdapterDatas.addAll(outsideDevicesReachable);
        adapter.setDevices(finalBinderAdapterDatas);
    }

    /**
     * True only when both deviceManager and data are non-null and deviceManager supports this
     * platformId and version.
     */
    public boolean isConnectable(ParcelDeviceData data) {
        return deviceManager != null && data != null ? this.deviceManager.isVersionSupported(data.platformId, data.version) : false;
    }

    /**
     * A device is selectable only when wol equals 1, apMac is set, and platformId is outside the
     * seven excluded values. For example, wol 1 with apMac and platformId 601 gives false, and the
     * same with 500 gives true. Any wol other than 1 gives false.
     */
    public static boolean isSelectable(ParcelDeviceData deviceData) {
        if (deviceData == null) {
            return false;
        }
        if (deviceData.wol == 1 && deviceData.apMac != null) {
            int platformId = deviceData.platformId;
            return !(platformId == 203 || platformId == 601 || platformId == 602 || platformId == 603 || platformId == 608 || platformId == 702 || platformId == 606);
        }
        return false;
    }

    /**
     * Needs non-null data, an IR emitter reported present by IrEmitter, and a platformId that
     * IrEmitter accepts as standard code.
     */
    public boolean isRemoteCapable(ParcelDeviceData data) {
        return data != null && IrEmitter.getInstance(context).hasIrEmitter() && IrEmitter.isStandardCode(data.platformId);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * A null list leaves the popup hidden. Otherwise the list is filled first, with a fresh Wi-Fi
     * scan requested, and then the window is shown at the top of the parent.
     */
    public void showPopup(View parentView,List<ParcelDeviceData> devices) {
        if (devices == null) {
            return;
        }

        updateDeviceList(devices, true);

        int value = 0;
        int bottom = 0;
        boolean hasNavBar = false;
        Rect androidRect = new Rect();
        parentView.getWindowVisibleDisplayFrame(androidRect);
        hasNavBar = ScreenUtils.hasNavigationBar(context);
        bottom = parentView.getBottom();
        // navbar is subtracted only when the parent's bottom differs from the visible frame's
        // bottom; when they match, it is zeroed. With parent bottom 2000, frame bottom 1880, nav
        // bar 120 and margin_170 at 510 px, height is 2000 - 510 - 120 = 1370. With frame bottom
        // 2000, height is 1490.
        int diff = bottom - androidRect.bottom;
        int navbar = ScreenUtils.getNavigationBarHeight(context);
        if (diff == 0) {
            navbar = 0;
        }
        value = context.getResources().getDimensionPixelSize(R.dimen.margin_170);
        setHeight(parentView.getBottom() - value - navbar);

        this.showAtLocation(parentView, Gravity.TOP, 0, 0);
    }

    /**
     * Builds a DeviceItem per device and classifies it by local. local 0 marks an item as off the
     * current network and a remote candidate. Any other value marks it current-network, and it is
     * listed when online, or when offline but connectable, selectable or remote-capable. scanWifi
     * is carried through the callback to choose between a cached and a fresh scan. An empty input
     * hides the title, clears the list and skips the query; a null input changes nothing.
     */
    public void updateDeviceList(List<ParcelDeviceData> devices, boolean scanWifi) {
        if (devices == null) {
            return;
        }
        titleTextView.setVisibility(devices.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        int textColor = context.getResources().getColor(R.color.global_text_6);
        int bgColor = context.getResources().getColor(R.color.white_100_percent);
        List<DeviceItem> deviceItems = new ArrayList<>();
        for (ParcelDeviceData info : devices) {
            DeviceItem item = new DeviceItem();
            item.device = info;
            deviceItems.add(item);
        }

        if (!deviceItems.isEmpty()) {
            List<DeviceItem> finalAdapterDatas = new ArrayList<>();
            List<DeviceItem> remoteAdapterDatas = new ArrayList<>();
            for (DeviceItem item : deviceItems) {
                // 先把非当前网络搜索来的加入
                if (item.device.local == 0) { // 非当前网络搜索来的
                    item.currentNetwork = false;
                    remoteAdapterDatas.add(item);
                    continue;
                }

                item.currentNetwork = true;

                if (item.device.online != 0) {
                    // 当前网络的设备，但是在线
                    finalAdapterDatas.add(item);
                } else {
                    Log.e(TAG,"parcel data : wol " + item.device.wol + " a mac:" + item.device.apMac);
                    // 当前网络的设备，离线
                    if (isConnectable(item.getDevice()) || isSelectable(item.getDevice()) || isRemoteCapable(item.getDevice())) {
                        finalAdapterDatas.add(item);
                    }
                }
            }
            // When no local item qualifies, the adapter keeps its previous rows until the
            // reachability pass replaces them.
            if (finalAdapterDatas.size() > 0) {
                adapter.setDevices(finalAdapterDatas);
            }

            // 查询远程连接的是否在线
            OnlineStatusCallback callback = new OnlineStatusCallback(this, remoteAdapterDatas, finalAdapterDatas, scanWifi);
            // The callback is registered before fetchInfo starts the query, and it keeps both
            // lists for the later marking and reachability passes.
            RemoteAccessProvider.getInstance().setJsonCallback(callback);
            RemoteAccessProvider.getInstance().fetchInfo();
        } else {
            adapter.setDevices(deviceItems);
        }
    }
}
