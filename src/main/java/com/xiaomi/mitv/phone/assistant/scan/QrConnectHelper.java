/*
 * Turns a scanned QR string into a TV connection. handleScanResult ignores empty input and accepts
 * login polling URLs without further work. Otherwise it reads the device id from query parameter
 * i, skips it if it equals the connected device's IP, and starts an IP search. The search callback
 * passes a found device to the tracked main activity, or on failure reports the time since the
 * scan and may ask the WifiDialogListener to switch networks using values saved by parseParams.
 * registerConnectListener adds toasts and result reporting to the activity's connect events.
 */
package com.xiaomi.mitv.phone.assistant.scan;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixController;
import com.evlerio.remotecontroller.phone.connect.ConnectErr;
import com.ixvivex.feature.monitor.ActivityNullException;
import com.ixvivex.feature.monitor.ActivityTracker;
import com.ixvivex.feature.wifi.WifiConnectManager;
import app.util2.ThreadPools;
import com.lanmera.baseutil.app.ActivityUtils;
import com.lanmera.baseutil.app.ToastUtils;
import com.xiaomi.extend.device.DeviceDataHelper;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.codec.ParamDecoder;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.util.IpDeviceSearcher;

import java.util.regex.Pattern;

/**
 * Handles scanned QR codes:
 * 1. Is it a login url
 * 2. Is there a deviceID
 * 3. Search the device by ip and manage status
 * 4. Connect to the device and show toasts
 */
public class QrConnectHelper {

    private static final String logTag = "com.xiaomi.mitv.phone.assistant.scan.b";

    /**
     * Anchored at the start: an https scheme, at most one optional word-plus-dot label, then the
     * login polling host and path; find() allows any trailing text, so URLs with query strings
     * still match.
     */
    private final Pattern urlPattern = Pattern.compile("^(https://)(\\w+\\.)?(account.xiaomi.com/longPolling/login)");

    /**
     * Set by markBusy after a search request and cleared by either search callback.
     */
    private boolean busy;
    private boolean connecting;
    /**
     * Scan start time in milliseconds; every elapsed value sent to DeviceDataHelper is the current
     * time minus this.
     */
    private long startTime;
    /**
     * Values from the latest parseParams call; null when there was no device id or decoding
     * failed, which suppresses the Wi-Fi prompt.
     */
    private ScanParams lastParams;

    /**
     * Optional; when null, as with the no-argument constructor, the Wi-Fi switch prompt is never
     * shown.
     */
    private WifiDialogListener wifiListener;

    public QrConnectHelper(WifiDialogListener wifiListener) {
        this.wifiListener = wifiListener;
    }

    public QrConnectHelper() {
    }

    /**
     * Returns true when the scan was consumed: either a login URL (no action here) or a new device
     * id passed to connectDevice. Returns false for empty input, a missing id, or an id equal to
     * the connected device's IP, which also shows a toast.
     */
    public boolean handleScanResult(MilinkActivity act, String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        if (this.matchesScanUrl(result)) {
            return true;
        }
        String ip = extractDeviceId(result);
        if (!TextUtils.isEmpty(ip) && !isAlreadyConnected(ip)) {
            // The device id is used directly as the IP address to search for.
            this.connectDevice(ip);
            markBusy();
            return true;
        }
        return false;
    }

    /**
     * Compares with the IP of the device AssistantDelegate reports as connected; the toast is
     * shown here on a match, so callers need not show one.
     */
    private static boolean isAlreadyConnected(String ip) {
        ParcelDeviceData parcelDeviceData = AssistantDelegate.peek().getConnectedDevice();
        if (parcelDeviceData != null && parcelDeviceData.ip.equals(ip)) {
            ToastUtils.show("该设备已经连接了");
            return true;
        }
        return false;
    }

    public boolean matchesScanUrl(String url) {
        return TextUtils.isEmpty(url) ? false : this.urlPattern.matcher(url).find();
    }


    /**
     * The first step: match deviceID
     */
    public static boolean hasDeviceId(String url) {
        return !TextUtils.isEmpty(extractDeviceId(url));
    }

