/*
 * Holds what is known about one paired device and converts it between three forms: a
 * ParcelDeviceData received or sent across processes, a JSON object for storage, and a readable
 * string. Identity rests on binderMac: equals and hashCode use it when it is non-empty and fall
 * back to object identity otherwise. Devices sort by connectTime with the newest first, so a
 * sorted list starts with the most recently connected device.
 */
package app.device;

import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

class BinderDevice implements Comparable<BinderDevice> {
    private String binderMac;
    private String ip;
    private String binderName;
    private String binderExtra;
    private String alias;
    private String binderType;
    private int platform;
    private String ssid;
    private String bssid;
    private String rid;
    private String tvAPMac;
    private String phoneAPMac;
    private String phoneSSID;
    private int operator;
    private int vol;
    private String ver;
    private String amac;
    private String milinkVer;
    private int vc;
    private boolean setAliasDone;
    private long connectTime;
    private String wifiKeySet;
    private boolean mIsOnline;
    private String mBtmac;

    /**
     * These defaults apply when a device is built empty, as fromJson does before filling its
     * fields; alias and binderType stay null and rid starts as "-1".
     */
    public BinderDevice() {
        binderMac = "";
        ip = "";
        binderName = "";
        binderExtra = "";
        alias = null;
        binderType = null;
        platform = 0;
        ssid = "";
        bssid = "";
        rid = "-1";
        tvAPMac = "";
        phoneAPMac = "";
        phoneSSID = "";
        operator = 0;
        vol = 0;
        ver = "";
        amac = "";
        milinkVer = "16777494";
        vc = 0;
        setAliasDone = false;
    }

    public String getAlias() {
        return this.alias;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument falls through to Object.equals, which returns false.
        if (object == null) {
            return super.equals(object);
        } else if (object instanceof BinderDevice) {
            BinderDevice target = (BinderDevice) object;
            // Two devices with the same non-empty binderMac are equal whatever their other fields
            // hold; an empty or null binderMac makes this compare by reference.
            return !TextUtils.isEmpty(this.binderMac) ? this.binderMac.equals(target.binderMac) : super.equals(object);
        } else {
            return super.equals(object);
        }
    }

    public String getBinderMac() {
        // A null MAC is replaced with an empty string and stored, so later callers see "" rather
        // than null.
        if (this.binderMac == null) {
            this.binderMac = "";
        }
        return this.binderMac;
    }

    public String getBinderName() {
        if (this.binderName == null) {
            this.binderName = "";
        }
        return this.binderName;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: the MAC's hash when a MAC is set, the identity hash
        // otherwise.
        return !TextUtils.isEmpty(this.binderMac) ? this.binderMac.hashCode() : super.hashCode();
    }

    public String getBtMac() {
        return this.mBtmac;
    }

    public long getConnectTime() {
        return this.connectTime;
    }

    public ParcelDeviceData toParcelDeviceData() {
        // The eight constructor arguments carry the core fields, and the rest are assigned below.
        // Field names differ between the two types; for example, vol goes to wol and amac goes to
        // apMac.
        ParcelDeviceData data = new ParcelDeviceData(
                this.binderName,
                this.binderType,
                this.ip,
                this.binderExtra,
                this.platform,
                this.binderMac,
                this.rid,
                this.ssid);
        data.binderAlias = this.alias;
        data.bssid = this.bssid;
        data.wifiKeySet = this.wifiKeySet;
        data.operator = this.operator;
        data.wol = this.vol;
        data.version = this.ver;
        data.apMac = this.amac;
        data.milinkVersion = this.milinkVer;
        data.versionCode = this.vc;
        data.lastConnectTimestamp = this.connectTime;
        // tvAPMac, phoneAPMac, phoneSSID and setAliasDone are not carried into the parcel.
        data.setOnline(this.mIsOnline);
        data.setBtMac(this.mBtmac);
        return data;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getMilinkVer() {
        return this.milinkVer;
    }

    /**
     * Builds a device from parcel data and stamps connectTime with the current time instead of
     * reading it from the parcel.
     */
    public BinderDevice(ParcelDeviceData data) {
        this.ip = data.ip;
        this.binderName = data.name;
        // A null or empty type falls back to the default service type.
        if (data.type == null || data.type.isEmpty()) {
            this.binderType = "_rc._tcp.local.";
        } else {
            this.binderType = data.type;
        }

        this.wifiKeySet = data.wifiKeySet;
        this.platform = data.platformId;
        this.binderExtra = data.extraText;
        this.binderMac = data.mac;
        this.ssid = data.ssid;
        this.bssid = data.bssid;
        // The phone-side SSID and AP MAC take the same values as ssid and bssid here.
        this.phoneSSID = data.ssid;
        this.phoneAPMac = data.bssid;
        // binderAlias must be non-null here; an empty alias makes the device name the alias.
        if (data.binderAlias.isEmpty()) {
            this.alias = this.binderName;
        } else {
            this.alias = data.binderAlias;
        }
        this.rid = data.rid;
        this.tvAPMac = data.tvApMac;
        this.operator = data.operator;
        // Platforms 207 and 604 always get operator 1, replacing the value from the parcel.
        if (this.platform == 207 || this.platform == 604) {
            this.operator = 1;
        }
        this.setAliasDone = false;
        this.vol = data.wol;
        this.ver = data.version;
        this.amac = data.apMac;
        this.milinkVer = data.milinkVersion;
        // milinkVer must hold a decimal integer for the comparison below. An empty value is first
        // replaced by the default, and any other non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if (this.milinkVer.isEmpty()) {
            this.milinkVer = "16777494";
        }
        // From 16777496 upward the name always becomes the alias, overriding binderAlias. With
        // milinkVer "16777496", binderName "TV" and binderAlias "Den", alias ends as "TV"; at the
        // default 16777494 it stays "Den".
        if (Integer.valueOf(this.milinkVer) >= 16777496) {
            this.alias = this.binderName;
        }
        this.vc = data.versionCode;
        this.connectTime = System.currentTimeMillis();
        this.mIsOnline = data.isOnline();
        this.mBtmac = data.getBtMac();
    }

