/*
 * Shows the list of devices to remote-control: a header row, saved history devices, an optional
 * fold row, and a nearby-devices section filled by a scan. initDataSet checks network state and
 * then either builds the full list and scans, or shows the no-WiFi layout. Each rebuild, whether
 * on resume, on a network change or when the service becomes ready, creates a new
 * RemoteDeviceListAdapter. Online-status queries for history device codes are therefore bound
 * again to that adapter afterwards. When canOpenScreen is set and a connection succeeds, the
 * device is stored so a later version callback can open the remote screen. Listeners added in
 * onResume are removed in onPause.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.evlerio.phone.remotecontroller.quasanix.ConnectEvent;
import com.ixvivex.feature.monitor.NetworkStatusMonitor;
import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.RemoteControlCore;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteScreenActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteControlSession;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteScreenUi;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteStateNotifier;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.add.DeviceAddActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.RcMsgCallbackBuilder;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.RemoteControlManager;
import com.xiaomi.mitv.phone.remotecontroller.MirrorConfig;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import app.connect.ConnectDialogFactory;
import app.remote2.ConnectError;
import app.util2.NetworkUtils;
import com.ixvivex.feature.wifi.WifiConnectManager;
import remote.stats.ActivityScene;
import remote.stats.RemoteDeviceListStats;
import social.VersionListener;
import track.TrackEvent;
import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteDeviceSelectActivity
        extends BaseActivity implements QuasanixService2.ConnectListener {
    private static final String TAG = "RemoteDeviceSelectActivity";
    /**
     * Static flag that onResume resets to false. While it is false, onConnectEnd skips selecting
     * the item and storing the connected device.
     */
    public static boolean canOpenScreen = false;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.FlNoWifi)
    FrameLayout flNoWifi;
    /**
     * Set only by the network listener and cleared in onPause, so a rebuild right after resume
     * falls back to the NetworkUtils and WiFi checks.
     */
    NetworkStatusMonitor.NetworkState connectInfo;
    RemoteDeviceListAdapter rcMainListAdapter;
    @BindView(R.id.tv_check_net)
    TextView tvCheckNet;
    /**
     * The rows handed to the adapter, in display order.
     */
    private List<DeviceItem> remoteDeviceData = new LinkedList();
    /**
     * History devices held back from the first build; the adapter receives them as a separate
     * list.
     */
    private List<DeviceItem> unfoldDeviceData = new LinkedList();
    /**
     * Filled by queryDevices in startScan and cleared on each rebuild.
     */
    private List<ParcelDeviceData> nearbyDeviceData = new LinkedList();
    @BindView(R.id.rclvMainList)
    RecyclerView rclvMainList;
    private boolean firstRefresh = true;
    private boolean mIsQuasanixServiceReady;
    private ParcelDeviceData device;
    /**
     * Rebuilding replaces the adapter, so the online-status query is bound again afterwards.
     */
    private NetworkStatusMonitor.NetworkChangeListener netWorkChangeListener = (connectInfo, preinfo, curinfo) -> {
        this.connectInfo = connectInfo;
        initDataSet();
        rebindOnlineQuery();
    };
    /**
     * History device codes collected in onResume, kept so later rebuilds can bind them to the new
     * adapter.
     */
    private List<String> onlineQueryIds = new ArrayList<>();

    /**
     * The adapter receives the online-status results, so after any adapter replacement the ids
     * must be bound to the new one. An empty list binds nothing.
     */
    private void rebindOnlineQuery() {
        if (onlineQueryIds.size() > 0) {
            RemoteControlCore.bindDevices(onlineQueryIds, rcMainListAdapter);
        }
    }
    private ConnectDialogFactory dialogFactory = new ConnectDialogFactory();
    /**
     * Registered in onResume and removed in onPause. It opens the remote screen only after
     * onConnectEnd has stored a device.
     */
    private VersionListener socialRequestListener = new VersionListener() {
        @Override
        public void onVersionChanged(int i) {
            if (device != null) {
                RemoteScreenActivity.lauchRemoteScreenActivity(getApplicationContext(), getConnectedMac(), device, true);
            }
        }
    };
    List<ParcelDeviceData> historyDevices = new LinkedList<>();

    private void initBase() {
        imgBack.setOnClickListener(view -> finish());
        imgAdd.setOnClickListener(view -> {
            sendStatisticAddClick();
            startActivity(new Intent(this, DeviceAddActivity.class));
        });
    }

    /**
     * Builds the rows in this order: a type-0 item, a type-1 item holding the history count (only
     * when history exists), the connected device first, the other history devices, a type-3 item
     * when some devices were folded, and a type-4 nearby title. With six history devices, one of
     * them connected, the connected row sets index to 1. The next three rows take index 1 to 3 and
     * stay visible, and the last two, at index 4 and 5, go to unfoldDeviceData.
     */
    private void initData() {
        remoteDeviceData.add(new DeviceItem(0));
        int index = 0;

        // This is the manager's shared map. The second loadDevices call below refills the same
        // map, so the size is unchanged, and the remove further down edits the shared map until
        // the next load.
        LinkedHashMap mapping = RCHistoryListManager.getInstance().loadDevices();
        if (mapping.size() != 0) {
            remoteDeviceData.add(new DeviceItem(1)
                    .setSignalStrength(RCHistoryListManager.getInstance().loadDevices().size()));
        }
        // History keys are device ids, so this matches the currently connected device against
        // saved entries.
        if (mapping.containsKey(getConnectedDeviceId())) {
            // 交换位置
            RCHistoryListManager.RCListBaseBean bean = (RCHistoryListManager.RCListBaseBean) mapping.get(getConnectedDeviceId());
            // The bean's device id becomes the item's key, while its device code becomes the
            // item's device id.
            DeviceItem deviceItem = new DeviceItem(2)
                    .setDeviceName(bean.getDeviceName())
                    .setDeviceKey(bean.getDeviceId())
                    .setConnectType(bean.getDeviceType())
                    .setDeviceId(bean.getDeviceCode())
                    .setMirroring(true);
            mapping.remove(getConnectedDeviceId());
            remoteDeviceData.add(deviceItem);
            index = 1;
        }
        // On the first refresh only four history devices are shown, the rest go to the folded list
        for (Object bean : mapping.values()) {
            DeviceItem deviceItem = new DeviceItem(2)
                    .setDeviceName(((RCHistoryListManager.RCListBaseBean) bean).getDeviceName())
                    .setDeviceKey(((RCHistoryListManager.RCListBaseBean) bean).getDeviceId())
                    .setConnectType(((RCHistoryListManager.RCListBaseBean) bean).getDeviceType())
                    .setDeviceId(((RCHistoryListManager.RCListBaseBean) bean).getDeviceCode());
            if (!firstRefresh) {
                remoteDeviceData.add(deviceItem);
            } else {
                if (index < 4) {
                    remoteDeviceData.add(deviceItem);
                } else {
                    unfoldDeviceData.add(deviceItem);
                }
                index++;
            }
        }
        if (!unfoldDeviceData.isEmpty()) {
            remoteDeviceData.add(new DeviceItem(3));
        }

        // nearbyDeviceData was cleared in initDataSet and startScan runs after this, so the count
        // here is always 0.
        DeviceItem nearbyTitleItem = new DeviceItem(4).setForceRefresh(false)
                .setGroupCount(nearbyDeviceData.size());

        remoteDeviceData.add(nearbyTitleItem);
        // Only the first build folds; onQuasanixReady sets this back to true.
        firstRefresh = false;
    }

    /**
     * Network is taken from the last listener state when one exists, where CONNECTED or CONNECTING
     * counts as online. Otherwise NetworkUtils is checked, then WiFi.
     */
    private void initDataSet() {
        remoteDeviceData.clear();
        unfoldDeviceData.clear();
        nearbyDeviceData.clear();
        boolean hasNetwork;
        if (connectInfo != null) {
            NetworkInfo.State state = connectInfo.state;
            hasNetwork = state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
            Logger.log("craft connectInfo");
        } else if (NetworkUtils.isNetworkConnected()) {
            hasNetwork = NetworkUtils.isNetworkConnected();
            Logger.log("craft NetworkUtils");
        } else {
            hasNetwork = WifiConnectManager.getInstance().isWifiConnected();
            Logger.log("craft WifiConnectManager");
        }
        if (hasNetwork) {
            initData();
            initView();
            // The scan runs after initView because it writes into the adapter that initView has
            // just created.
            startScan();
        } else {
            initNoWifiData();
            initNoWifiView();
        }
    }

    /**
     * Without network, only the header and the nearby title rows are shown.
     */
    private void initNoWifiData() {
        remoteDeviceData.add(new DeviceItem(0));
        remoteDeviceData.add(new DeviceItem(4));
    }

    private void initNoWifiView() {
        // initView sets the height back to MATCH_PARENT.
        rclvMainList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The button opens the system WiFi settings screen.
        tvCheckNet.setOnClickListener(view -> {
            sendStatisticCheckNetworkClick();
            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        });
        flNoWifi.setVisibility(View.VISIBLE);
        // This path also replaces the adapter, so it needs the same rebinding as the normal path.
        rcMainListAdapter = new RemoteDeviceListAdapter(this, remoteDeviceData, unfoldDeviceData,
                getApplicationContext());
        rclvMainList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rclvMainList.setAdapter(rcMainListAdapter);
    }

    private void initView() {
        flNoWifi.setVisibility(View.GONE);
        rcMainListAdapter = new RemoteDeviceListAdapter(this, remoteDeviceData, unfoldDeviceData,
                getApplicationContext());
        rclvMainList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rclvMainList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rclvMainList.setAdapter(rcMainListAdapter);
    }

    private void sendStatisticAddClick() {
        new TrackEvent.TrackEventBuilder().setAction("CLICK").setPage("remote_device_list").setElementType("btn")
                .setElementName("添加设备").build().report();
    }

    private void sendStatisticCheckNetworkClick() {
        new TrackEvent.TrackEventBuilder().setAction("CLICK").setPage("remote_device_list").setElementType("btn")
                .setElementName("检查网络").build().report();
    }

    public boolean is4G() {
        return NetworkUtils.isMobileNetwork();
    }

    @Override
    public void onConnectEnd(ParcelDeviceData device, boolean connected, int code, boolean showError, ConnectError connectError) {
        if (!connected && showError) {
            rcMainListAdapter.resetPendingItemAsync();
            Dialog dialog = dialogFactory.createConnectDialog(connectError, device.platformId, device.bssid, this);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        if (!canOpenScreen) {
            return;
        }
        if (connected) {
            rcMainListAdapter.selectItem();
            MirrorConfig.getInstance().setDeviceType("mirror_tv");
            // Kept for socialRequestListener, which launches the remote screen with this device.
            this.device = device;
        }
    }

    @Override
    public void onConnectStart(ParcelDeviceData deviceData, int code, boolean flag) {
    }

    @Override
    public void showDisConnectHint(ParcelDeviceData deviceData, ConnectError connectError) {
    }

    /**
     * The ready flag lets startScan query devices, and resetting firstRefresh makes this rebuild
     * fold history beyond four rows again.
     */
    @Override
    protected void onQuasanixReady() {
        mIsQuasanixServiceReady = true;
        firstRefresh = true;
        initDataSet();
        rebindOnlineQuery();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setOnQuasanixConnectListener(this);
        RemoteStateNotifier.getInstance().addListener(RemoteControlSession.getInstance());
        RemoteDeviceListStats.getInstance().arm();
        RcMsgCallbackBuilder.setDeviceSelectActivity(this);
        RemoteControlManager.getInstance().startRemoteControl();
        RcConfigManager.getConfig().setCallback(new RemoteScreenUi());
        setContentView(2131427407);
        ButterKnife.bind(this);
        setStatusBarColor(getResources().getColor(2131099839));
        initBase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RemoteStateNotifier.getInstance().removeListener(RemoteControlSession.getInstance());
    }

    /**
     * Undoes the registrations made in onResume. Clearing connectInfo stops the next resume from
     * trusting a stale network state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.connectInfo = null;
        NetworkStatusMonitor.getInstance(this).removeListener(this.netWorkChangeListener);
        EventBus.getDefault().unregister(this);
        AssistantDelegate.getOrCreate(this).getTopicManager().removeVersionListener(socialRequestListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AssistantDelegate.getOrCreate(this).getTopicManager().addVersionListener(socialRequestListener);
        ActivityScene.onPageResume("remote_device_list");
        canOpenScreen = false;
        RemoteControlCore.setEventListener(RcMsgCallbackBuilder.buildCallback(this));
        RcMsgCallbackBuilder.setDeviceSelectActivity(this);
        NetworkStatusMonitor.getInstance(this).addListener(this.netWorkChangeListener);
        initDataSet();
        // 查询tv在线状态
        List<String> deviceIds = new ArrayList<>();
        LinkedHashMap hashMap = RCHistoryListManager.getInstance().loadDevices();
        for (String deviceId : RCHistoryListManager.getInstance().loadDevices().keySet()) {
            // Device codes that are null, or that hold the literal text "null", are left out of
            // the query.
            if (((RCHistoryListManager.RCListBaseBean) hashMap.get(deviceId)).getDeviceCode() != null &&
                    !((RCHistoryListManager.RCListBaseBean) hashMap.get(deviceId)).getDeviceCode().equals("null")) {
                deviceIds.add(((RCHistoryListManager.RCListBaseBean) hashMap.get(deviceId)).getDeviceCode());
                Logger.logWithTag("RemoteControl", "addInList:" +
                        ((RCHistoryListManager.RCListBaseBean) hashMap.get(deviceId)).getDeviceCode());
            }
        }
        // Stored so that network changes and service readiness can rebind the same ids.
        onlineQueryIds = deviceIds;
        if (deviceIds.size() > 0) {
            Logger.logWithTag("RemoteControl", "queryTvOnlineS  tatus:" + deviceIds.toString());
            RemoteControlCore.bindDevices(deviceIds, rcMainListAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(ConnectEvent connectEvent) {
        Logger.log("receive调用，RD");
    }

    /**
     * Does nothing until onQuasanixReady has run. Otherwise it fills nearbyDeviceData from the
     * device manager and passes each device to the adapter as a row keyed by device id.
     */
    void startScan() {
        if (!mIsQuasanixServiceReady) {
            return;
        }
        nearbyDeviceData.clear();
        try {
            getDeviceManager().queryDevices(nearbyDeviceData);
            Map<String, DeviceItem> nearbyDeviceMap = new HashMap<>();
            Map<String, ParcelDeviceData> createMap = new HashMap<>();
            for (ParcelDeviceData data : nearbyDeviceData) {
                createMap.put(data.getDeviceId(), data);
                // Connect type is 1 for a device that is not on the new platform and 0 otherwise.
                // Scanned devices are marked online.
                nearbyDeviceMap.put(data.getDeviceId(), new DeviceItem(2)
                        .setDeviceName(data.getDisplayName()).setSource(data.ip)
                        .setConnectType(!data.isNewPlatform() ? 1 : 0).setOnlineState(1)
                        .setDeviceKey(data.getDeviceId()));
            }
            rcMainListAdapter.cacheAllDeviceData(createMap);
            // The connected device is cached and passed on separately, so it still reaches the
            // adapter when the scan did not return it.
            ParcelDeviceData connectedDeviceData = getConnectedDeviceData();
            DeviceItem connectedItem = null;
            if (connectedDeviceData != null) {
                rcMainListAdapter.cacheDeviceData(connectedDeviceData.getDeviceId(), connectedDeviceData);
                connectedItem = new DeviceItem(2).setDeviceKey(connectedDeviceData.getDeviceId())
                        .setConnectType(!connectedDeviceData.isNewPlatform() ? 1 : 0)
                        .setDeviceName(connectedDeviceData.getDisplayName()).setSource(connectedDeviceData.ip)
                        .setOnlineState(1);
            }
            rcMainListAdapter.refreshDeviceList(nearbyDeviceMap, connectedItem);
        } catch (QuasanixException e) {
            // On failure the adapter receives no refresh and keeps the rows it already had.
            e.printStackTrace();
        }
    }
}
