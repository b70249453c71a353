/*
 * Receives the JSON answer to the online-device query started by updateDevices. When status is 0
 * it walks the data array. For each entry flagged online, every remote item whose device key
 * matches the entry's deviceId, ignoring case, is marked online with protocolVersion 1. Whatever
 * the status, once a non-null response arrives it posts a RefreshRunnable to the popup's handler.
 * That runnable redraws the list from the two lists held here.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.remote.JsonCallback;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnlineQueryCallback implements JsonCallback {
    final NoConnectedDevicePopup popup;
    /**
     * Remote-network items, changed in place when the answer arrives.
     */
    final List remoteDevices;
    final boolean scanWifi;
    /**
     * Local items already filtered by updateDevices, shown ahead of the remotes.
     */
    final List nearbyDevices;
    
    OnlineQueryCallback(NoConnectedDevicePopup popup, List list, List list1, boolean scanWifi) {
        this.popup = popup;
        remoteDevices = list;
        nearbyDevices = list1;
        this.scanWifi = scanWifi;
    }

    @Override
    public void onJsonResult(org.json.JSONObject response) {
        if (response != null) {
            Log.e("NoConnectedDevicePopup", (new StringBuilder()).append("received query result: ").append(response.toString()).toString());
            try {
            	// A missing status, data or entry key throws JSONException, which is only printed.
            	// The refresh still runs from the finally block.
            	int status = response.getInt("status");
            	if(status == 0){
        			JSONArray array = response.getJSONArray("data");
        			for (int i = 0; i < array.length(); i++) {
        				JSONObject device = array.getJSONObject(i);
        				if(device.getBoolean("online")){
        					String deviceId_online = device.getString("deviceId");
        					// remote devices query
	           				for (Iterator iterator = remoteDevices.iterator(); iterator.hasNext();) {
	           					DeviceItem remoteItem = (DeviceItem) iterator.next();
	           					if (deviceId_online.equalsIgnoreCase(RcSettings.getDeviceKey(remoteItem.getDevice()))) {
	           						// A protocolVersion of 1 makes the adapter's bracketed marker
	           						// read online for this item.
	           						remoteItem.getDevice().protocolVersion = 1;
	           						remoteItem.setOnline(true);
	            					Log.i("NoConnectedDevicePopup", 
	               						"remote device online: " + remoteItem.getDevice().deviceId);
	           					}
	           				}
        				}
        			}
        		} else {
            		Log.e("NoConnectedDevicePopup", "query online device result error");
            	}
            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
            	// Posting moves the redraw onto the handler's thread. A null response posts
            	// nothing, so the list stays as it was.
            	popup.handler.post(new RefreshRunnable(this));
            }
        }
    }
}
