package com.xiaomi.mitv.phone.assistant.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.connect.DeviceConnector;

public class DeviceCapability {

    /**
     * A general check methods.
     *
     * @param device Device instance.
     * @return true if the device supports new protocol, false otherwise.
     */
    public static boolean isNewProtocol(ParcelDeviceData device) {
        if (device == null) {
            return false;
        }
        return isNewVersion(device.platformId);
    }

    /**
     * A general check methods.
     *
     * @param device Device instance.
     * @return true if the device supports legacy protocol, false otherwise.
     */
    public static boolean isLegacyProtocol(ParcelDeviceData device) {
        if (device == null) {
            return false;
        }
        return isLegacyVersion(device.platformId);
    }

    /**
     * A general check methods.
     *
     * @param device Device instance.
     * @return true if the device is platform id consistent with advanced version, false otherwise.
     */
    public static boolean isAdvancedProtocol(ParcelDeviceData device) {
        if (device == null) {
            return false;
        }
        return isAdvancedVersion(device.platformId);
    }


    /**
     * A general check methods.
     *
     * @param device Device instance.
     * @return true if the device has a non-empty Bluetooth MAC, false otherwise.
     */
    public static boolean hasDeviceName(ParcelDeviceData device) {
        if (device == null) {
            return false;
        }
        return !TextUtils.isEmpty(device.getBtMac());
    }

    /**
     * A general check methods.
     *
     * @return true if the device supports Bluetooth Low Energy, false otherwise.
     */
    public static boolean supportsBluetoothLe(ParcelDeviceData device, Context context) {
        if (device == null || context == null) {
            return false;
        }

        return isNewProtocol(device)
                && hasDeviceName(device)
                && device.getBtMac() != null
                && Build.VERSION.SDK_INT >= 21
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * A general check methods.
     *
     * @return true if the device is ready to be connected, false otherwise.
     */
    public static boolean isConnectable(ParcelDeviceData device, Context context) {
        if (device == null || context == null) {
            return false;
        }

        return DeviceConnector.getInstance(context).isEnabled()
                && DeviceConnector.isPlatformSupported(device.platformId);
    }

    public static boolean isReadyToConnect(ParcelDeviceData device, Context context) {
        if (device == null || context == null) {
            return false;
        }
        DeviceConnector deviceConnector = DeviceConnector.getInstance(context);
        return isConnectable(device, context)
                && deviceConnector != null
                && deviceConnector.isEnabled();
    }

    public static boolean isNewVersion(int platformId) {
        return platformId >= 600;
    }

    public static boolean isLegacyVersion(int platformId) {
        return platformId < 600;
    }

    public static boolean isAdvancedVersion(int platformId) {
        return platformId >= 10000;
    }
}
