/*
 * Turns scanned QR text into a network connection to a device. handleScanResult lets login URLs
 * through, takes the encrypted "i" query parameter, decrypts it, and, unless it equals the current
 * device's IP, starts DeviceDiscovery on it; a found device is handed to a live MilinkActivity to
 * connect. parseQrParams decrypts the other parameters into a QrDeviceInfo that the discovery
 * error path later reads. setConnectListener registers once to toast and report how the connection
 * ended. startTime, set by startConnecting, is shared by every fail and success report to measure
 * elapsed milliseconds.
 */
package com.xiaomi.mitv.phone.assistant.scan;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.ixvivex.feature.monitor.ActivityNullException;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.util.DeviceDiscovery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.remote2.ConnectError;
import app.util.AesDecryptor;
import app.watch.AppRunningWatcher;
import statistics.ConnectStatistics;
import app.util2.ThreadPools;
import app.utils.ActivityChecker;
import app.utils.ToastUtil;
import com.ixvivex.feature.wifi.WifiConnectManager;

/**
 * Handles QR code scanning for device connection.
 */
public class QrCodeConnector {

    private static final String TAG = "com.xiaomi.mitv.phone.assistant.scan.e";
    /**
     * Anchored at the start of the text: the https scheme, an optional word-character label ending
     * in a dot, then the login host and path; because matchesLoginUrl uses find(), anything may
     * follow.
     */
    private final Pattern loginUrlPattern = Pattern.compile("^(https://)(\\w+\\.)?(account.xiaomi.com/longPolling/login)");
    private boolean connecting;
    private boolean listenerRegistered;
    /**
     * Millisecond timestamp from startConnecting; each connect-fail and connect-success report
     * subtracts it from the current time.
     */
    private long startTime;
    private DeviceConnectCallback callback;
    /**
     * Set only when parseQrParams decrypts all four parameters, and read by the discovery error
     * path for its model and room.
     */
    private QrDeviceInfo deviceInfo;

    public interface DeviceConnectCallback {
        void onDeviceReady(String deviceName, int deviceType);
    }

    public QrCodeConnector(DeviceConnectCallback callback) {
        // The callback may stay null when the no-argument constructor is used, which is why the
        // error path checks it before posting.
        this.callback = callback;
    }

    public QrCodeConnector() {
    }

