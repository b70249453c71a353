/*
 * Holds one discovered or remembered device and moves it across processes as a Parcelable. The
 * public constructors take discovery data (name, type, ip and a text record) and scan that record
 * for a Bluetooth address. readFromParcel chooses which fields to read from the class-wide
 * parcelVersion, while writeToParcel always writes the newest layout. deviceId and bssidMd5 are
 * MD5 hashes of mac and bssid, computed lazily and cached. compareTo puts the most recently
 * connected devices first.
 */
package com.evlerio.quasanix.common.aidl;

import android.bluetooth.BluetoothAdapter;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.io.DeviceIdHelper;
import device.DeviceDetails;


import com.evlerio.quasanix.common.Logger;

public class ParcelDeviceData implements Parcelable, Comparable<ParcelDeviceData> {
    public String name;
    public String type;
    public String ip = null;
    public String extraText = null;
    public int platformId = 0;
    /**
     * online and local are int flags, and isOnline treats only the value 1 as online.
     */
    public int online = 0;
    public int local = 1;
    public String mac = null;
    public String ssid = "";
    public String bssid = "";
    public String wifiKeySet = "";
    public int bindType = 1;
    public String binderAlias = "";
    public String rid = "-1";
    public String tvApMac = "";
    public int operator = 0;
    public int wol = 0;
    public String version = null;
    public String apMac = null;
    public String milinkVersion = "16777494";
    public int versionCode = 0;
    /**
     * This value is static, so a single setting decides the read layout for every instance in the
     * process. It starts at 5, the full layout.
     */
    public static int parcelVersion = 5;
    public boolean isReconnect;
    public boolean isAutoConnect;
    public String extraInfo;
    /**
     * Cached hash of mac; see getDeviceId.
     */
    private String deviceId;
    private String bssidMd5;
    public long lastConnectTimestamp;
    private String btMac;
    /**
     * This value is not written to the parcel, so an instance built by CREATOR keeps null here.
     * The other constructors default it to WIFI.
     */
    private FindDeviceWay findDeviceWay;

    private void formatBtMac() {
        if (!BluetoothAdapter.checkBluetoothAddress(this.btMac)) {
            this.btMac = this.btMac.toUpperCase();
        }
    }

    /**
     * Returns false when either object or either mac is null. Otherwise it compares with
     * case-sensitive equals.
     */
    public static boolean isSameMac(ParcelDeviceData deviceData1, ParcelDeviceData deviceData2) {
        if (deviceData1 != null && deviceData2 != null && deviceData1.mac != null && deviceData2.mac != null) {
            return deviceData1.mac.equals(deviceData2.mac);
        }
        return false;
    }

    /**
     * Both sides go through getDeviceId, so a missing deviceId is hashed from mac and cached as a
     * side effect of the comparison.
     */
    public static boolean isSameDeviceId(ParcelDeviceData deviceData1, ParcelDeviceData deviceData2) {
        return deviceData1 != null && deviceData2 != null && deviceData1.getDeviceId() != null
                && deviceData2.getDeviceId() != null && deviceData1.getDeviceId().equals(deviceData2.getDeviceId());
    }

    // extraText holds length-prefixed "key=value" segments
    private void parseExtraText() {

        if (extraText == null || extraText.length() == 0) {
            Logger.info("MdnsextraText", "no extra data");
            return;
        }

        // Each segment is one char holding the length, followed by that many chars. For example,
        // if the char at index 0 has code 3 and is followed by "x=y", then stop becomes 0 + 3 + 1
        // = 4, start becomes 1, and the segment is substring(1, 4) = "x=y". The next pass starts
        // at index 4.
        int start = 0, stop = 0;

        do {
            start = stop;
            stop += (extraText.charAt(start) + 1);
            start++;
            // A declared length that runs past the end of the string stops parsing, and the
            // segments already read are kept.
            if (stop > extraText.length()) {
                Logger.warn("MdnsextraText", "invalid extra data");
                return;
            }

            String textSegment;
            try {
                textSegment = extraText.substring(start, stop);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return;
            }

            // Only exactly two parts are accepted, so "a=b=c" and "a=" both count as invalid
            // segments.
            String[] segments = textSegment.split("=");

            if (segments != null && segments.length == 2) {
                // The key is matched case-insensitively. Parsing stops at the first btmac with a
                // non-empty value, so any later segments are never read.
                if ("btmac".equalsIgnoreCase(segments[0])
                        && !TextUtils.isEmpty(segments[1])) {
                    btMac = segments[1];
                    formatBtMac();
                    return;
                }

                // An unrecognised key does not end parsing; the loop goes on to the next segment.
                Logger.warn("MdnsextraText", "not known field:" + textSegment);
            } else {
                Logger.warn("MdnsextraText", "invalid segment");
            }
        } while (stop < extraText.length());

        // Reached only when the whole string was walked without finding a btmac segment.
        Logger.info("MdnsextraText", "no extra data");
    }

