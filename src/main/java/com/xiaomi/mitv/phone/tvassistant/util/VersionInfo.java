/*
 * One version record for the app or a TV. It holds the version numbers and notes taken from an
 * UpgradeVersion model, the TV's address, MAC and name, and the popup count and last popup time.
 * UpgradeManager persists these through toJson to limit how often prompts appear.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
    final UpgradeManager owner;
    public String ip;
    public int type;
    public int versionCode;
    public String versionName;
    public String releaseNote;
    public String extraInfo;
    public String macAddress;
    public String deviceName;
    public int popupCount;
    public long popupLastTime;

    public VersionInfo(UpgradeManager owner, int type, com.fenrerex.assistant.video.model.UpgradeVersion v) {
        this.owner = owner;
        this.type = -1;
        this.popupCount = 0;
        macAddress = null;
        deviceName = null;
        popupLastTime = 0;
        this.type = type;
        // With a null model, versionCode stays 0 and the text fields stay null.
        if (v != null) {
            this.versionCode = v.getVersionCode();
            versionName = v.getVersionName();
            releaseNote = v.getReleaseNote();
            extraInfo = v.getExtraInfo();
        }

    }

    /**
     * Writes only versionName, mac, versionCode, popupCount and popupLastTime, the keys
     * parseVersionInfo reads back; ip, type, device name, notes and extra info are not saved. Null
     * name and MAC are left out rather than written as nulls.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (versionName != null) {
                json.put("versionName", versionName);
            }
            if (macAddress != null) {
                json.put("mac", macAddress);
            }
            json.put("versionCode", versionCode);
            json.put("popupCount", popupCount);
            json.put("popupLastTime", popupLastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

    public void updateFromDevice(ParcelDeviceData deviceData) {
        // Does nothing unless the device has an IP. A binderAlias that is not blank replaces the
        // device name, so an alias of " " keeps the original name.
        if (deviceData != null && deviceData.ip != null) {
            ip = deviceData.ip;
            macAddress = deviceData.mac;
            deviceName = deviceData.name;
            String pin = deviceData.binderAlias;
            if (pin != null && !pin.trim().equals("")) {
                deviceName = pin;
            }

        }
    }

}
