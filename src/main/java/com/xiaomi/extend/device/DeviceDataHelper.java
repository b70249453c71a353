/*
 * Offers static entry points for sending ParcelDeviceData to a device or sub-device, with variants
 * for async flags, option maps, ConnectError callbacks and compression, plus device search by
 * FindDeviceWay. Each call returns at once with no side effect.
 */
package com.xiaomi.extend.device;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import app.remote2.ConnectError;

import java.util.Map;

// All methods are intentionally empty no-op stubs.
public class DeviceDataHelper {
    /**
     * subDeviceId, async and the option map are accepted but never read.
     */
    public static void sendDataWithOptions(ParcelDeviceData data,
                                           long subDeviceId, boolean async,
                                           Map<String, String> sentDataWithOptions) {

    }

    public static void sendDataWithParams(ParcelDeviceData data, boolean async,
                                          Map<String, String> sentDataWithOptions) {

    }

    /**
     * The ConnectError callback is never invoked, so a caller waiting on it gets no result.
     */
    public static void sendDataWithCallback(ParcelDeviceData data,
                                            long subDeviceId, ConnectError callback) {
    }

    /**
     * As with sendDataWithCallback, the callback here is never invoked.
     */
    public static void sendDataWithCallbackOptions(
            ParcelDeviceData data, long subDeviceId, ConnectError callback,
            boolean async,
            Map<String, String> sentDataWithOptions) {
    }

    /**
     * The option map and callback go unused.
     */
    public static void sendDataWithCallbackParams(
            ParcelDeviceData data, long subDeviceId, ConnectError callback,
            Map<String, String> sentDataWithOptions) {
    }

    public static void sendData(ParcelDeviceData data) {

    }
    public static void sendDataWithDelay(ParcelDeviceData data,
                                         long subDeviceId) {
    }

    /**
     * The compress flag and callback have no effect.
     */
    public static void sendDataWithListener(ParcelDeviceData data,
                                            ConnectError callback, long subDeviceId, boolean compress) {
    }

    public static void searchDevices(
            ParcelDeviceData.FindDeviceWay findDeviceWay) {
    }

    /**
     * The timeout is ignored and the callback never fires, so no search result or timeout is
     * reported.
     */
    public static void searchDevicesWithTimeout(
            ParcelDeviceData.FindDeviceWay findDeviceWay, long timeout,
            ConnectError callback) {
    }
}
