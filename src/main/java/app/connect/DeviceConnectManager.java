/*
 * Runs the app-start auto-connect flow. It picks a previously connected TV, asks the assistant
 * service to connect to it, and also scans Wi-Fi; when the scan ends it decides whether to show
 * the device picker. Connection results arrive as ConnectEvent posts on the main thread. A failed
 * attempt retries with another stored device, while success ends the flow and suppresses the
 * picker. The single instance holds the shared state and sends start and outcome statistics, with
 * the auto-connect outcome reported at most once.
 */
package app.connect;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import app.device.DeviceManager;
import app.remote2.ConnectError;
import app.util.PrefsHelper;
import app.utils.ToastUtil;
import app.watch.AppRunningWatcher;
import com.ixvivex.feature.wifi.WifiConnectManager;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.ConnectEvent;
import com.welritro.TvType;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScanDeviceHelper;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDevice;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import statistics.ConnectStatistics;

import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceConnectManager {

    private ScanDeviceHelper scanHelper;

    private boolean connectedOnce;

    /**
     * Set only from outside; when true, a scan that found devices does not open the picker.
     */
    private boolean autoConnected;

    /**
     * True while an auto-connect run is active. It is cleared on success, when no candidate
     * remains, or on any event not handled by the auto-connect branch.
     */
    private volatile boolean autoConnectEnabled;

    /**
     * The device currently being tried. After each failure it is replaced by another stored
     * device, and it becomes null when none qualifies.
     */
    private ParcelDeviceData autoConnectDevice;

    /**
     * Ensures the connect-start statistic for auto-connect is sent only once.
     */
    private boolean autoConnectStarted;

    /**
     * Once set, reportAutoConnect returns without reporting, so the auto-connect outcome is logged
     * at most once.
     */
    private boolean dialogShown;

    /**
     * Set by reportOpenApp; outcome reports send the milliseconds elapsed since then.
     */
    private long startTime;


    private ParcelDeviceData lastDevice;

    private ConnectError lastError;

    /**
     * Whether the scan-end picker may appear. It is cleared after a scan ends or on auto-connect
     * success, and set again when auto-connect runs out of candidates.
     */
    private volatile boolean showDialog = true;

    public static boolean debugMode = false;

    /**
     * The JVM initialises Holder only on first access, giving one lazily created instance with
     * thread-safe class initialisation.
     */
    private static class Holder {
        static final DeviceConnectManager INSTANCE = new DeviceConnectManager();
    }


    public static DeviceConnectManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * The list of found devices lives in this one listener, which every scan started here shares.
     */
    private ScanDeviceHelper.ScanListenerAdapter scanListener = new ScanDeviceHelper.ScanListenerAdapter() {
        private List<ScannedDevice> foundDevices = new ArrayList<>();

        @Override
        public void onScanStarted() {
            super.onScanStarted();
            Logger.log("connectmanager", " onstartscan");
        }

        @Override
        public void onScanFinished() {
            super.onScanFinished();
            try {
                Activity activity = AppRunningWatcher.getInstance().getTopActivity();
                Logger.log("connectmanager", " onScanEnd showDialog:"+showDialog+" dialogshowed:"+ ScannedDeviceDialog.isDialogShowing());
                // The picker appears only if it is allowed, not already open and the screen is not
                // landscape. With no devices it shows the empty variant; with devices it shows the
                // list unless isAutoConnected is true.
                if (showDialog
                        && !ScannedDeviceDialog.isDialogShowing()
                        && !isLandscape(activity)) {
                    if (foundDevices.size() == 0) {
                        ScannedDeviceDialog.showDialog(activity, true);
                    } else if (!isAutoConnected()) {
                        ScannedDeviceDialog.show2(activity);
                    }
                }

            } catch (TopActivityNullException e) {
                e.printStackTrace();
            }
            // Runs whether or not a dialog was shown, so a later scan end shows nothing until
            // showDialog is set again.
            scanHelper.destroy();
            showDialog = false;
        }

        @Override
        public void onDeviceFound(ScannedDevice device) {
            super.onDeviceFound(device);
            Logger.log("connectmanager", " onAddScanedDevice ");
            if (!foundDevices.contains(device)) {
                foundDevices.add(device);
            }
        }

        @Override
        public void onDeviceLost(ScannedDevice device) {
            super.onDeviceLost(device);
            foundDevices.remove(device);
        }
    };

    /**
     * A missing preference counts as first use.
     */
    private boolean isFirstUse() {
        return PrefsHelper.getBoolean(App.getAppContext(), "first_use_app", true);
    }

    /**
     * Registering here lets the single instance receive ConnectEvent posts through the default
     * bus.
     */
    private DeviceConnectManager() {
        EventBus.getDefault().register(this);
    }

    private static boolean isLandscape(Context context) {
        final int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    private static void showScanDialog(Context context) {
        ScannedDeviceDialog.show2(context);
    }


    private void connectAndScan() {
        autoConnect();
        // The scan starts even when autoConnect returned early because auto-connect was disabled.
        startScan();
    }

    private void startScan() {
        if (null == scanHelper) {
            scanHelper = new ScanDeviceHelper(App.getAppContext());
        }

        scanHelper.startScan(
                new ScanDeviceHelper.ScanDeviceType[]{ScanDeviceHelper.ScanDeviceType.WIFI},
                scanListener);

    }


    /**
     * On the first call, takes the first stored device. After a failure, it walks through the
     * stored devices and only then selects the chosen one through the assistant service.
     */
    private void autoConnect() {
        if (!autoConnectEnabled) {
            Logger.log("connectmanager", " cur not auto connect state");
            return;
        }
        List<ParcelDeviceData> connectedDevices = new ArrayList<>();
        DeviceManager.getInstance().queryDevices(connectedDevices);
        if (autoConnectDevice != null) {
            boolean found = false;
            for (int i = 0; i < connectedDevices.size(); i++) {
                ParcelDeviceData item = connectedDevices.get(i);
                // At most the first three stored entries are considered as replacements.
                if (i == 3) {
                    break;
                }
                // Each entry is compared with the latest pick, not the original one. For example,
                // with the current device at time 100 and entries at 100 (same id), 90 and 80, the
                // pick moves to 90 and then to 80.
                if (!ParcelDeviceData.isSameDeviceId(autoConnectDevice, item) && autoConnectDevice.lastConnectTimestamp > item.lastConnectTimestamp) {
                    autoConnectDevice = item;
                    found = true;
                }
            }
            // With no qualifying entry, auto-connect stops, the picker is allowed again, and a
            // failure is reported.
            if (!found) {
                autoConnectDevice = null;
                autoConnectEnabled = false;
                showDialog = true;
                reportAutoConnect(false);
            }
            Logger.log("connectmanager", "foundDevices:" + found);
        } else {
            if (connectedDevices.size() > 0) {
                autoConnectDevice = connectedDevices.get(0);
            } else {
                // No stored device at all only disables auto-connect, with no report and no change
                // to showDialog.
                autoConnectEnabled = false;
            }
        }
        Logger.log("connectmanager", "autoconnect connectedsize:" + connectedDevices.size() + " curau:" + autoConnectDevice);

        if (autoConnectDevice != null) {
            // The isAutoConnect mark lets onConnectState treat events for this device as part of
            // the run.
            autoConnectDevice.isAutoConnect = true;
            lastDevice = autoConnectDevice;
            AssistantDelegate.getInstance().selectDevice(autoConnectDevice);
            // Retries keep the original start time, so reported durations cover the whole run.
            if (!autoConnectStarted) {
                reportOpenApp(autoConnectDevice);
                autoConnectStarted = true;
            }

        }
    }


    private void reportAutoConnect(boolean success) {
        if (dialogShown) { // 已经上报过 就不再上报了
            return;
        }
        dialogShown = true;
        reportConnect(success, lastDevice, lastError);
    }

    /**
     * Elapsed time is measured from startTime, and every report is tagged with the openApp scene.
     */
    private void reportConnect(boolean success, ParcelDeviceData device, ConnectError error) {
        Map<String, String> map = new HashMap<>(1);
        map.put("scene", "openApp");
        if (success) {
            ConnectStatistics.reportConnectSuccess(device, System.currentTimeMillis() - startTime, true, map);
        } else {
            ConnectStatistics.reportConnectFailure(device, System.currentTimeMillis() - startTime, error, true, map);
        }
    }

    /**
     * Reports a connection start and restarts the timer used by the outcome reports.
     */
    private void reportOpenApp(ParcelDeviceData data) {
        Map<String, String> map = new HashMap<>(1);
        map.put("scene", "openApp");
        ConnectStatistics.reportConnectStart(data, true, map);
        startTime = System.currentTimeMillis();
    }

    public ParcelDeviceData getCurrentDevice() {
        if (AssistantDelegate.getInstance() != null) {
            return AssistantDelegate.getInstance().getCurrentDevice();
        } else {
            return null;
        }
    }

    public ParcelDeviceData getConnectedDevice() {
        if (AssistantDelegate.getInstance() != null) {
            return AssistantDelegate.getInstance().getFirstDevice();
        } else {
            return null;
        }
    }

    /**
     * Prefers the current device and falls back to the first connected one. An operator other than
     * the CN value, or no device at all, yields GI_TV.
     */
    public TvType getTvType() {
        ParcelDeviceData device = getCurrentDevice();
        if (null == device) {
            device = getConnectedDevice();
        }
        if (null != device) {
            return device.operator == TvType.CN_TV.getType() ?
                    TvType.CN_TV : TvType.GI_TV;
        }
        return TvType.GI_TV;
    }

    public boolean isAutoConnected() {
        return autoConnected;
    }

    public boolean isConnectedOnce() {
        return connectedOnce;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectState(ConnectEvent event) {
        if (event == null) return;
        // While the run is active and the event is for an auto-connect device, a failure retries
        // with the next candidate, a success ends the run, and an in-progress event is ignored.
        if (autoConnectEnabled && event.device != null && event.device.isAutoConnect) {
            // Neither connected nor connecting means this attempt failed. The error and device are
            // kept for a later failure report.
            if (!event.connected && !event.connecting) {// 连接失败
                Logger.log("connectmanager", "connect failed");
                lastError = event.error;
                lastDevice = event.device;
                autoConnect();
            } else if (event.connected) { // 连接成功
                Logger.log("connectmanager", "connect success");
                autoConnectEnabled = false;
                showDialog = false;
                // Uses the bound alias, or the device name when the alias is empty.
                String deviceName = TextUtils.isEmpty(event.device.binderAlias) ? event.device.name : event.device.binderAlias;
                ToastUtil.showToast(deviceName + "连接成功");
                reportAutoConnect(true);
            }
        } else {
            // Any other event ends auto-connect. If a run had started, its failure is reported,
            // and the once-only guard keeps later outcome reports silent.
            autoConnectEnabled = false;
            if (autoConnectStarted) {
                reportAutoConnect(false);
            }
            // For a device still flagged isAutoConnect, connecting restarts the timer and sends a
            // start report. Connected reports success directly, outside the once-only guard, and
            // any other state goes through reportAutoConnect.
            if (event.device != null && event.device.isAutoConnect) {
                if (event.connecting) {
                    reportOpenApp(event.device);
                } else if (event.connected) {
                    reportConnect(true, event.device, null);
                } else {
                    reportAutoConnect(false);
                }
            }
        }
    }


    public void setConnectedOnce(boolean connectedOnce) {
        Holder.INSTANCE.connectedOnce = connectedOnce;
    }

    public void setAutoConnected(boolean autoConnected) {
        Holder.INSTANCE.autoConnected = autoConnected;
    }

    /**
     * Must run on a thread with a Looper, since new Handler() binds to the calling thread's
     * looper. A returning user on Wi-Fi gets auto-connect and a scan after 5000 ms; without Wi-Fi
     * the picker shows at once and auto-connect stays off. On first use the picker is posted with
     * no delay and the first-use flag is cleared, so later launches take the other path.
     */
    public void startAutoConnect(Context context) {
        if (!isFirstUse()) {
            autoConnectEnabled = true;
            if (WifiConnectManager.getInstance().isWifiConnected()) {
                new Handler().postDelayed(() -> connectAndScan(), 5 * 1000);
            } else {
                autoConnectEnabled = false;
                ScannedDeviceDialog.show2(context);
            }
        } else {
            autoConnectEnabled = true;
            new Handler().postDelayed(() -> showScanDialog(context), 0);
            PrefsHelper.putBoolean(App.getAppContext(), "first_use_app", false);
        }
    }
}
