/*
 * Caches the child views of one device-list row. Each getter looks its view up by id inside the
 * row on first call and returns the cached reference afterwards. This lets DeviceListAdapter
 * rebind a recycled row without searching again. The holder is stored in the row's tag, and
 * BinderItemClickListener reads that same tag to reach the switch group.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.ViewIds;

class ItemViewHolder {
    private ImageView iconView;
    private TextView nameView;
    private TextView networkView;
    private TextView statusTextView;
    private ViewGroup switchGroup;
    private TextView switchView;
    /**
     * Shows the device alias, filled in by the adapter.
     */
    private TextView ssidView;
    /**
     * Root view of the row; every lookup searches only inside it.
     */
    private View itemView;

    /**
     * No views are looked up here; each one is found by its getter on first use.
     */
    public ItemViewHolder(NoConnectedDevicePopup popup, View itemView) {
		this.popup = popup;
        this.itemView = itemView;
    }

    public TextView getStatusView() {
        if (statusTextView == null) {
            statusTextView = (TextView) itemView
                    .findViewById(ViewIds.binder_selection_listview_item_device_status_textview);
        }
        return statusTextView;
    }

    public TextView getNetworkView() {
        if (networkView == null) {
            networkView = (TextView) itemView
                    .findViewById(ViewIds.binder_selection_listview_item_network_textview);
        }
        return networkView;
    }

    public ImageView getIconView() {
        if (iconView == null) {
            iconView = (ImageView) itemView
                    .findViewById(ViewIds.binder_selection_listview_item_device_icon_imageview);
        }
        return iconView;
    }

    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) itemView
                    .findViewById(ViewIds.binder_selection_listview_item_device_name_textview);
        }
        return nameView;
    }
    
    public TextView getSsidView(){
    	if(ssidView == null){
    		ssidView = (TextView) itemView.findViewById(ViewIds.binder_selection_listview_item_ssid_textview);
    	}
    	return ssidView;
    }

    /**
     * The group is hidden on every bind by the adapter and revealed with a slide by
     * BinderItemClickListener.
     */
    public ViewGroup getSwitchGroup() {
        if (switchGroup == null) {
            switchGroup = (ViewGroup) itemView
                    .findViewById(ViewIds.binder_selection_listview_item_switch_group);
        }
        return switchGroup;
    }

    public TextView getSwitchView() {
        if (switchView == null) {
            switchView = (TextView) itemView
                    .findViewById(ViewIds.binder_selection_listview_item_switch_textview);
        }
        return switchView;
    }
    /**
     * Popup the row belongs to, set once by the constructor.
     */
    final NoConnectedDevicePopup popup;
}