    public void setAliasDone(boolean setAliasDone) {
        this.setAliasDone = setAliasDone;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBtMac(String btmac) {
        this.mBtmac = btmac;
    }

    public void setConnectTime(long time) {
        this.connectTime = time;
    }

    public void setBinderName(String binderName) {
        this.binderName = binderName;
    }

    @Override
    public String toString() {
        return "Device{binderMac='" + this.binderMac + '\'' +
               ", binderIP='" + this.ip + '\'' +
               ", binderName='" + this.binderName + '\'' +
               ", binderExtra='" + this.binderExtra + '\'' +
               ", binderAlias='" + this.alias + '\'' +
               ", BinderType='" + this.binderType + '\'' +
               ", binderPlatform=" + this.platform +
               ", ssid='" + this.ssid + '\'' +
               ", bssid='" + this.bssid + '\'' +
               ", rid='" + this.rid + '\'' +
               ", tvAPMac='" + this.tvAPMac + '\'' +
               ", phoneAPMac='" + this.phoneAPMac + '\'' +
               ", phoneSSID='" + this.phoneSSID + '\'' +
               ", operator=" + this.operator +
               ", wol=" + this.vol +
               ", mVer='" + this.ver + '\'' +
               ", aMac='" + this.amac + '\'' +
               ", milinkVer='" + this.milinkVer + '\'' +
               ", mVC=" + this.vc +
               ", setAliasDone=" + this.setAliasDone +
               ", lastConnctTimestamp=" + this.connectTime +
               ", wifikeyset='" + this.wifiKeySet + "'" +
               ", mIsOnline=" + this.mIsOnline +
               ", mBtmac='" + this.mBtmac + "'" +
               '}';
    }

    // Most recently connected devices sort first
    @Override
    public int compareTo(BinderDevice device) {
        // Returns 1 when this device connected earlier, so it sorts after the other one:
        // connectTime 100 against 200 gives diff -100 and result 1. A null argument compares as
        // equal.
        if (device != null) {
            long diff = this.connectTime - device.connectTime;
            if (diff < 0) {
                return 1;
            } else {
                return diff == 0 ? 0 : -1;
            }
        }
        return 0;
    }

    public void setOnline(boolean isOnline) {
        this.mIsOnline = isOnline;
    }

    /**
     * Writes every field except the online flag and the Bluetooth MAC, so a round trip through
     * fromJson leaves those at false and null. The JSON is also logged.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("binderMac", this.binderMac);
            obj.put("ip", this.ip);
            obj.put("binderName", this.binderName);
            obj.put("setAliasDone", this.setAliasDone);
            obj.put("connectTime", this.connectTime);
            obj.put("alias", this.alias);

            obj.put("binderType", this.binderType);
            obj.put("platform", this.platform);
            obj.put("ssid", this.ssid);
            obj.put("bssid", this.bssid);
            obj.put("rid", this.rid);
            obj.put("tvAPMac", this.tvAPMac);
            obj.put("phoneAPMac", this.phoneAPMac);
            obj.put("phoneSSID", this.phoneSSID);
            obj.put("operator", this.operator);
            obj.put("vol", this.vol);
            obj.put("ver", this.ver);
            obj.put("amac", this.amac);

            obj.put("milinkVer", this.milinkVer);
            obj.put("vc", this.vc);
            obj.put("wifiKeySet", this.wifiKeySet);
            Logger.log("Binder", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("Binder err", e.getMessage());
        }
        return obj;
    }

    /**
     * Rebuilds a device from toJson output. Missing keys become empty strings or zero through the
     * opt getters rather than the constructor defaults; for example, a missing milinkVer gives ""
     * instead of the default.
     */
    public static BinderDevice fromJson(JSONObject object) {
        BinderDevice device = new BinderDevice();
        try {
            device.binderMac = object.optString("binderMac");
            device.ip = object.optString("ip");
            device.binderName = object.optString("binderName");
            // getBoolean is the one strict read here. A missing or non-boolean setAliasDone
            // throws, and the catch logs it. Fields read before it are already set, and every
            // field after it keeps its constructor default.
            device.setAliasDone = object.getBoolean("setAliasDone");
            device.connectTime = object.optLong("connectTime");
            device.alias = object.optString("alias");

            device.binderType = object.optString("binderType");
            device.platform = object.optInt("platform");
            device.ssid = object.optString("ssid");
            device.bssid = object.optString("bssid");
            device.rid = object.optString("rid");
            device.tvAPMac = object.optString("tvAPMac");
            device.phoneAPMac = object.optString("phoneAPMac");
            device.phoneSSID = object.optString("phoneSSID");
            device.operator = object.optInt("operator");
            device.vol = object.optInt("vol");
            device.ver = object.optString("ver");
            device.amac = object.optString("amac");

            device.milinkVer = object.optString("milinkVer");
            device.vc = object.optInt("vc");
            device.wifiKeySet = object.optString("wifiKeySet");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("Binder parse err", e.getMessage());
        }
        return device;
    }
}