    /**
     * Resets lastParams first, so a URL without an id leaves no stale values. If any decode
     * throws, the partly filled params are still returned, but lastParams stays null.
     */
    public ScanParams parseParams(String url) {
        this.lastParams = null;
        if (QrConnectHelper.hasDeviceId(url)) {
            ScanParams params = new ScanParams();
            Uri uri = Uri.parse(url);
            // Query keys map as b to mode, m to model, n to count and r to role; absent keys stay
            // null.
            String mode = uri.getQueryParameter("b");
            String model = uri.getQueryParameter("m");
            String count = uri.getQueryParameter("n");
            String role = uri.getQueryParameter("r");

            try {
                params.mode = mode != null ? ParamDecoder.decode(mode) : null;
                params.model = model != null ? ParamDecoder.decode(model) : null;
                params.count = count != null ? ParamDecoder.decode(count) : null;
                params.role = role != null ? ParamDecoder.decode(role) : null;

                this.lastParams = params;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }
        return null;
    }

    // Returns the decoded "i" parameter, or the raw value when it cannot be decoded.
    private static String extractDeviceId(String url) {
        // Starts empty, so a null url yields an empty string.
        String deviceId = "";
        if (url != null) {
            try {
                // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical
                // URIs such as plain text, and in that case the empty id is returned.
                deviceId = Uri.parse(url).getQueryParameter("i");
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                return deviceId;
            }
            try {
                return ParamDecoder.decode(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    private void markBusy() {
        this.busy = true;
        this.startTime = System.currentTimeMillis();
    }

    private void clearBusy() {
        this.busy = false;
    }


    /**
     * The second step: connect to the device
     */
    private void connectDevice(String ip) {
        // Ids that are not valid IPs get an error toast, and no search starts.
        if (!IpDeviceSearcher.isValidIp(ip)) {
            ToastUtils.show(R.string.scanned_ip_err);
            return;
        }
        IpDeviceSearcher.searchByIp(ip, new IpDeviceSearcher.SearchCallback() {
            @Override
            public void onDeviceFound(ParcelDeviceData data) {
                data.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.SCAN_QR);
                Activity activity = null;
                try {
                    // The connection goes through the tracked MainActivity; if it is missing, not
                    // a MilinkActivity or no longer alive, the found device is dropped without
                    // notice.
                    activity = ActivityTracker.getInstance().getActivity(MainActivity.class);
                } catch (ActivityNullException e) {
                    e.printStackTrace();
                }
                if (activity != null && activity instanceof MilinkActivity && ActivityUtils.isAlive(activity)) {
                    ((MilinkActivity) activity).connect(data, true);
                }
                clearBusy();
            }

            @Override
            public void onSearchStatus(int status) {
                clearBusy();
                // The prompt needs values stored by parseParams; it is posted to the main thread
                // when the current network's BSSID does not match the decoded model value.
                if (lastParams != null) {
                    if (!WifiConnectManager.getInstance().matchesBssid(lastParams.model) && wifiListener != null) {
                        ThreadPools.postToMain(() -> showSwitchWifi());
                    }
                }
                // Status -1 is reported as a device server error and any other status as a router
                // error; for a scan started 2500 ms earlier, the elapsed value passed is 2500.
                if (status == -1) {
                    DeviceDataHelper.searchDevicesWithTimeout(ParcelDeviceData.FindDeviceWay.SCAN_QR,
                            System.currentTimeMillis() - startTime, ConnectErr.deviceServerError);
                } else {
                    DeviceDataHelper.searchDevicesWithTimeout(ParcelDeviceData.FindDeviceWay.SCAN_QR,
                            System.currentTimeMillis() - startTime, ConnectErr.routerError);
                }
            }

            private void showSwitchWifi() {
                wifiListener.showSwitchWifiDialog(lastParams.role, 0);
            }

        });
        // A DeviceDataHelper search tagged as a QR scan discovery starts right after the IP search
        // request.
        DeviceDataHelper.searchDevices(ParcelDeviceData.FindDeviceWay.SCAN_QR);
    }

    /**
     * The third step: listen to the connection status
     */
    public void registerConnectListener(MilinkActivity activity) {
        // The connecting flag is only ever set to true in this class, so listeners are attached at
        // most once per helper; a dead activity is ignored without setting it.
        if (!ActivityUtils.isAlive(activity) || connecting) {
            return;
        }
        connecting = true;
        activity.setOnQuasanixConnectListener(new QuasanixController.ConnectChangeListener() {

            @Override
            public void onConnectStart(ParcelDeviceData data, int type, boolean connectLast) {
                Log.e(logTag, "onConnectStart : " + data);
                ToastUtils.show("正在连接中，请稍等");
            }

            @Override
            public void onConnectEnd(ParcelDeviceData data, boolean result, int type,
                                     boolean connectLast, ConnectErr err) {
                Log.e(logTag, "onConnectEnd : " + data);
                // Success with a named device shows a toast, reports the elapsed time and closes
                // the activity if it is still alive; success with a null device or name does
                // nothing. Failure shows a toast and reports the elapsed time with the given
                // error.
                if (result) {
                    if (data != null && data.name != null) {
                        ToastUtils.show("设备添加成功-" + data.name);
                        DeviceDataHelper.sendDataWithDelay(data, System.currentTimeMillis() - startTime);
                        if (ActivityUtils.isAlive(activity)) {
                            activity.finish();
                        }
                    }
                } else {
                    ToastUtils.show("扫码连接失败");
                    DeviceDataHelper.searchDevicesWithTimeout(ParcelDeviceData.FindDeviceWay.SCAN_QR, System.currentTimeMillis() - startTime, err);
                }
            }

            @Override
            public void onConnectDeviceChange(ParcelDeviceData oldDevice, ParcelDeviceData newDevice) {

            }
        });
    }

    public static class ScanParams {
        private String model;
        public String count;
        public String mode;
        public String role;

        public String getModel() {
            return model;
        }

        /**
         * True for any count other than the string "0", including null when the n parameter was
         * absent.
         */
        public boolean hasCount() {
            return !"0".equals(this.count);
        }

        public boolean isFastMode() {
            // Only the exact decoded value "1" counts as fast mode; null or any other value gives
            // false.
            return "1".equals(this.mode);
        }
    }

    public interface WifiDialogListener {
        /**
         * The search status callback calls this with the decoded role value and a retry reason of
         * 0.
         */
        void showSwitchWifiDialog(String gssid, int retryReason);
    }
}
