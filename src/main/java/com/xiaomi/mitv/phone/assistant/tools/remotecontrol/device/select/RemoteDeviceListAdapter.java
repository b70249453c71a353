/*
 * Drives the device selection list: DeviceItem rows are rendered through DeviceViewHolderFactory,
 * and row events arrive in onPositionChanged as a position plus a state code. Three indexes are
 * shared across methods: selectedPosition for the picked row, pendingPosition for the row flagged
 * as mirroring, and separatorIndex, which splits history rows from nearby rows for tracking.
 * refreshDeviceList rebuilds the list tail from a scan, and onResult marks rows whose ids arrive
 * as reachable. A click opens the remote screen, connects, asks before switching, or reconnects.
 * Connection data comes from a static cache filled by the cacheDeviceData methods.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.ixvivex.remotecontrol.ListResultCallback;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.xiaomi.mitv.phone.assistant.linkdevice.DeviceInfoUtils;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteScreenActivity;
import com.xiaomi.mitv.phone.assistant.statistic.RcVerifyCodeStatisticHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.ReconnectHelper;
import com.xiaomi.mitv.phone.remotecontroller.MirrorConfig;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import app.dialog.CustomAlertDialog;
import com.evlerio.quasanix.common.Logger;
import remote.stats.RemoteDeviceListStats;
import app.util2.ThreadPools;
import app.utils.ToastUtil;
import track.TrackEvent;
import device.select.viewholder.DeviceViewHolder;
import app.watch.AppRunningWatcher;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RemoteDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PositionListener, ListResultCallback {

    /**
     * Static, so it is shared by every adapter instance. It is keyed by device key and read when a
     * picked row is connected.
     */
    private static Map<String, ParcelDeviceData> deviceDataCache = new HashMap<>();

    private Context appContext;
    /**
     * Read with get() at each use instead of holding the activity strongly.
     */
    private SoftReference<RemoteDeviceSelectActivity> activityRef;
    private final List<DeviceItem> deviceList;
    /**
     * Rows held back from deviceList. They are updated alongside it, spliced in when state code 3
     * arrives, and then cleared.
     */
    private final List<DeviceItem> pendingDevices;

    private DeviceViewHolderFactory viewHolderFactory = DeviceViewHolderFactory.instance;
    /**
     * Holds a display name, not an id: the constructor and selectItem both store a name, and the
     * switch dialog shows it as the device being disconnected.
     */
    private String connectedDeviceId;
    /**
     * Index of the row the user picked. It starts at 2 and moves with clicks, splicing and
     * refreshDeviceList.
     */
    private int selectedPosition = 2;
    /**
     * Index of the row flagged as mirroring; 0 is also the reset value.
     */
    private int pendingPosition = 0;
    /**
     * Last position reported with state 5 or 7. Rows after it count as nearby devices in tracking,
     * and rows at or before it count as history.
     */
    private int separatorIndex;

    public RemoteDeviceListAdapter(RemoteDeviceSelectActivity activity, List<DeviceItem> list,
                                   List<DeviceItem> pendingList, Context appContext) {
        activityRef = new SoftReference<>(activity);
        deviceList = list;
        pendingDevices = pendingList;
        this.appContext = appContext.getApplicationContext();
        // Left null when the delegate has no current device; a click treats null as nothing
        // connected.
        if (AssistantDelegate.getOrCreate(appContext).getCurrentDevice() != null) {
            connectedDeviceId = AssistantDelegate.getOrCreate(appContext).getCurrentDevice().getDisplayName();
        }
        // Registers this adapter so that remote query results arrive through onResult.
        RemoteControlRuntime.setSessionCallback(this);
    }

    /**
     * 全部条目置为未选择
     */
    private void deselectAll(List<DeviceItem> list) {
        for (DeviceItem deviceItem : list) {
            deviceItem.setSelected(false);
        }
    }

    /**
     * 重置之前的pendingItem
     */
    private void resetPendingItem() {
        // The bounds check skips the reset when the list has shrunk below the stored index, and
        // pendingPosition then stays unchanged.
        if (pendingPosition < deviceList.size()) {
            deviceList.get(pendingPosition).setMirroring(false);
            notifyItemChanged(pendingPosition);
            pendingPosition = 0;
        }
    }

    /**
     * 刷新第position个条目的状态
     */
    private void refreshItemStatus(final int position) {
        // Remote state 1 makes connectState 1 whatever the online state is, so the row passes the
        // click check for connecting.
        deviceList.get(position).setRemoteState(1);
        notifyItemChanged(position);
    }

    /**
     * 点击弹窗背景埋点
     */
    private void onSwitchDialogDismissed(DialogInterface dialog) {
        // 点击弹窗背景埋点
        new TrackEvent.Builder()
                .setAction("CLICK")
                .setPage("remote_device_list")
                .setName("点击弹窗背景")
                .setScreenMode("横屏")
                .setElementType("btn")
                .setModule("changeDevice")
                .build()
                .report();

        // Dismissing without a choice drops the highlight from the picked row. The bounds check
        // covers a list that has shrunk since the click.
        if (selectedPosition < deviceList.size()) {
            deviceList.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * 连接中点击设备埋点
     */
    private void trackConnectClick(int position) {
        // Position is reported relative to its group. With separatorIndex 5, position 8 reports 2,
        // and position 3 reports 1, counted from index 2.
        new TrackEvent.Builder()
                .setAction("CLICK")
                .setPage("remote_device_list")
                .setItemId(deviceList.get(position).getDeviceKey())
                .setName(deviceList.get(position).getDeviceName())
                .setElementType("btn")
                .setGroup("连接中")
                .setPosition((position > separatorIndex ? (position - 1 - separatorIndex) : (position - 2)) + "")
                .build()
                .report();
    }

    /**
     * 重新扫描点击埋点
     */
    private void trackRescanClick() {
        new TrackEvent.Builder()
                .setAction("CLICK")
                .setPage("remote_device_list")
                .setElementType("btn")
                .setName("重新搜索")
                .build()
                .report();
    }

    /**
     * 设备点击埋点
     */
    private void trackDeviceClick(int position) {
        // Uses the same group split as trackConnectClick: rows above separatorIndex are nearby,
        // all others are history, each group with its own offset.
        if (position > separatorIndex) {
            new TrackEvent.Builder()
                    .setAction("CLICK")
                    .setPage("remote_device_list")
                    .setItemId(deviceList.get(position).getDeviceKey())
                    .setName(deviceList.get(position).getDeviceName())
                    .setElementType("btn")
                    .setGroup("附近设备")
                    .setPosition("" + (position - 1 - separatorIndex))
                    .build()
                    .report();
        } else {
            new TrackEvent.Builder()
                    .setAction("CLICK")
                    .setPage("remote_device_list")
                    .setItemId(deviceList.get(position).getDeviceKey())
                    .setName(deviceList.get(position).getDeviceName())
                    .setElementType("btn")
                    .setGroup("历史设备")
                    .setPosition("" + (position - 2))
                    .build()
                    .report();
        }
    }

    /**
     * 显示切换连接弹窗
     */
    private void showSwitchConnectionDialog(String A, String B, final int position) {

        // Uses the activity, not the application context, because a dialog needs an activity
        // window.
        Context context = activityRef.get();
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setMessage("该操作会断开与\"" + A + "\"的连接，并连接到\"" + B + "\"，是否继续？");
        builder.setPositiveText(context.getString(R.string.continue_distinct));
        builder.setNegativeText(context.getString(R.string.alert_cancel));
        // Cancelling the dialog without pressing a button clears the highlight through
        // onSwitchDialogDismissed.
        builder.setCancelListener(dialog -> onSwitchDialogDismissed(dialog));

        builder.setListener(new CustomAlertDialog.DialogClickListener() {
            @Override
            public void onClear() {
                // 对应切换连接的“继续”
                new TrackEvent.Builder()
                        .setAction("CLICK")
                        .setPage("remote_device_list")
                        .setName("继续")
                        .setScreenMode("横屏")
                        .setElementType("btn")
                        .setModule("changeDevice")
                        .build()
                        .report();

                Activity activity = activityRef.get();
                if (activity != null) {
                    // Static flag on the activity class, set only while the activity is still
                    // reachable.
                    RemoteDeviceSelectActivity.canOpenScreen = true;
                }

                // Connects to the row's cached device data. The old mirroring flag is cleared
                // without a notify, so that row keeps its look until it is next rebound.
                AssistantDelegate.getInstance().selectDevice(deviceDataCache.get(deviceList.get(position).getDeviceKey()));
                deviceList.get(pendingPosition).setMirroring(false);
            }

            @Override
            public void onCancel() {
                // 点击弹窗取消按钮埋点
                new TrackEvent.Builder()
                        .setAction("CLICK")
                        .setPage("remote_device_list")
                        .setName("取消")
                        .setScreenMode("横屏")
                        .setElementType("btn")
                        .setModule("changeDevice")
                        .build()
                        .report();

                // Cancel undoes the highlight that the click set before this dialog opened.
                if (selectedPosition < deviceList.size()) {
                    deviceList.get(selectedPosition).setSelected(false);
                    notifyItemChanged(selectedPosition);
                }
            }
        });

        builder.create().show();

        // 是否切换连接的弹窗曝光埋点
        new TrackEvent.Builder()
                .setAction("EXPOSE")
                .setPage("remote_device_list")
                .setName("该操作会断开A并连接到B,是否继续？")
                .setScreenMode("横屏")
                .setElementType("btn")
                .setModule("changeDevice")
                .build()
                .report();
    }

    @Override
    public void onResult(List<String> list) {
        // Every pair of list row and id is compared. The work is posted to the UI thread
        // because list access and RecyclerView updates must run there.
        ThreadPools.post(() -> {
        // Rows times ids comparisons. A row matched by two equal ids is refreshed twice, which
        // only repeats the same state.
        for (int i = 0; i < deviceList.size(); i++) {
            for (String deviceId : list) {
                if (deviceId.equals(deviceList.get(i).getDeviceId())) {
                    refreshItemStatus(i);
                }
            }
        }

        // Pending rows are not on screen, so only their state changes and no notify is sent.
        for (DeviceItem item : pendingDevices) {
            for (String deviceId : list) {
                if (deviceId.equals(item.getDeviceId())) {
                    item.setRemoteState(1);
                }
            }

        }
        });
    }

    @Override
    public void onPositionChanged(int position, int state) {
        switch (state) {
            case 6:
                // Only records the position; resetPendingItem or selectItem redraws that row
                // later.
                pendingPosition = position;
                break;
            case 4:
                RemoteDeviceListStats.getInstance().arm();

                trackRescanClick();

                // Marks the row and rebinds it so that its holder gets the new flag.
                deviceList.get(position).setForceRefresh(true);
                notifyItemChanged(position);
                break;
            case 5:
                SoftReference<RemoteDeviceSelectActivity> mirrorRef = activityRef;
                if (mirrorRef != null) {
                    // Starts a new scan on the activity before the separator update that follows.
                    mirrorRef.get().startScan();
                }
                notifyItemChanged(position);
                // 没有break，继续执行下一个分支
            case 7:
                separatorIndex = position;
                break;
            case 3:
                // Example: the row at 4 is replaced by 3 pending rows, so later rows shift by 2. A
                // selectedPosition of 7 becomes 9, and a value equal to 4 is left as is.
                int insertedCount = pendingDevices.size();
                deviceList.remove(position);
                deviceList.addAll(position, pendingDevices);
                pendingDevices.clear();
                if (selectedPosition > position) {
                    selectedPosition += insertedCount - 1;
                }
                if (pendingPosition > position) {
                    pendingPosition += insertedCount - 1;
                }
                // A full refresh is used because one row is removed and several are inserted at
                // once.
                notifyDataSetChanged();
                break;
            case 2:
                try {
                    // Records which screen started the verification flow; a missing top activity
                    // is only logged.
                    RcVerifyCodeStatisticHelper.INSTANCE.setWay(AppRunningWatcher.getInstance().getTopActivity());
                } catch (TopActivityNullException e) {
                    e.printStackTrace();
                }
                if (deviceList.get(position).isMirroring()) { //已连接，直接进入横屏
                    trackConnectClick(position);
                    RemoteDeviceSelectActivity.canOpenScreen = true;

                    Activity activity = activityRef.get();
                    if (activity != null) {
                        // Prefers the delegate's current device and falls back to the activity's
                        // copy. With neither, the click ends without opening the screen.
                        ParcelDeviceData connectedDeviceData = AssistantDelegate.getOrCreate(appContext).getCurrentDevice();
                        if (connectedDeviceData == null) {
                            Logger.log("rcMainListAdapter", "AssistantDelegate没有拿到parcelDeviceData");
                            connectedDeviceData = ((RemoteDeviceSelectActivity) activity).getConnectedDeviceData();
                        }
                        if (connectedDeviceData == null) {
                            Logger.log("rcMainListAdapter", "getConnectedDeviceData没有拿到parcelDeviceData");
                            return;
                        }
                        MirrorConfig.getInstance().setDeviceType("mirror_tv");
                        RemoteScreenActivity.lauchRemoteScreenActivity(activity, connectedDeviceData.mac, connectedDeviceData, true);
                    }
                } else { //未连接
                    // Only connectState 1 passes, meaning the online state or the remote state is
                    // 1.
                    if (deviceList.get(position).getConnectState() != 1) {
                        ToastUtil.showToast("设备不在线，请检查设备是否开机");
                        return;
                    }
                    deselectAll(deviceList);
                    deviceList.get(position).setSelected(true);
                    notifyItemChanged(position);
                    // Runs before selectedPosition is reassigned, so it redraws the previously
                    // picked row, which has just been deselected.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    // Online rows take the open, connect or switch path. Rows reachable only
                    // through the remote state take the reconnect branch below.
                    if (deviceList.get(position).getOnlineState() == 1) {
                        String lastConnectedDeviceId = null;
                        Activity activity = activityRef.get();
                        ParcelDeviceData parcelDeviceData = null;
                        if (activity != null) {
                            parcelDeviceData = ((RemoteDeviceSelectActivity) activity).getConnectedDeviceData();
                        }
                        if (parcelDeviceData != null) {
                            lastConnectedDeviceId = parcelDeviceData.getDeviceId();
                        }
                        // The activity's connected device takes priority; the stored connected id
                        // is the fallback.
                        if (lastConnectedDeviceId == null) {
                            lastConnectedDeviceId = DeviceInfoUtils.getConnectedDeviceId(appContext);
                        }
                        // A device id is compared with the row's device key. A match means the row
                        // is the current connection, so the remote screen opens at once.
                        if (lastConnectedDeviceId.equals(deviceList.get(position).getDeviceKey())) {
                            trackConnectClick(position);
                            RemoteDeviceSelectActivity.canOpenScreen = true;

                            if (activity != null) {
                                ParcelDeviceData connectedDeviceData = AssistantDelegate.getOrCreate(appContext).getCurrentDevice();
                                if (connectedDeviceData == null) {
                                    Logger.log("rcMainListAdapter", "AssistantDelegate没有拿到parcelDeviceData");
                                    connectedDeviceData = ((RemoteDeviceSelectActivity) activity).getConnectedDeviceData();
                                }
                                if (connectedDeviceData == null) {
                                    Logger.log("rcMainListAdapter", "getConnectedDeviceData没有拿到parcelDeviceData");
                                    return;
                                }
                                MirrorConfig.getInstance().setDeviceType("mirror_tv");
                                RemoteScreenActivity.lauchRemoteScreenActivity(activity, connectedDeviceData.mac, connectedDeviceData, true);
                            }
                        } else {
                            // A null name means nothing is connected, so the device is selected
                            // without asking.
                            if (connectedDeviceId == null) {

                                // 点击不是已连接设备，并且是在线、当前无连接的设备
                                trackDeviceClick(position);

                                if (activity != null) {
                                    RemoteDeviceSelectActivity.canOpenScreen = true;
                                }
                                AssistantDelegate.getInstance().selectDevice(deviceDataCache.get(deviceList.get(position).getDeviceKey()));
                            } else {
                                // 点击不是已连接设备，并且是在线、有连接的设备
                                trackDeviceClick(position);
                                // The dialog names the current device first and the clicked one
                                // second.
                                showSwitchConnectionDialog(connectedDeviceId, deviceList.get(position).getDeviceName(), position);
                            }
                        }
                    } else {
                        trackDeviceClick(position);
                        // The highlight set above is removed at once, because this branch hands
                        // off to ReconnectHelper with the device key and an empty token instead of
                        // the delegate.
                        deviceList.get(position).setSelected(false);
                        notifyItemChanged(position);
                        ReconnectHelper.connectByNameAndToken(deviceList.get(position).getDeviceKey(), "");

                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored view type chooses the holder kind in DeviceViewHolderFactory.
        return deviceList.get(position).getViewType();
    }

    public void resetPendingItemAsync() {
        // Posted like onResult, so the reset and its notify run on the UI thread whichever thread
        // calls this.
        ThreadPools.post(() -> {
            resetPendingItem();
        });
    }

    /**
     * 将选中的设备标记为已连接
     */
    public void selectItem() {
        // Call only after a pick has set selectedPosition. The picked row becomes the mirroring
        // row and the previous mirroring row is cleared. Both rows are redrawn before
        // pendingPosition follows the pick.
        connectedDeviceId = deviceList.get(selectedPosition).getDeviceName();
        deviceList.get(selectedPosition).setSelected(false);
        deviceList.get(pendingPosition).setMirroring(false);
        deviceList.get(selectedPosition).setMirroring(true);
        notifyItemChanged(selectedPosition);
        notifyItemChanged(pendingPosition);
        pendingPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder itemHolder = (DeviceViewHolder) holder;
        // Every holder is cast to DeviceViewHolder, and the adapter itself, which implements
        // PositionListener, is passed along.
        itemHolder.bind(deviceList.get(position), position, this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context stored in the constructor, not the activity.
        return viewHolderFactory.createViewHolder(viewType, appContext, parent);
    }

    public void cacheDeviceData(String key, ParcelDeviceData data) {
        // A later entry replaces an earlier one with the same key.
        deviceDataCache.put(key, data);
    }

    public void cacheAllDeviceData(Map<String, ParcelDeviceData> map) {
        deviceDataCache.putAll(map);
    }

    /**
     * 刷新最终数据
     */
    void refreshDeviceList(Map<String, DeviceItem> map, DeviceItem connectedItem) {
        // These counts are reported at the end. availableNum is 1 whenever a connected row is
        // passed in, even if that row is later dropped as a duplicate.
        int historyNum = 0;
        int availableNum = 0;

        if (connectedItem != null) {
            availableNum = 1;
        }
        historyNum = RCHistoryListManager.getInstance().loadDevices().size();

        // 移除类型为4的条目之后的所有条目
        while (deviceList.get(deviceList.size() - 1).getViewType() != 4) {
            // Each pass drops the current last row and stops once a view-type-4 row is last. That
            // row becomes the tail that the counts and appended rows below rely on.
            deviceList.remove(deviceList.size() - 1);
        }

        /**
         * 刷新所有设备的状态
         */
        int index = deviceList.size() - 1;

        //刷新所有历史设备在线状态
        for (DeviceItem item : deviceList) {
            // If an existing row is the connected device, the separate connected row is dropped so
            // the device is not listed twice.
            if (DeviceInfoUtils.getConnectedDeviceId(appContext).equals(item.getDeviceKey())) {
                connectedItem = null;
            }
            //如果在线设备列表有此历史设备或者此设备是已连接设备，则状态为在线
            if (map.containsKey(item.getDeviceKey()) || DeviceInfoUtils.getConnectedDeviceId(appContext).equals(item.getDeviceKey())) {
                item.setOnlineState(1);
                // Removing matched keys leaves the map holding only devices not yet in the list;
                // the caller's map is changed too.
                map.remove(item.getDeviceKey());
            } else {
                item.setOnlineState(0);
            }
        }

        for (DeviceItem item : pendingDevices) {
            //如果在线设备列表有此历史设备或者此设备是已连接设备，则状态为在线
            if (map.containsKey(item.getDeviceKey()) || DeviceInfoUtils.getConnectedDeviceId(appContext).equals(item.getDeviceKey())) {
                item.setOnlineState(1);
                map.remove(item.getDeviceKey());
            } else {
                item.setOnlineState(0);
            }
        }

        // Example: 3 unmatched devices plus a connected row absent from the map give the tail row
        // a count of 4, one for each row appended below. A connected row that is in the map is
        // already among the 3.
        deviceList.get(deviceList.size() - 1).setGroupCount(map.size());
        if (connectedItem != null) {
            if (map.containsKey(connectedItem.getDeviceKey())) {
                deviceList.add(connectedItem.setMirroring(true));
                map.remove(connectedItem.getDeviceKey());
            } else { //已连接设备放在最后
                deviceList.add(connectedItem.setMirroring(true));
                // index still points at the tail row, since nothing had been appended when it was
                // taken.
                deviceList.get(index).setGroupCount(deviceList.get(index).getGroupCount() + 1);
            }
            // Both indexes point at the connected row, which comes just before the remaining scan
            // results.
            selectedPosition = deviceList.size() - 1;
            pendingPosition = selectedPosition;
        }
        deviceList.addAll(map.values());
        // Counts only the scan results appended now, after the connected device was taken out of
        // the map.
        int scannedNum = map.size();
        notifyDataSetChanged();

        /**
         * 上报设备列表扫描数据事件
         */
        RemoteDeviceListStats.getInstance().report(availableNum, historyNum, scannedNum);
    }
}