    /**
     * The argument is the decrypted device id and must pass the IP check; otherwise a
     * resource-string toast is shown and no discovery or scan-start report happens.
     */
    private void connectDevice(String qrCode) {
        boolean valid = DeviceDiscovery.isValidIp(qrCode);
        if (!valid) {
            ToastUtil.showToast(2131755638);
            return;
        }

        DeviceDiscovery.DiscoveryListener listener = new DeviceDiscovery.DiscoveryListener() {
            @Override
            public void onError(int errorCode) {
                // The attempt is ended first, so the flag is cleared on every error code.
                QrCodeConnector.this.finishConnecting();
                // The callback runs only when parsed device info exists and WifiConnectManager
                // reports no match for its model, and it is posted to the main thread.
                if (deviceInfo != null && !WifiConnectManager.getInstance().matchesBssid(deviceInfo.getModel())) {
                    if (QrCodeConnector.this.callback != null) {
                        ThreadPools.runOnMainThread(this::notifyDeviceReady);
                    }
                }

                // An error code of -1 is reported as a router error; any other code is reported as
                // a get-device-server error, both with the time since startTime.
                if (errorCode == -1) {
                    ConnectStatistics.reportConnectFail(ParcelDeviceData.FindDeviceWay.SCAN_QR, System.currentTimeMillis() - QrCodeConnector.this.startTime, ConnectError.routerError);
                } else {
                    ConnectStatistics.reportConnectFail(ParcelDeviceData.FindDeviceWay.SCAN_QR, System.currentTimeMillis() - QrCodeConnector.this.startTime, ConnectError.getDeviceServerError);
                }
            }

            private void notifyDeviceReady() {
                // Passes the decrypted room value and a fixed type of 0.
                QrCodeConnector.this.callback.onDeviceReady(QrCodeConnector.this.deviceInfo.room, 0);
            }

            @Override
            public void onDeviceFound(ParcelDeviceData device) {
                device.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.SCAN_QR);
                // A failed lookup is only logged and leaves activity null, so the device is
                // dropped and the attempt simply ends.
                Activity activity = null;
                try {
                    activity = AppRunningWatcher.getInstance().findActivity(MainActivity.class);
                } catch (ActivityNullException e) {
                    e.printStackTrace();
                }
                // The activity is looked up by the MainActivity class but must also be a
                // MilinkActivity and still alive; in any other case the found device is not
                // connected.
                if (activity != null && activity instanceof MilinkActivity) {
                    boolean isAlive = ActivityChecker.isAlive(activity);
                    if (isAlive) {
                        ((MilinkActivity) activity).connect(device, true);
                        QrCodeConnector.this.finishConnecting();
                        return;
                    }
                }
                QrCodeConnector.this.finishConnecting();
            }
        };
        DeviceDiscovery.startDiscovery(qrCode, listener);
        ConnectStatistics.reportScanStart(ParcelDeviceData.FindDeviceWay.SCAN_QR);
    }

    private void finishConnecting() {
        this.connecting = false;
    }

    /**
     * Returns true and shows a toast when the id equals the current device's ip; with no current
     * device it returns false. deviceId must be non-null because equals is called on it, and the
     * caller checks that first.
     */
    private static boolean isAlreadyConnected(String deviceId) {
        ParcelDeviceData connectedDevice = AssistantDelegate.getInstance().getCurrentDevice();
        if (connectedDevice != null && deviceId.equals(connectedDevice.ip)) {
            ToastUtil.showToast("该设备已经连接了");
            return true;
        }
        return false;
    }

    public static boolean isValidScanUrl(String content) {
        String deviceId = extractDeviceId(content);
        return !TextUtils.isEmpty(deviceId);
    }

    /**
     * Null content returns the empty default, and an unparsable URI returns it as well. If
     * decryption throws, the raw encrypted "i" value is returned, because deviceId was already
     * overwritten by the query lookup.
     */
    private static String extractDeviceId(String content) {
        String deviceId = "";
        if (content != null) {
            try {
                // For a non-hierarchical URI, getQueryParameter throws
                // UnsupportedOperationException, which the catch below turns into the empty
                // result.
                Uri uri = Uri.parse(content);
                deviceId = uri.getQueryParameter("i");
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                return deviceId;
            }
            try {
                return AesDecryptor.decrypt(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    private void startConnecting() {
        this.connecting = true;
        this.startTime = System.currentTimeMillis();
    }

    public boolean matchesLoginUrl(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        Matcher matcher = this.loginUrlPattern.matcher(qrCode);
        return matcher.find();
    }

    /**
     * Empty text returns false, and a login URL returns true without starting anything here.
     * Otherwise it returns true only when a discovery was started, and false when no id could be
     * extracted or the device is already connected.
     */
    public boolean handleScanResult(MilinkActivity milinkActivity, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        if (matchesLoginUrl(content)) {
            return true;
        }

        String deviceId = extractDeviceId(content);
        if (!TextUtils.isEmpty(deviceId) && !isAlreadyConnected(deviceId)) {
            connectDevice(deviceId);
            // Stamps startTime, which the later fail and success reports use to compute elapsed
            // time.
            startConnecting();
            return true;
        }
        return false;
    }

    /**
     * Holds the decrypted query values; model has no setter, so only parseQrParams fills it.
     */
    public static class QrDeviceInfo {
        private String model;
        public String status;
        public String autoConnect;
        public String room;

        public String getModel() {
            return this.model;
        }

        public boolean isActive() {
            // Anything other than the exact string "0", including null, counts as active.
            return !"0".equals(this.status);
        }

        public boolean isAutoConnect() {
            // Only the exact string "1" counts; null or any other value is false.
            return "1".equals(this.autoConnect);
        }
    }

    /**
     * deviceInfo is cleared first, so the result of an earlier scan can't leak into the error
     * path. Returns null when no device id can be extracted. If a decryption throws, the partly
     * filled info is still returned, but deviceInfo stays null; missing parameters stay null
     * without being decrypted.
     */
    public QrDeviceInfo parseQrParams(String url) {
        QrDeviceInfo info = null;
        this.deviceInfo = null;
        if (isValidScanUrl(url)) {
            info = new QrDeviceInfo();
            Uri uri = Uri.parse(url);
            String b = uri.getQueryParameter("b");
            String m = uri.getQueryParameter("m");
            String n = uri.getQueryParameter("n");
            String r = uri.getQueryParameter("r");
            try {
                info.autoConnect = b != null ? AesDecryptor.decrypt(b) : null;
                info.model = m != null ? AesDecryptor.decrypt(m) : null;
                info.status = n != null ? AesDecryptor.decrypt(n) : null;
                info.room = r != null ? AesDecryptor.decrypt(r) : null;
                this.deviceInfo = info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public void setConnectListener(final MilinkActivity milinkActivity) {
        final boolean isAlive = ActivityChecker.isAlive(milinkActivity);
        // The listener is set only while the activity is alive, and at most once per connector,
        // because listenerRegistered is never reset.
        if (isAlive && !this.listenerRegistered) {
            this.listenerRegistered = true;
            milinkActivity.setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {
                @Override
                public void onConnectStart(ParcelDeviceData device, int sessionId, boolean autoConnect) {
                    Log.e(QrCodeConnector.TAG, "onConnectStart : " + device);
                    ToastUtil.showToast("正在连接中，请稍等");
                }

                @Override
                public void onConnectEnd(ParcelDeviceData device, boolean success, int status, boolean isLastDevice, ConnectError error) {
                    Log.e(QrCodeConnector.TAG, "onConnectEnd : " + device);
                    // On failure it shows a toast and reports the listener's error with the
                    // elapsed time, then stops.
                    if (!success) {
                        ToastUtil.showToast("扫码连接失败");
                        ConnectStatistics.reportConnectFail(ParcelDeviceData.FindDeviceWay.SCAN_QR, System.currentTimeMillis() - QrCodeConnector.this.startTime, error);
                        return;
                    }

                    // A success with no device or no name ends here silently, with no toast,
                    // report or finish.
                    if (device == null || device.name == null) {
                        return;
                    }
                    ToastUtil.showToast("设备添加成功-" + device.name);
                    ConnectStatistics.reportConnectSuccess(device, System.currentTimeMillis() - QrCodeConnector.this.startTime);
                    // The activity is closed after success only if it is still alive.
                    if (ActivityChecker.isAlive(milinkActivity)) {
                        milinkActivity.finish();
                    }
                }

                @Override
                public void onConnectDeviceChange(ParcelDeviceData device, ParcelDeviceData ghost) {
                }
            });
        }
    }
}
