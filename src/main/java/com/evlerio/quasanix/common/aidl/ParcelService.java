/*
 * Describes a discovered network service (name, type, port, text record, host list and an extra
 * string) and moves it across processes as a Parcelable. writeToParcel writes the host count
 * before the array, so readFromParcel can check the count and size the array before filling it.
 */
package com.evlerio.quasanix.common.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelService implements Parcelable {
    public String serviceName;
    public String serviceType;
    public int port;
    public String[] hosts = null;
    public String txtRecord = null;
    public String extra = null;

    private void readFromParcel(Parcel in) {
        serviceName = in.readString();
        serviceType = in.readString();
        port = in.readInt();
        txtRecord = in.readString();
        int len = in.readInt();
        // every string entry occupies at least one int in the parcel
        if (len < 0 || len > in.dataAvail() / 4) {
            // With 40 bytes left, a count of 11 is more than 40 / 4 = 10 and fails here, instead
            // of allocating an array from a corrupt value.
            throw new BadParcelableException("invalid host count: " + len);
        }
        hosts = new String[len];
        in.readStringArray(hosts);
        extra = in.readString();
    }

    /**
     * Returns the last host, or null when the array is empty. After readFromParcel the array
     * exists even when it holds no hosts.
     */
    public String getLastHost() {
        if (hosts.length > 0) {
            return hosts[hosts.length - 1];
        }

        return null;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(serviceName);
        out.writeString(serviceType);
        out.writeInt(port);
        out.writeString(txtRecord);
        // A null hosts array is sent as a count of 0 with an empty array, so the reader always
        // builds a non-null array.
        out.writeInt(hosts == null ? 0 : hosts.length);
        out.writeStringArray(hosts == null ? new String[0] : hosts);
        out.writeString(extra);
    }

    public static final Parcelable.Creator<ParcelService> CREATOR = new Parcelable
            .Creator<ParcelService>() {

        @Override
        public ParcelService createFromParcel(Parcel source) {
            return new ParcelService(source);
        }

        @Override
        public ParcelService[] newArray(int size) {
            return new ParcelService[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ParcelService() {

    }

    private ParcelService(Parcel in) {
        readFromParcel(in);
    }
}
