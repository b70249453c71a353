/*
 * Wraps a ParcelDeviceData with scan metadata: a numeric scan type, a display prefix, a find way
 * set on the wrapped data, an ON, OFF or UNKNOWN state, and selection and connection flags. Two
 * instances are equal when ParcelDeviceData.isSameDeviceId matches their wrapped data, and
 * ScanDeviceHelper locates, replaces and removes list entries on that basis. copyFrom moves the
 * scan metadata but not the selection or connection flags.
 */
package com.xiaomi.mitv.phone.assistant.deviceconnect.scan;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class ScannedDevice implements Cloneable {
    public ParcelDeviceData realDevice;
    public boolean selected;
    public boolean connecting;
    public boolean connected;
    /**
     * Starts true for every new instance; copyFrom carries it over.
     */
    public boolean isNewDevice = true;
    private String prefix = "";
    public int scanDeviceType;
    private DeviceState state;

    /**
     * Built on copyFrom, so selected, connecting and connected start false, and realDevice is the
     * same object as in the source.
     */
    public ScannedDevice(ScannedDevice scannedDevice) {
        copyFrom(scannedDevice);
    }

    public void copyFrom(ScannedDevice newScannedDevice) {
        isNewDevice = newScannedDevice.isNewDevice;
        prefix = newScannedDevice.prefix;
        state = newScannedDevice.state;
        scanDeviceType = newScannedDevice.scanDeviceType;
        // The ParcelDeviceData reference is shared, so changes to it show in both instances.
        realDevice = newScannedDevice.realDevice;
    }

    @Override
    public boolean equals(Object obj) {

        // Equality rests only on device id, and state, type and flags are ignored; any other
        // argument, including null, falls back to identity comparison.
        if (obj instanceof ScannedDevice) {
            ScannedDevice deviceData = (ScannedDevice) obj;
            return ParcelDeviceData.isSameDeviceId(deviceData.realDevice, realDevice);
        }
        return super.equals(obj);
    }

    /**
     * Device id matching is defined by ParcelDeviceData.isSameDeviceId, so every instance shares
     * one hash code to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Leaves scanDeviceType at 0, prefix empty and state null.
     */
    public ScannedDevice(ParcelDeviceData realDevice) {
        this.realDevice = realDevice;
    }

    /**
     * Passes isVip true, so types 1 to 4 get a prefix and a find way.
     */
    public ScannedDevice(int scanDeviceType, ParcelDeviceData realDevice) {
       this(scanDeviceType, realDevice, true);
    }

    /**
     * The given state replaces the UNKNOWN that the delegated constructor sets.
     */
    public ScannedDevice(int scanDeviceType, ParcelDeviceData realDevice, DeviceState state) {
        this(scanDeviceType, realDevice);
        this.state = state;
    }

    /**
     * realDevice must not be null when isVip is true and the type is 1, 2, 3 or 4, because its
     * find way is set. Example: type 3 gets prefix "s-" and the SERVER way, while any other type
     * keeps an empty prefix.
     */
    public ScannedDevice(int scanDeviceType, ParcelDeviceData realDevice, boolean isVip) {
        this.scanDeviceType = scanDeviceType;
        this.realDevice = realDevice;
        if (isVip) {
            if (scanDeviceType == 4) {
                prefix = "c-";
                realDevice.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.WIFI);
            } else if (scanDeviceType == 1) {
                prefix = "w-";
                realDevice.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.WIFI);
            } else if (scanDeviceType == 3) {
                prefix = "s-";
                realDevice.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.SERVER);
            } else if (scanDeviceType == 2) {
                prefix = "b-";
                realDevice.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.BLE);
            }
        }
        // Always UNKNOWN here; the longer constructors overwrite it afterwards.
        state = DeviceState.UNKNOWN;
    }

    public ScannedDevice(int scanDeviceType, ParcelDeviceData realDevice, DeviceState state, boolean isVip) {
        this(scanDeviceType, realDevice, isVip);
        this.state = state;
    }

    /**
     * Adds the connected and connecting flags on top of the state constructor.
     */
    public ScannedDevice(int scanDeviceType, ParcelDeviceData realDevice, DeviceState state, boolean connected, boolean connecting, boolean isVip) {
        this(scanDeviceType, realDevice, state, isVip);
        this.connected = connected;
        this.connecting = connecting;
    }

    public DeviceState getState() {
        return state;
    }

    public void setState(DeviceState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ScannedDevice{" +
                "isNewDevice=" + isNewDevice +
                ", scanDeviceType=" + scanDeviceType +
                ", realDevice=" + realDevice +
                ", connecting=" + connecting +
                ", connected=" + connected +
                ", prefix='" + prefix + '\'' +
                ", mState=" + state +
                '}';
    }

    public enum DeviceState {
        ON,
        OFF,
        UNKNOWN
    }
}
