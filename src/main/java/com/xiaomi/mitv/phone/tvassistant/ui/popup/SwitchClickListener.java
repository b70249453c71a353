/*
 * Handles a tap on the switch text inside a revealed row, acting on the item the adapter bound to
 * it. It does nothing unless the popup has a listener. A non-soft-AP item dismisses the popup and
 * is passed to onDeviceSelected.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

class SwitchClickListener implements android.view.View.OnClickListener {
    final DeviceListAdapter adapter;

    final DeviceItem item;
    
    SwitchClickListener(DeviceListAdapter deviceListAdapter, DeviceItem item) {
        this.adapter = deviceListAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Log.e("NoConnectedDevicePopup", "switch wifi onclick");
        
        if (adapter.popup.listener != null) {
        	if(!item.isSoftAp()){
        		adapter.popup.dismiss();
                adapter.popup.listener.onDeviceSelected(item);
        		return;
        	}
            // A soft-AP item is passed on only when the context is a CheckConnectingMilinkActivity
            // that reports soft AP enabled; otherwise the tap does nothing.
            if (adapter.popup.context instanceof CheckConnectingMilinkActivity) {
            	if(((CheckConnectingMilinkActivity)adapter.popup.context).isSoftApEnabled()){
            		// AP模式下
            		if(!item.isSoftAp()){
            			return;
            		} else {
            			Log.e("NoConnectedDevicePopup", "SoftAP is enabled");
                		adapter.popup.dismiss();
                        adapter.popup.listener.onDeviceSelected(item);
                        return;
            		}
            	}
            }
        }
    }
}
