/*
 * OK handler for DeviceManageWidgetV4: it reports the action, with optional text, to the listener
 * and then hides the widget.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

class DeviceManageOkClickListenerV4 implements View.OnClickListener {
    final DeviceManageWidgetV4 widget;

    DeviceManageOkClickListenerV4(DeviceManageWidgetV4 widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        if (widget.listener != null) {
        	
        	String newDeviceName = null;
        	if(widget.actionId == 200){
        		newDeviceName = widget.nameEdit.getText().toString(); 
        	}
        	// For action 200, a blank or whitespace-only name returns early, so the listener is
        	// not called and the widget stays open; for example "  " trims to "". With no listener
        	// set, this check is skipped and the widget hides.
        	if(widget.actionId == 200 && 
        			(newDeviceName == null || newDeviceName.trim().equals(""))){
        		return;
        	}
        	
            widget.listener.onDeviceActionWithText(widget.actionId, widget.deviceItem, newDeviceName);
        }
        widget.hide();
    }

}
