/*
 * Reloads or refreshes the managed app list when a non-control channel connects. With an invalid
 * cache it clears and reloads; with a valid cache but no list data it loads without clearing; with
 * cached data shown it only refreshes. Control-channel events and disconnects are only logged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;

class AppManageUdtConnectListener  implements UDTClientManagerImpl.UdtConnectListener {
    final  AppManageActivityV2 activity ;
    AppManageUdtConnectListener(AppManageActivityV2 activity){
        this.activity = activity ;
    }

    @Override
    public void onStatusChanged(boolean isCtrlChannel, boolean connected, int errCode) {
        Log.d("AppManageActivityV2", "udt Status Changed,isctrl:" + isCtrlChannel + ",connect:" + connected);

        if (!isCtrlChannel && connected) {
            if (!activity.isCacheValid()) {
                Log.d("AppManageActivityV2", "locale cache invalid");
                // Items are cleared and the view reset before loadAppList, so the load starts from
                // an empty list.
                activity.appItems.clear();
                activity.appListView.reset();
                activity.loadAppList();
            } else {
                // Null and empty view data are handled alike, both leading to a full load.
                if ( activity.appListView.getData() == null ||  activity.appListView.getData().size() <= 0) {
                    Log.d("AppManageActivityV2", "locale cache valid,but no data");
                    activity.loadAppList();
                } else {
                    Log.d("AppManageActivityV2", "locale cache valid,and has data");
                    activity.refreshAppList();
                }
            }
        }


    }
}
