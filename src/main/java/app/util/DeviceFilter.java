/*
 * Sorts devices by platform id into ranges and combines that with the phone's infrared emitter and
 * Bluetooth LE support. Ids below 600 are legacy, ids of 600 and up are modern, and ids of 10000
 * and up are high, so a high device also counts as modern.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.infrared.IrEmitter;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class DeviceFilter {

    /**
     * Returns false for a null device or context; otherwise the device must be reachable and the
     * emitter instance must be non-null and report IR hardware.
     */
    public static boolean isUsable(ParcelDeviceData device, Context context) {
        if (device == null || context == null) {
            return false;
        }

        IrEmitter mi = IrEmitter.getInstance(context);
        return isReachable(device, context) && mi != null && mi.hasIrEmitter();
    }

    public static boolean isRestricted(ParcelDeviceData device) {
        return false;
    }

    /**
     * Needs a modern device that isRestricted accepts, a known Bluetooth MAC and a phone with BLE.
     * Because isRestricted returns false, the result is false for every input.
     */
    public static boolean isBleSupported(ParcelDeviceData device, Context context) {
        return device != null
                && context != null
                && isModernDevice(device)
                && isRestricted(device)
                && device.getBtMac() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Reachable means the phone has an IR emitter and IrEmitter treats the device's platform id as
     * a standard code.
     */
    public static boolean isReachable(ParcelDeviceData device, Context context) {
        return device != null
                && context != null
                && IrEmitter.getInstance(context).hasIrEmitter()
                && IrEmitter.isStandardCode(device.platformId);
    }

    public static boolean isLegacyDevice(ParcelDeviceData device) {
        return device != null && isLegacyType(device.platformId);
    }

    public static boolean isHighDevice(ParcelDeviceData device) {
        return device != null && isHighType(device.platformId);
    }

    public static boolean isModernDevice(ParcelDeviceData device) {
        return device != null && isModernType(device.platformId);
    }

    public static boolean isLegacyType(int type) {
        return type < 600;
    }

    public static boolean isHighType(int type) {
        return 10000 <= type;
    }

    public static boolean isModernType(int type) {
        return !isLegacyType(type);
    }
}
