/*
 * Parcelable record of a device's id, name, type, IP, MAC and Bluetooth address. Fields are filled
 * only by the Parcel constructor, which reads them in the order writeToParcel writes them. The
 * public constructor leaves id at zero and the strings null. Equality and hashing use the id
 * alone.
 */
package com.xiaomi.miplay.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MiPlay设备信息
 */
public class MiPlayDevice implements Parcelable {
    // 设备id
    private int id;
    // 设备名
    private String name;
    // 设备类型
    private int deviceType;
    //ip
    private String ip;
    //mac
    private String mac;
    private String bluetoothAddress;

    public int getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        // Devices with the same id are equal even if every other field differs, which matches
        // hashCode returning the id.
        if (obj instanceof MiPlayDevice) {
            return ((MiPlayDevice) obj).getId() == this.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public String toString() {
        return "MiPlayDevice{"
                + "id=" + id
                + ", name='" + name + '\''
                + ", deviceType=" + deviceType
                + ", ip='" + ip + '\''
                + ", mac='" + mac + '\''
                + ", bluetoothAddress='" + bluetoothAddress + '\''
                + '}';
    }

    public MiPlayDevice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the reads in the Parcel constructor, or values
        // will land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.deviceType);
        dest.writeString(this.ip);
        dest.writeString(this.mac);
        dest.writeString(this.bluetoothAddress);
    }

    protected MiPlayDevice(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.deviceType = in.readInt();
        this.ip = in.readString();
        this.mac = in.readString();
        this.bluetoothAddress = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild devices, and arrays of them, from a Parcel.
     */
    public static final Creator<MiPlayDevice> CREATOR = new Creator<MiPlayDevice>() {
        @Override
        public MiPlayDevice createFromParcel(Parcel source) {
            return new MiPlayDevice(source);
        }

        @Override
        public MiPlayDevice[] newArray(int size) {
            return new MiPlayDevice[size];
        }
    };
}
