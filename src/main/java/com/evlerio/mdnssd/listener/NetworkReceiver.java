/*
 * Keeps the service list in step with Wi-Fi. While ListenService.startupFlag is set, which
 * ResetTask clears, events are ignored. Otherwise a connected Wi-Fi network or an enabled hotspot
 * triggers refreshServices, and a lost connection clears ListenService.registry.
 */
package com.evlerio.mdnssd.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.evlerio.quasanix.common.Logger;

class NetworkReceiver extends BroadcastReceiver
{
	final ListenService service;
	
	NetworkReceiver(ListenService l)
	{
		service = l;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
    {
    	
    	Logger.debug("MDNSSDLSrv", "receive BC.");
    	
    	if (ListenService.startupFlag.get())
    	{
    		Logger.info("MDNSSDLSrv", "is starting, ignore this event");
    		return;
    	}
    	
        String aciton = (String) intent.getAction();
        Logger.debug("MDNSSDLSrv", "WIFI handleEvent, action"+aciton+", intent"+intent);
        
        WifiManager wifiMgr = 
	              (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing system service is treated as not ready yet and answered with a full refresh
        // rather than a clear.
        if (wifiMgr == null)
        {
        	Logger.warn("MDNSSDLSrv", "wifi manager is not ready, reinit service");
        	service.refreshServices();
        }
        else if (wifiMgr.WIFI_STATE_ENABLED == wifiMgr.getWifiState())
        {
        	Logger.info("MDNSSDLSrv", "wifi enabled");
        	
        	ConnectivityManager connectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        	
        	if (connectivityManager == null)
        	{
        		Logger.warn("MDNSSDLSrv", "connectivity manager is not ready, reinit service");
        		service.refreshServices();
        	}
        	else
        	{
	        	NetworkInfo wifiInfo = connectivityManager
	                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        	
	        	// Wi-Fi being enabled is not enough: only a present, connected Wi-Fi network leads
	        	// to a refresh; enabled but unconnected clears the registry.
	        	if (wifiInfo != null && wifiInfo.isConnected())
	        	{
	        		Logger.info("MDNSSDLSrv", "network connected, reinit service");
	        		service.refreshServices();
	        	}
	        	else
	        	{
	        		Logger.warn("MDNSSDLSrv", "network disconnected, remove all services");
	        		ListenService.registry.clearServices();
	        	}
        	}
        }
        else if (new String("android.net.wifi.WIFI_AP_STATE_CHANGED").equals(aciton))
        {
        	// The default of 14 differs from 13, so an intent without the extra causes neither a
        	// refresh nor a clear.
        	int state = intent.getIntExtra("wifi_state", 14);
        	
        	//wifi_ap_state_enabled:13
        	if (13 == state)
        	{
        		Logger.warn("MDNSSDLSrv", " WIFI AP is enabled.");
        		service.refreshServices();
        	}
        }
        else
        {
        	// Any other action while Wi-Fi is disabled removes all services.
        	Logger.info("MDNSSDLSrv", "wifi not enabled, to remove all services");
        	ListenService.registry.clearServices();
        }
    }
}
