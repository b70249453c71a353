/*
 * Gathers devices for one scan session from up to three sources and reports them to a single
 * ScanListener. The sources are devices DeviceManager already knows, devices on the current Wi-Fi
 * listed by AssistantDelegate and later sent in MdnDeviceChangedEvent events, and one device
 * fetched from a server after a 9 second delay. Found devices go into scannedDevices, but a device
 * that is also in connectedDevices is reported as an update instead of a new find. startScan sets
 * scanning and posts a 10 second timeout that ends the session, and stopScan ends it early and
 * drops the listener. The constructor adds a DeviceCache listener and an EventBus registration
 * that only destroy removes.
 */
package com.xiaomi.mitv.phone.assistant.deviceconnect.scan;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.MdnDeviceChangedEvent;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.deviceconnect.remote.Device;
import com.xiaomi.mitv.phone.assistant.deviceconnect.remote.DevicesInfo;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import app.devicesapi.DeviceInfoApi;
import app.data2.ApiClient;
import app.device.DeviceManager;
import app.io.DeviceIdHelper;
import com.evlerio.quasanix.common.Logger;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.util2.ThreadPools;
import com.ixvivex.feature.wifi.WifiConnectManager;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanDeviceHelper {
    /**
     * Devices found in the current scan, matched by device id through ScannedDevice.equals, and
     * cleared by startScan and on Wi-Fi disconnect. It is written from main-thread code and from
     * the executor thread in onRemoteDevicesFetched, and it is a synchronized list.
     */
    private List<ScannedDevice> scannedDevices;
    /**
     * Devices DeviceManager already knows, built lazily by getConnectedDevices; null until then
     * and again after stopScan.
     */
    private List<ScannedDevice> connectedDevices;
    private DeviceCache.DeviceListener scanListener;
    /**
     * Volatile because onRemoteDevicesFetched reads it on an executor thread while other threads
     * write it.
     */
    private volatile boolean scanning;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this helper; without a looper on that thread the constructor throws.
     */
    private Handler handler = new Handler();
    private ScanListener listener;
    /**
     * Kept as fields so that stopScan and destroy can remove the exact Runnable instances that
     * startScan posted.
     */
    private Runnable scanTimeoutTask = () -> onScanTimeout();
    private Runnable remoteTimeoutTask = () -> onRemoteTimeout();
    /**
     * Maximum number of known devices turned into connectedDevices; -1 means no limit.
     */
    private int connectedCapacity = -1;
    private Context context;

    /**
     * Builds the helper with no limit on connectedDevices.
     */
    public ScanDeviceHelper(Context context) {
        this(context, -1);
    }

    /**
     * Runs 10 seconds after startScan; remote results that arrive later are dropped because
     * onRemoteDevicesFetched requires scanning to be true.
     */
    private void onScanTimeout() {
        scanning = false;
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    private void onRemoteTimeout() {
        fetchDeviceFromRemote();
    }

    private void notifyDeviceState(ScannedDevice scannedDevice) {
        Logger.log("ScanDeviceHelper", "notifyDeviceState device:" + scannedDevice);
        if (listener != null) {
            listener.onDeviceStateChanged(scannedDevice);
        }
    }

    /**
     * Reports each known device through onRemoteDeviceFound, checking the listener on every pass
     * because a callback may call stopScan and null it.
     */
    private void notifyConnectedDevices(List<ScannedDevice> connectedDevices) {
        for (ScannedDevice dev : connectedDevices) {
            if (listener != null) {
                listener.onRemoteDeviceFound(dev);
            }
        }
    }

    /**
     * 处理该wifi network下的设备
     */
    private void handleWifiDevices(List<ScannedDevice> wifiDevices) {
        // For each Wi-Fi device the shared DeviceCache state is refreshed first, and then the
        // device is reported as new, reported as an update to a known device, or swapped in for
        // its earlier entry.
        for (ScannedDevice scanDevice : wifiDevices) {
            DeviceCache.getInstance().updateDeviceState(scanDevice); // 更新wifi device状态
            if (!scannedDevices.contains(scanDevice)) {
                copyDeviceInfo(scanDevice);
                // A device also found in connectedDevices is reported as updated and kept out of
                // scannedDevices; deviceExist still finds it through connectedDevices.
                if (connectedDevices != null && connectedDevices.contains(scanDevice)) {
                    if (listener != null) {
                        listener.onDeviceUpdated(scanDevice);
                    }
                } else {
                    if (listener != null) {
                        listener.onDeviceFound(scanDevice);
                    }
                    scannedDevices.add(scanDevice);
                }
            } else {
                // 更新无线网络上的设备状态
                ScannedDevice removeDevice = findScannedDevice(scanDevice);
                // Removes the stored entry by the instance findScannedDevice returned and appends
                // the fresh one, so the newer state replaces the old and the entry moves to the
                // end of the list.
                scannedDevices.remove(removeDevice);
                scannedDevices.add(scanDevice);
                if (listener != null) {
                    listener.onDeviceStateChanged(scanDevice);
                }
            }
        }
    }

    /**
     * Returns the stored element whose device id equals the argument's, which may be a different
     * instance; returns null for a null argument or when there is no match.
     */
    private ScannedDevice findScannedDevice(ScannedDevice scanDevice) {
        if (scanDevice == null) {
            return null;
        }
        for (int i = 0; i < scannedDevices.size(); i++) {
            ScannedDevice device = scannedDevices.get(i);
            if (scanDevice.equals(device)) {
                return device;
            }
        }
        return null;
    }

    /**
     * While a scan is running the call is ignored entirely, including its listener. Example: types
     * {WIFI, REMOTE} merge the Wi-Fi devices on the main thread right away, fetch the server
     * device after 9 seconds and end the scan at 10 seconds.
     */
    public void startScan(ScanDeviceType[] scanDeviceTypes, ScanListener listener) {
        Logger.log("ScanDeviceHelper", "startScan scanDeviceTypes:" + scanDeviceTypes + " mscanning:" + scanning);
        if (scanning) {
            return;
        }
        this.listener = listener;
        scanning = true;
        // Only scannedDevices is reset; connectedDevices is reused from an earlier scan unless
        // stopScan has cleared it.
        scannedDevices.clear();
        ThreadPools.runOnMainThread(() -> notifyScanStarted());
        // The timeout ends the session with onScanFinished even if a source has not answered yet.
        handler.postDelayed(scanTimeoutTask, 1000 * 10);
        for (int i = 0; i < scanDeviceTypes.length; i++) {
            ScanDeviceType scanDeviceType = scanDeviceTypes[i];
            if (scanDeviceType == ScanDeviceType.CONNECTED) {
                scanConnectedDevices();
            } else if (scanDeviceType == ScanDeviceType.WIFI) {
                scanDeviceByWifi();
            } else if (scanDeviceType == ScanDeviceType.REMOTE) {
                // The remote fetch starts 9 seconds in, one second before the timeout, and
                // onRemoteDevicesFetched adds its result only if no other device has been found by
                // then.
                handler.postDelayed(remoteTimeoutTask, 1000 * 9);
            }
        }
    }

    /**
     * Does nothing without a network connection; otherwise it builds or reuses connectedDevices on
     * the calling thread and reports them on the main thread.
     */
    private void scanConnectedDevices() {
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        Logger.log("ScanDeviceHelper", "scanConnectedDevices");
        final List<ScannedDevice> connectedDevices = getConnectedDevices();
        Logger.log("ScanDeviceHelper", "scanConnectedDevices  connectedDevices:" + connectedDevices.size());

        ThreadPools.runOnMainThread(() -> notifyConnectedDevices(connectedDevices));
    }

    /**
     * Reads the device list on the calling thread, then handleWifiDevices merges it on the main
     * thread.
     */
    private void scanDeviceByWifi() {
        Logger.log("ScanDeviceHelper", "scanDeviceByWifi");
        final List<ScannedDevice> wifiDevices = getScanDevicesByWifi();
        ThreadPools.runOnMainThread(() -> handleWifiDevices(wifiDevices));
    }

    /**
     * Asks the device service for devices tied to the encoded BSSID from getUserId. The request
     * and the result handling both run on the ThreadPools executor, and errors are only printed.
     */
    private void fetchDeviceFromRemote() {
        Logger.log("ScanDeviceHelper", "fetchDeviceFromRemote ");
        ApiClient.getInstance()
                .getService(DeviceInfoApi.class)
                .fetchDevices(getUserId(), "")
                .subscribeOn(Schedulers.from(ThreadPools.getExecutor()))
                .observeOn(Schedulers.from(ThreadPools.getExecutor()))
                .subscribe(response -> onRemoteDevicesFetched(response), e -> logError(e));
    }

    private static void logError(Throwable t) throws Exception {
        t.printStackTrace();
    }

    /**
     * Only the first device in the response is used. It becomes a type 3 entry, which gets the
     * SERVER find way, only if it is not already known or found, nothing else has been found yet
     * and the scan is still running; it is then reported and probed for reachability.
     */
    private void onRemoteDevicesFetched(NetResponse<DevicesInfo> resp) throws Exception {
        if (resp.success() && resp.getData() != null) {
            List<Device> gotDevices = resp.getData().devices;
            Logger.log("ScanDeviceHelper", "fetchDeviceFromRemote gotDevices:" + gotDevices);
            if (gotDevices != null && gotDevices.size() > 0) {
                final ParcelDeviceData data = ScanDeviceHelper.toParcelDeviceData(gotDevices.get(0));
                Logger.log("ScanDeviceHelper", "fetchDeviceFromRemote data:" + data + " mscanning:" + scanning);
                // 进行本地查询，去除connected设备和scan设备
                if (!deviceExist(data) && scannedDevices.size() == 0 && scanning) {
                    final ScannedDevice connectedDevice = new ScannedDevice(3, data);
                    fillDeviceId(connectedDevice);
                    scannedDevices.add(connectedDevice);
                    ThreadPools.runOnMainThread(() -> notifyDeviceFound(connectedDevice));

                    // The new entry starts as UNKNOWN, and checkDeviceState later sets it to ON or
                    // OFF.
                    checkReachableAsync(connectedDevice);
                }
            }
        }
    }

    private void notifyDeviceFound(ScannedDevice deviceData) {
        if (listener != null) {
            listener.onDeviceFound(deviceData);
        }
    }

    /**
     * True when the data's device id matches any entry in connectedDevices or scannedDevices; a
     * null connectedDevices is skipped.
     */
    private boolean deviceExist(ParcelDeviceData deviceData) {
        if (connectedDevices != null) {
            for (ScannedDevice connected : connectedDevices) {
                if (connected != null && ParcelDeviceData.isSameDeviceId(connected.realDevice, deviceData)) {
                    return true;
                }
            }
        }
        for (int i = 0; i < scannedDevices.size(); i++) {
            ScannedDevice connectedDevice = scannedDevices.get(i);
            Logger.log("ScanDeviceHelper", "deviceExist item:" + connectedDevice + " deviceData:" + deviceData);
            if (connectedDevice != null && ParcelDeviceData.isSameDeviceId(connectedDevice.realDevice, deviceData)) {
                return true;
            }
        }
        return false;
    }

    private void checkReachableAsync(final ScannedDevice connectedDevice) {
        ThreadPools.runInBackground(() -> checkDeviceReachable(connectedDevice));
    }

    /**
     * 检测设备是否可达
     */
    private void checkDeviceReachable(ScannedDevice scannedDevice) {
        // Discovers whatever answers at the stored ip and hands the result to checkDeviceState,
        // which treats null as unreachable.
        DeviceCache.discoverDevice(scannedDevice.realDevice.ip,
                (deviceData) -> checkDeviceState(scannedDevice, deviceData));
    }

    private void checkDeviceState(final ScannedDevice scannedDevice,
                                  ParcelDeviceData discoverDev) {
        // A device with a different id answering at the same ip counts as unreachable.
        boolean reachable = discoverDev != null && ParcelDeviceData.isSameDeviceId(scannedDevice.realDevice, discoverDev);
        Logger.log("ScanDeviceHelper", "startCheckDeviceState device:" + scannedDevice + "  reachable:" + reachable);
        ScannedDevice saveScannedDevice = findScannedDevice(scannedDevice);
        Logger.log("ScanDeviceHelper", "startCheckDeviceState  saveScannedDevice:" + saveScannedDevice);
        // Stops here if the device has left scannedDevices in the meantime, for example because a
        // Wi-Fi disconnect cleared the list or a new scan started.
        if (saveScannedDevice == null) {
            return;
        }
        // An entry that is already ON only refreshes DeviceCache and sends no callback; otherwise
        // the probed device's state is set and reported on the main thread.
        if (saveScannedDevice.getState() == ScannedDevice.DeviceState.ON) {
            DeviceCache.getInstance().updateDeviceState(saveScannedDevice);
        } else {
            scannedDevice.setState(reachable ? ScannedDevice.DeviceState.ON : ScannedDevice.DeviceState.OFF);
            notifyDeviceStateAsync(scannedDevice);
        }
    }

    private void notifyDeviceStateAsync(ScannedDevice scannedDevice) {
        ThreadPools.runOnMainThread(() -> notifyDeviceState(scannedDevice));
    }


    private void notifyScanStarted() {
        if (listener != null) {
            listener.onScanStarted();
        }
    }


    /**
     * Maps a server Device into ParcelDeviceData, or returns null for a null device.
     */
    private static ParcelDeviceData toParcelDeviceData(Device device) {
        if (device != null) {
            final ParcelDeviceData data = new ParcelDeviceData();
            data.name = device.name;
            data.setBssidMd5(device.mac);
            data.ip = device.ip;
            // A type that is null or not an integer throws NumberFormatException, which is printed
            // and leaves platformId as the constructor set it; type "12" gives platformId 12.
            try {
                data.platformId = Integer.parseInt(device.type);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The server's deviceId fills both mac and the device id, while the server's mac field
            // went to setBssidMd5 above.
            data.mac = device.deviceId;
            data.setDeviceId(data.mac);
            // An empty or null wifiName falls back to a fixed label.
            data.ssid = StringUtils.isEmptyOrNullString(device.wifiName) ? "无线网络" : device.wifiName;
            return data;
        }
        return null;
    }

    /**
     * The user id sent to the server is the Wi-Fi BSSID after DeviceIdHelper.encode; an empty
     * BSSID, or one starting with "02", gives null instead.
     */
    private String getUserId() {
        String bssid = WifiConnectManager.getInstance().getBssid();
        if (!TextUtils.isEmpty(bssid) && !bssid.startsWith("02")) {
            bssid = DeviceIdHelper.encode(bssid);
        } else {
            bssid = null;
        }
        return bssid;
    }

    /**
     * Returns the cached connectedDevices when it has entries, and rebuilds an empty or null list
     * from DeviceManager on each call. Example: with a capacity of 2 and 5 known devices, only the
     * first two become type 4 entries.
     */
    private List<ScannedDevice> getConnectedDevices() {
        Logger.log("ScanDeviceHelper", "getConnectedDevices  connectedDevices:" + connectedDevices + " mConnectedDeviceCapacity:" + connectedCapacity);
        if (connectedDevices != null && connectedDevices.size() > 0) {
            return connectedDevices;
        }
        ArrayList<ParcelDeviceData> devices = new ArrayList<ParcelDeviceData>();
        DeviceManager.getInstance().queryDevices(devices);
        Logger.log("ScanDeviceHelper", "getConnectedDevices devices:" + devices.size());
        connectedDevices = new ArrayList<>(devices.size());
        for (int i = 0; i < devices.size(); i++) {
            ParcelDeviceData deviceData = devices.get(i);
            // A capacity of -1 turns the limit off.
            if (connectedCapacity != -1) {
                if (i >= connectedCapacity) {
                    break;
                }
            }
            ScannedDevice scannedDevice = new ScannedDevice(4, deviceData);
            connectedDevices.add(scannedDevice);
        }
        // New entries start as UNKNOWN, so states are copied from DeviceCache wherever it holds a
        // matching device.
        assignState2ConnectedDevices(connectedDevices);
        return connectedDevices;
    }

    /**
     * For each cached device, the first connected entry with the same device id takes its state;
     * connected entries with no cached match keep their state.
     */
    private void assignState2ConnectedDevices(List<ScannedDevice> connectedDevices) {
        Logger.log("ScanDeviceHelper", "assignState2ConnectedDevices");
        List<ScannedDevice> devices = DeviceCache.getInstance().getDevices();
        for (int i = 0; i < devices.size(); i++) {
            ScannedDevice scannedDevice = devices.get(i);
            for (int j = 0; j < connectedDevices.size(); j++) {
                ScannedDevice connectedDevice = connectedDevices.get(j);
                if (scannedDevice.equals(connectedDevice)) {
                    connectedDevice.setState(scannedDevice.getState());
                    break;
                }
            }
        }
    }

    /**
     * Wraps every device AssistantDelegate lists as a type 1 entry already ON and fills its btMac
     * from DeviceCache; a null list gives an empty result.
     */
    private List<ScannedDevice> getScanDevicesByWifi() {
        Logger.log("ScanDeviceHelper", "getScanDevicesByWifi");
        List<ParcelDeviceData> devices = AssistantDelegate.getInstance().getDeviceList();
        List<ScannedDevice> scanDevices = new ArrayList<>();
        if (devices != null) {
            for (ParcelDeviceData deviceData : devices) {
                ScannedDevice scannedDevice = new ScannedDevice(
                        1, deviceData, ScannedDevice.DeviceState.ON);
                fillDeviceId(scannedDevice);
                scanDevices.add(scannedDevice);
            }
        }
        return scanDevices;
    }

    /**
     * Copies only the btMac value from the matching DeviceCache entry and changes nothing when
     * there is no match.
     */
    private void fillDeviceId(ScannedDevice scanDevice) {
        if (scanDevice == null) {
            return;
        }
        ScannedDevice deviceFromCache = DeviceCache.getInstance().findScannedDevice(scanDevice);
        if (deviceFromCache == null) {
            return;
        }
        scanDevice.realDevice.setBtMac(deviceFromCache.realDevice.getBtMac());
    }

    /**
     * Overwrites name and binderAlias with the DeviceCache values whenever the cache knows the
     * device, even when those values are null.
     */
    private void copyDeviceInfo(ScannedDevice scannedDevice) {
        if (scannedDevice == null) {
            return;
        }
        ScannedDevice deviceFromCache = DeviceCache.getInstance().findScannedDevice(scannedDevice);
        if (deviceFromCache != null) {
            scannedDevice.realDevice.name = deviceFromCache.realDevice.name;
            scannedDevice.realDevice.binderAlias = deviceFromCache.realDevice.binderAlias;
        }
    }

    public static enum ScanDeviceType {
        WIFI,
        BLE,
        REMOTE,
        CONNECTED,
        ALL
    }

    /**
     * Ends the session and drops the listener and connectedDevices, so the next scan queries known
     * devices again; the EventBus and DeviceCache registrations stay until destroy.
     */
    public void stopScan() {
        Logger.log("ScanDeviceHelper", "stopScan");
        scanning = false;
        connectedDevices = null;
        listener = null;
        handler.removeCallbacks(scanTimeoutTask);
        handler.removeCallbacks(remoteTimeoutTask);
    }

    /**
     * Besides ending the session, removes the DeviceCache listener and unregisters from EventBus,
     * so Wi-Fi and device-change events stop reaching this instance.
     */
    public void destroy() {
        Logger.log("ScanDeviceHelper", "destory");
        scanning = false;
        listener = null;
        handler.removeCallbacks(scanTimeoutTask);
        handler.removeCallbacks(remoteTimeoutTask);
        DeviceCache.getInstance().removeListener(scanListener);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Registers with EventBus and DeviceCache at once, so events can arrive before startScan;
     * receiveDeviceChangeEvent ignores them until scanning is set.
     */
    public ScanDeviceHelper(Context context, int connectedDevicesCapacity) {
        scannedDevices = Collections.synchronizedList(new ArrayList<ScannedDevice>(1));
        // Forwards cache changes to the current listener whether or not a scan is running, and
        // keeps the matching connectedDevices entry in step.
        scanListener = new DeviceCache.DeviceListener() {
            @Override
            public void onDeviceChanged(ScannedDevice updateDevice) {
                Logger.log("ScanDeviceHelper", "onUpdateDeviceInfo updateDevice:" + updateDevice);
                if (listener != null) {
                    listener.onDeviceUpdated(updateDevice);
                }
                if (connectedDevices == null) {
                    return;
                }
                for (int i = 0; i < connectedDevices.size(); i++) {
                    ScannedDevice scannedDevice = connectedDevices.get(i);
                    if (scannedDevice.equals(updateDevice)) {
                        // Only the first entry with the same device id is updated, through
                        // copyFrom, which leaves its selection and connection flags untouched.
                        scannedDevice.copyFrom(updateDevice);
                        break;
                    }
                }
            }

            @Override
            public void onDeviceRemoved(ScannedDevice removeDevice) {
                Logger.log("ScanDeviceHelper", "onRemoveDevice removeDevice:" + removeDevice);
                if (listener != null) {
                    listener.onDeviceRemoved(removeDevice);
                }
                if (connectedDevices != null) {
                    // Removes by device id through ScannedDevice.equals.
                    connectedDevices.remove(removeDevice);
                }
            }

        };

        EventBus.getDefault().register(this);
        DeviceCache.getInstance().addListener(scanListener);
        this.context = context;
        connectedCapacity = connectedDevicesCapacity;
    }

    /**
     * EventBus delivers this on the main thread; it does nothing outside a scan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceChangeEvent(MdnDeviceChangedEvent event) {
        Logger.log("ScanDeviceHelper", "receiveDeviceChangeEvent event:" + event + " scanning:" + scanning);
        if (!scanning) {
            return;
        }
        ParcelDeviceData newDevice = event.device;
        if (newDevice != null) {
            // Wraps the event's device as a type 1 entry, and the branches below follow the same
            // rules as handleWifiDevices.
            ScannedDevice scannedDevice = new ScannedDevice(1, newDevice);
            if (event.added) { // 新增设备
                scannedDevice.setState(ScannedDevice.DeviceState.ON);
                if (!scannedDevices.contains(scannedDevice)) {
                    copyDeviceInfo(scannedDevice);
                    if (connectedDevices != null && connectedDevices.contains(scannedDevice)) { // 该设备存在于connectedDevices里

                        if (listener != null) {
                            listener.onDeviceUpdated(scannedDevice);
                        }
                    } else {
                        scannedDevices.add(scannedDevice);
                        if (listener != null) {
                            listener.onDeviceFound(scannedDevice);
                        }
                    }
                } else {
                    // 刷新设备的状态
                    scannedDevices.remove(scannedDevice);
                    // The remove above matched by device id, so the stale entry is replaced by the
                    // new one, which goes to the end of the list.
                    scannedDevices.add(scannedDevice);
                    if (listener != null) {
                        listener.onDeviceStateChanged(scannedDevice);
                    }
                }
            } else {
                // A lost device is reported and dropped from scannedDevices by device id, and
                // connectedDevices is left as it is.
                if (listener != null) {
                    listener.onDeviceLost(scannedDevice);
                }
                scannedDevices.remove(scannedDevice);
            }
        }
    }

    // wifi断开连接，需要将当前network scannedDevices清空
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiState(WifiConnectManager.ConnectionEvent event) {
        // Runs on the main thread and clears the scanned devices on any disconnect, even outside a
        // scan; a connect event changes nothing.
        Logger.log("ScanDeviceHelper", "receive wifistatus");
        if (!event.connected) {
            scannedDevices.clear();
        }
    }


    /**
     * Callbacks for one scan session; only one listener is held at a time, set by startScan and
     * cleared by stopScan or destroy.
     */
    public interface ScanListener {
        void onScanStarted();

        void onScanFinished();

        void onRemoteDeviceFound(ScannedDevice scannedDevice);

        void onDeviceFound(ScannedDevice scannedDevice);

        void onDeviceStateChanged(ScannedDevice scannedDevice);

        void onDeviceUpdated(ScannedDevice scannedDevice);

        void onDeviceRemoved(ScannedDevice scannedDevice);

        // 该device在wifi中失去连接
        void onDeviceLost(ScannedDevice scannedDevice);

    }

    /**
     * Every method is empty, so a subclass overrides only the callbacks it needs.
     */
    public static class ScanListenerAdapter implements ScanListener {

        @Override
        public void onScanStarted() {

        }

        @Override
        public void onScanFinished() {

        }

        @Override
        public void onRemoteDeviceFound(ScannedDevice scannedDevice) {

        }

        @Override
        public void onDeviceFound(ScannedDevice scannedDevice) {

        }

        @Override
        public void onDeviceStateChanged(ScannedDevice scannedDevice) {

        }

        @Override
        public void onDeviceUpdated(ScannedDevice scannedDevice) {

        }

        @Override
        public void onDeviceRemoved(ScannedDevice scannedDevice) {

        }

        @Override
        public void onDeviceLost(ScannedDevice scannedDevice) {

        }
    }

}
