/*
 * Handles the answer to the online-device query. When status is 0, each entry in data marked
 * online is matched, ignoring case, against the device key of every item in devices. Each match
 * gets protocolVersion 1 and remote true. Both lists are then posted back to the activity. A null
 * response, a non-zero status or a JSON error posts nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.remote.JsonCallback;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnlineQueryCallback implements JsonCallback {
    /**
     * Raw lists: devices is cast to DeviceItem in the loop, and otherDevices is only passed
     * through.
     */
    final List devices;
    final DeviceManagementActivityV4 activity;
    final List otherDevices;

    OnlineQueryCallback(DeviceManagementActivityV4 deviceManagementActivityV4, List list, List list2) {
        this.activity = deviceManagementActivityV4;
        this.devices = list;
        this.otherDevices = list2;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            Log.i("DeviceManagementActivity", "received query result: " + jsonObject.toString());
            try {
                if (jsonObject.getInt("status") == 0) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject device = data.getJSONObject(i);
                        if (device.getBoolean("online")) {
                            String deviceKey = device.getString("deviceId");
                            // One key may match several items, and each one is updated. Items in
                            // otherDevices are never updated.
                            for (DeviceItem item : (List<DeviceItem>) this.devices) {
                                if (deviceKey.equalsIgnoreCase(RcSettings.getDeviceKey(item.getParcelData()))) {
                                    // With protocolVersion 1, DeviceAdapter draws the item with
                                    // normal colours. A tap on it marks it online and closes the
                                    // activity, unless it also passes the connected test.
                                    item.getParcelData().protocolVersion = 1;
                                    item.setRemote(true);
                                    Log.i("DeviceManagementActivity", "remote device online: " + item.getParcelData().deviceId);
                                }
                            }
                        }
                    }
                    this.activity.postDeviceLists(this.otherDevices, this.devices);
                    return;
                }
                Log.e("DeviceManagementActivity", "query online device result error");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
