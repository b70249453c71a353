/*
 * Handles the remote-access online-status reply for one updateDeviceList call. For each entry
 * reported online, it marks every remote candidate whose device key matches the deviceId, ignoring
 * case, as online and remote. For any non-null reply, whatever the status or parse outcome, it
 * then posts a ScanRunnable on the popup's handler to run the Wi-Fi reachability pass. A null
 * reply ends the chain with no reachability pass.
 */
package app.popup;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

import app.remote3.RemoteAccessUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnlineStatusCallback implements RemoteAccessUtils.JsonCallback {
    final NoConnectedDevicePopup popup;
    /**
     * Non-local items from updateDeviceList; this callback sets their online and remote flags in
     * place.
     */
    final List remoteItems;
    /**
     * The local items already chosen for the list, later passed on as the self devices.
     */
    final List onlineItems;
    final boolean scanWifi;

    OnlineStatusCallback(NoConnectedDevicePopup popup, List remoteItems, List onlineItems, boolean scanWifi){
        this.popup = popup;
        this.remoteItems = remoteItems;
        this.onlineItems = onlineItems;
        this.scanWifi = scanWifi;
    }

    @Override
    public void onJson(JSONObject jsonObj){
        if (jsonObj == null) {
            return;
        }
        Log.e("NoConnectedDevicePopup", (new StringBuilder()).append("received query result: ").append(jsonObj.toString()).toString());
        try {
            // Status 0 is the success path; any other value only logs. A JSONException, such as
            // from a missing data or online key, stops the marking partway and leaves earlier
            // matches marked.
            if (jsonObj.getInt("status") == 0) {
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject deviceObj = jsonArray.getJSONObject(i);
                    if (deviceObj.getBoolean("online")) {
                        String res = deviceObj.getString("deviceId");
                        Iterator iterator = remoteItems.iterator();
                        while (iterator.hasNext()) {
                            NoConnectedDevicePopup.DeviceItem remoteDeviceItem = (NoConnectedDevicePopup.DeviceItem) iterator.next();
                            String remoteDeviceKey = RCSettings.deviceKey(remoteDeviceItem.getDevice());
                            if (res.equalsIgnoreCase(remoteDeviceKey)) {
                                remoteDeviceItem.getDevice().online = 1;
                                remoteDeviceItem.setRemote(true);
                                StringBuilder builder = (new StringBuilder()).append("remote device online: ");
                                String remoteDeviceName = remoteDeviceItem.getDevice().name;
                                builder.append(remoteDeviceName);
                            }
                        }
                    }
                }
            } else {
                Log.e("NoConnectedDevicePopup", "query online device result error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, error status or JSONException alike.
            popup.handler.post(new ScanRunnable(this));
        }
    }
}
