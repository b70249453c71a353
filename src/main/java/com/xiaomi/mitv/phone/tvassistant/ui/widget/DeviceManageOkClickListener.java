/*
 * OK handler for DeviceManageWidget: it reports the action, with optional text, to the listener
 * and then hides the widget.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class DeviceManageOkClickListener implements View.OnClickListener {
    final DeviceManageWidget widget;

    DeviceManageOkClickListener(DeviceManageWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        if (widget.listener != null) {
        	
        	// The text stays null for every action id except 200, where it is the edit field's
        	// current contents, which may be empty.
        	String newDeviceName = null;
        	if(widget.actionId == 200){
        		newDeviceName = widget.nameEdit.getText().toString(); 
        	}
        	
            widget.listener.onDeviceActionWithText(widget.actionId, widget.deviceEntry, newDeviceName);
        }
        widget.hide();
    }

}
