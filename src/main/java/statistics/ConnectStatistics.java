package statistics;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData.FindDeviceWay;

import java.util.Map;

import app.remote2.ConnectError;
import track.TrackEvent;

/**
 * Reports the steps of finding and connecting a device (start, success, failure, disconnect) as
 * track events. Each event carries the way the device was found, the device and the time taken.
 */
public class ConnectStatistics {
    private static final String PAGE = "connect";

    private ConnectStatistics() {
    }

    public static void reportFindStart(FindDeviceWay way) {
        send("find_start", way, null, -1, null, false, null);
    }

    public static void reportScanStart(FindDeviceWay way) {
        send("scan_start", way, null, -1, null, false, null);
    }

    public static void reportFindFail(FindDeviceWay way, long duration, ConnectError error) {
        send("find_fail", way, null, duration, error, false, null);
    }

    public static void reportConnectStart(ParcelDeviceData device, boolean auto, Map<String, String> extra) {
        send("connect_start", null, device, -1, null, auto, extra);
    }

    public static void reportConnectSuccess(ParcelDeviceData device, long duration) {
        send("connect_success", null, device, duration, null, false, null);
    }

    public static void reportConnectSuccess(ParcelDeviceData device, long duration, boolean auto, Map<String, String> extra) {
        send("connect_success", null, device, duration, null, auto, extra);
    }

    public static void reportConnectSuccessWithExtra(ParcelDeviceData device, long duration, boolean auto, Map<String, String> extra) {
        send("connect_success", null, device, duration, null, auto, extra);
    }

    public static void reportConnectFail(FindDeviceWay way, long duration, ConnectError error) {
        send("connect_fail", way, null, duration, error, false, null);
    }

    public static void reportConnectFail(ParcelDeviceData device, long duration, ConnectError error) {
        send("connect_fail", null, device, duration, error, false, null);
    }

    public static void reportConnectFailWithExtra(ParcelDeviceData device, long duration, ConnectError error, Map<String, String> extra) {
        send("connect_fail", null, device, duration, error, false, extra);
    }

    public static void reportConnectFailure(ParcelDeviceData device, long duration, ConnectError error, boolean auto, Map<String, String> extra) {
        send("connect_fail", null, device, duration, error, auto, extra);
    }

    public static void trackConnectStart(ParcelDeviceData device) {
        send("connect_start", null, device, -1, null, false, null);
    }

    public static void trackConnectSuccess(ParcelDeviceData device, long duration) {
        send("connect_success", null, device, duration, null, false, null);
    }

    public static void trackConnectFail(ParcelDeviceData device, long duration, ConnectError error) {
        send("connect_fail", null, device, duration, error, false, null);
    }

    public static void trackDiscoveryFail(FindDeviceWay way, long duration, ConnectError error) {
        send("find_fail", way, null, duration, error, false, null);
    }

    public static void trackReconnectStart(ParcelDeviceData device, boolean auto, Map<String, String> extra) {
        send("reconnect_start", null, device, -1, null, auto, extra);
    }

    public static void trackReconnectSuccess(ParcelDeviceData device, long duration, boolean auto, Map<String, String> extra) {
        send("reconnect_success", null, device, duration, null, auto, extra);
    }

    public static void trackReconnectFailure(ParcelDeviceData device, long duration, ConnectError error, boolean auto, Map<String, String> extra) {
        send("reconnect_fail", null, device, duration, error, auto, extra);
    }

    public static void trackDisconnect(ParcelDeviceData device, ConnectError error, long duration, boolean reconnect) {
        send(reconnect ? "disconnect_reconnect" : "disconnect", null, device, duration, error, false, null);
    }

    private static void send(String event, FindDeviceWay way, ParcelDeviceData device, long duration,
                             ConnectError error, boolean auto, Map<String, String> extra) {
        if (way == null && device != null) {
            way = device.getFindDeviceWay();
        }
        StringBuilder detail = new StringBuilder();
        if (way != null) {
            detail.append("way=").append(way.getText());
        }
        if (device != null) {
            detail.append(";device=").append(device.name).append(";platform=").append(device.platformId);
        }
        if (duration >= 0) {
            detail.append(";duration=").append(duration);
        }
        if (error != null) {
            detail.append(";error=").append(error.getCode());
        }
        detail.append(";auto=").append(auto);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                detail.append(';').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        new TrackEvent.TrackEventBuilder()
                .setPage(PAGE)
                .setEvent(event)
                .setDetail(detail.toString())
                .build()
                .report();
    }
}
