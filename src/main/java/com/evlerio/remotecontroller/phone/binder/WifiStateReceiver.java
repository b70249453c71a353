/*
 * Reacts to Wi-Fi broadcasts by keeping the manager's SSID, BSSID and key-management fields
 * current and changing binder handling with the connection. A connected network refreshes those
 * fields and calls reinit. A disconnected network, or Wi-Fi that is not enabled, calls
 * setAllOffline, and a missing WifiManager clears the three fields. While Wi-Fi is enabled, only
 * network-state-change intents carrying network info are acted on.
 */
package com.evlerio.remotecontroller.phone.binder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.evlerio.quasanix.common.Logger;

import java.util.List;

class WifiStateReceiver extends BroadcastReceiver {

    final BinderManager owner;

    WifiStateReceiver(BinderManager manager) {
        this.owner = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(BinderManager.TAG, "receive BC.");
        Context mContext = owner.context;
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        if ((wifiManager == null)) {
            Logger.warn(BinderManager.TAG,
                    "wifi manager is not ready, reinit service");
            owner.wifiSsid = "";
            BinderManager.bssid = "";
            owner.wifiKeyMgmt = "";
        } else if (WifiManager.WIFI_STATE_ENABLED ==
                wifiManager.getWifiState()) {

            Logger.info(BinderManager.TAG, "wifi enabled");
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {

                Parcelable parcelableExtra = intent.getParcelableExtra(
                        WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {

                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();

                    // Other network states, such as connecting, are ignored.
                    if (state == NetworkInfo.State.CONNECTED) {
                        Logger.info(BinderManager.TAG, "network connected, reinit service");

                        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                        owner.wifiSsid = wifiinfo.getSSID();
                        // The platform returns the SSID wrapped in quotes for UTF-8 names, so
                        // "Home" in quotes becomes Home here.
                        owner.wifiSsid = owner.wifiSsid.replace("\"", "");
                        // An empty SSID sends code -3, but the update still proceeds.
                        if (owner.wifiSsid.isEmpty()) {
                            Logger.warn(BinderManager.TAG, "empty ssid");
                            owner.relay.forwardMessage(null, null, -3);
                        }

                        List<WifiConfiguration> wfcList = wifiManager.getConfiguredNetworks();
                        BinderManager.bssid = wifiinfo.getBSSID();
                        // A null BSSID is stored as empty and reported as code -1.
                        if (BinderManager.bssid == null) {
                            BinderManager.bssid = "";
                            owner.relay.forwardMessage(null, null, -1);
                        }

                        // The unstripped SSID is used here because WifiConfiguration.SSID is in
                        // the same quoted form. If several configurations match, the last one's
                        // key management wins; with no match the old value stays.
                        String wifi_bssid = wifiinfo.getSSID();
                        if (wfcList != null) {
                            for (WifiConfiguration wfc : wfcList) {
                                if (wfc != null && wifi_bssid != null && wifi_bssid.equals(wfc.SSID)) {
                                    owner.wifiKeyMgmt = wfc.allowedKeyManagement.toString();
                                }
                            }
                        }
                        owner.reinit();
                    } else if (state == NetworkInfo.State.DISCONNECTED) {
                        Logger.info(BinderManager.TAG, "wifi disconnected, offline all binders");
                        // online binders to offline.
                        owner.setAllOffline();
                    }
                }
            }
        } else { // wifi is disable
            // Every Wi-Fi state other than enabled reaches here, including enabling and disabling.
            Logger.info(BinderManager.TAG, "wifi disabled, offline all binders");
            owner.setAllOffline();
        }
    }
}