    public static final Creator<ParcelDeviceData> CREATOR = new Creator<ParcelDeviceData>() {

        @Override
        public ParcelDeviceData createFromParcel(Parcel source) {
            return new ParcelDeviceData(source);
        }

        @Override
        public ParcelDeviceData[] newArray(int size) {
            return new ParcelDeviceData[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        name = in.readString();
        type = in.readString();
        ip = in.readString();
        extraText = in.readString();

        // While parcelVersion is negative, the bytes left after the four strings pick the layout:
        // 1 selects version 1, 10 version 2, 12 version 3, 15 version 4 and 16 version 5, and any
        // other count gives 0. The chosen value is stored class-wide and reused by later reads.
        if (parcelVersion < 0) {
            //before first set version, check dataAvail to see which version is sent

            if (in.dataAvail() == 1) {
                parcelVersion = 1;
            } else if (in.dataAvail() == 10) {
                parcelVersion = 2;
            } else if (in.dataAvail() == 12) {
                parcelVersion = 3;
            } else if (in.dataAvail() == 15) {
                parcelVersion = 4;
            } else if (in.dataAvail() == 16) {
                parcelVersion = 5;
            } else {
                parcelVersion = 0;
            }
        }
        Logger.debug("parcelDeviceData", "parceldd dataavail: " + in.dataAvail());
        // Each version adds fields on top of the ones before it. For example, version 3 reads
        // platformId, the nine version-2 fields, tvApMac and operator. wol, version, apMac and
        // milinkVersion then keep their field defaults.
        if (parcelVersion >= 1) {
            platformId = in.readInt();
        }
        if (parcelVersion >= 2) {
            online = in.readInt();
            local = in.readInt();
            mac = in.readString();
            ssid = in.readString();
            bssid = in.readString();
            wifiKeySet = in.readString();
            bindType = in.readInt();
            binderAlias = in.readString();
            rid = in.readString();
        }
        if (parcelVersion >= 3) {
            tvApMac = in.readString();
            operator = in.readInt();
        }
        if (parcelVersion >= 4) {
            wol = in.readInt();
            version = in.readString();
            apMac = in.readString();
        }
        if (parcelVersion >= 5) {
            milinkVersion = in.readString();
        }
        // These two fields are read whatever the version, because writeToParcel always places them
        // last.
        lastConnectTimestamp = in.readLong();
        btMac = in.readString();
    }

    /**
     * deviceId, bssidMd5, lastConnectTimestamp, isReconnect, isAutoConnect and extraInfo are not
     * copied. On the copy, deviceId and bssidMd5 are recomputed from mac and bssid, and the
     * timestamp stays 0, so the copy sorts last.
     */
    public void copyFrom(ParcelDeviceData deviceData) {
        name = deviceData.name;
        type = deviceData.type;
        ip = deviceData.ip;
        extraText = deviceData.extraText;
        platformId = deviceData.platformId;
        local = deviceData.local;
        online = deviceData.online;
        mac = deviceData.mac;
        ssid = deviceData.ssid;
        bssid = deviceData.bssid;
        wifiKeySet = deviceData.wifiKeySet;
        bindType = deviceData.bindType;
        binderAlias = deviceData.binderAlias;
        rid = deviceData.rid;
        tvApMac = deviceData.tvApMac;
        operator = deviceData.operator;
        wol = deviceData.wol;
        version = deviceData.version;
        apMac = deviceData.apMac;
        milinkVersion = deviceData.milinkVersion;
        versionCode = deviceData.versionCode;
        btMac = deviceData.btMac;
        setFindDeviceWay(deviceData.findDeviceWay);
    }

    /**
     * Always writes the version 5 order that readFromParcel expects. versionCode, deviceId,
     * bssidMd5, findDeviceWay and the reconnect flags are not written, so they fall back to their
     * defaults on the receiving side.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(type);
        out.writeString(ip);
        out.writeString(this.extraText);
        out.writeInt(platformId);
        out.writeInt(online);
        out.writeInt(this.local);
        out.writeString(mac);
        out.writeString(ssid);
        out.writeString(bssid);
        out.writeString(wifiKeySet);
        out.writeInt(bindType);
        out.writeString(binderAlias);
        out.writeString(rid);
        out.writeString(tvApMac);
        out.writeInt(operator);
        out.writeInt(wol);
        out.writeString(version);
        out.writeString(apMac);
        out.writeString(milinkVersion);
        out.writeLong(lastConnectTimestamp);
        out.writeString(btMac);
    }

    private ParcelDeviceData(Parcel in) {
        readFromParcel(in);

    }

    /**
     * The result stays null while bssid is empty, and the hash is then retried on each call. Once
     * computed, it does not follow later changes to bssid.
     */
    public String getBssidMd5() {
        if (bssidMd5 == null && !TextUtils.isEmpty(bssid)) {
            bssidMd5 = DeviceIdHelper.md5(bssid);
        }
        return bssidMd5;
    }

    public void setBssidMd5(String bssidMd5) {
        this.bssidMd5 = bssidMd5;
    }

    public ParcelDeviceData() {
        setFindDeviceWay(FindDeviceWay.WIFI);
    }

    /**
     * mac starts as an empty string and the display alias starts as the name. parseExtraText runs
     * after extraText is assigned, so btMac can be filled from the text record.
     */
    public ParcelDeviceData(String name, String type, String ip, String extraText) {
        this.name = name;
        this.type = type;
        this.ip = ip;
        this.extraText = extraText;
        this.mac = "";
        this.binderAlias = name;
        parseExtraText();
        setFindDeviceWay(FindDeviceWay.WIFI);
    }

    public ParcelDeviceData(String name, String type, String ip, String extraText, String mac) {
        this.name = name;
        this.type = type;
        this.ip = ip;
        this.extraText = extraText;
        this.mac = mac;
        this.binderAlias = name;
        parseExtraText();
        setFindDeviceWay(FindDeviceWay.WIFI);
    }

    public ParcelDeviceData(String name,
                            String type,
                            String ip,
                            String extraText,
                            int platform_id,
                            String mac,
                            String rid,
                            String ssid) {
        this.name = name;
        this.type = type;
        this.ip = ip;
        this.extraText = extraText;
        this.platformId = platform_id;
        this.mac = mac;
        this.rid = rid;
        this.ssid = ssid;
        this.binderAlias = name;
        parseExtraText();
        setFindDeviceWay(FindDeviceWay.WIFI);
    }

    public ParcelDeviceData(String name,
                            String type,
                            String ip,
                            String extraText,
                            int platform_id,
                            String mac,
                            String rid) {
        this.name = name;
        this.type = type;
        this.ip = ip;
        this.extraText = extraText;
        this.platformId = platform_id;
        this.mac = mac;
        this.rid = rid;
        this.binderAlias = name;
        parseExtraText();
        setFindDeviceWay(FindDeviceWay.WIFI);
    }

    /** A discovered TV: its mac, wake-on-LAN mac, bind type and online state come from its text record. */
    public ParcelDeviceData(String name, String type, String ip, String extraText, int platform_id,
                            int bindType, boolean online) {
        this(name, type, ip, extraText);
        DeviceDetails details = new DeviceDetails();
        if (details.parse(extraText) && !TextUtils.isEmpty(details.getMac())) {
            this.mac = details.getMac();
        }
        this.apMac = details.getApMac();
        this.platformId = platform_id;
        this.bindType = bindType;
        this.online = online ? 1 : 0;
    }

    public ParcelDeviceData(ParcelDeviceData deviceData) {
        this.copyFrom(deviceData);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The hash is computed from mac on first use and then cached. Later changes to mac do not
     * change the result unless setDeviceId is called.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceIdHelper.md5(mac);
        }
        return deviceId;
    }

    public String getBtMac() {
        return this.btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public FindDeviceWay getFindDeviceWay() {
        return findDeviceWay;
    }

    public void setFindDeviceWay(FindDeviceWay way) {
        this.findDeviceWay = way;
    }

    @Override
    public int compareTo(ParcelDeviceData another) {
        return another != null ? Long.compare(another.lastConnectTimestamp, this.lastConnectTimestamp) : 0;
    }

    public boolean isOnline() {
        return online == 1;
    }

    public void setOnline(boolean isOnline) {
        this.online = isOnline ? 1 : 0;
    }

    public boolean isNewPlatform() {
        // Platform ids of 600 and above count as new.
        return platformId >= 600;
    }

    public String getDisplayName() {
        // binderAlias is preferred. The discovery constructors set it to name, so it only differs
        // when it is changed later.
        if (!TextUtils.isEmpty(binderAlias)) {
            return binderAlias;
        }
        return name;
    }

    @Override
    public String toString() {
        return "ParcelDeviceData{" +
                "mName='" + name + '\'' +
                ", mType='" + type + '\'' +
                ", ip='" + ip + '\'' +
                ", extraText='" + extraText + '\'' +
                ", platformID=" + platformId +
                ", isOnline=" + online +
                ", isLocal=" + local +
                ", mMac='" + mac + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", wifikeyset='" + wifiKeySet + '\'' +
                ", bindType=" + bindType +
                ", mbinderAlias='" + binderAlias + '\'' +
                ", rid='" + rid + '\'' +
                ", tvapmac='" + tvApMac + '\'' +
                ", operator=" + operator +
                ", wol=" + wol +
                ", mVer='" + version + '\'' +
                ", aMac='" + apMac + '\'' +
                ", milinkVer='" + milinkVersion + '\'' +
                ", mVC=" + versionCode +
                ", deviceId='" + deviceId + '\'' +
                ", bssidMd5='" + bssidMd5 + '\'' +
                ", lastConnctTimestamp=" + lastConnectTimestamp +
                ", mFindDeviceWay=" + findDeviceWay +
                ", isReconnect=" + isReconnect +
                ", isAutoConnect=" + isAutoConnect +
                ", extraInfo='" + extraInfo + '\'' +
                ", mBtMac='" + btMac + '\'' +
                '}';
    }

    /**
     * Records how a device was found. getText returns a short label, which for SCAN_QR and
     * INPUT_IP differs from the constant name.
     */
    public enum FindDeviceWay {
        WIFI("WIFI"),
        BLE("BLE"),
        SERVER("SERVER"),
        SCAN_QR("QR"),
        INPUT_IP("IP");

        private String mText;

        FindDeviceWay(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }
    }
}
