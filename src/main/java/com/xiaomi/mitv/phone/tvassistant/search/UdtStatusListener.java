/*
 * Watches the connection status and dispatches the activity's searchCallback only when both the
 * UHid USB and TVOS channels are active; other combinations are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;

class UdtStatusListener implements UDTClientManagerImpl.UdtConnectListener{
	final SearchPageActivity activity;
	
	UdtStatusListener(SearchPageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(boolean isUHidUsbActive, boolean isUHidTvosActive, int currentConnectedType) {
		if (isUHidUsbActive && isUHidTvosActive) {
			activity.dispatchTask(activity.searchCallback);
		}	
	}
}
