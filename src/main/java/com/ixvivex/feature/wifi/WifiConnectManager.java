/*
 * Singleton that tracks the device's Wi-Fi connection. init stores the Application, reads the
 * current state and registers a receiver for network-state, Wi-Fi on/off and signal broadcasts.
 * When a network connects or disconnects, the receiver updates the cached flag, refreshes the SSID
 * and BSSID, and posts a ConnectionEvent on the default EventBus. The system service lookups need
 * appContext, which only init sets.
 */
package com.ixvivex.feature.wifi;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import com.lanmera.xlog.XLog;

/**
 * 当前wifi连接状态管理器
 */
public class WifiConnectManager {
    private static WifiConnectManager INSTANCE = new WifiConnectManager();

    public static WifiConnectManager getInstance() {
        return INSTANCE;
    }

    private WifiConnectManager() {}


    private Context appContext;
    /**
     * Volatile so that a reader on any thread sees the latest value written by the receiver.
     */
    private volatile boolean connected;
    private String ssid;
    private String bssid;


    public void init(Application application) {
        // Later calls return at once, so the first Application wins and the receiver is registered
        // only once.
        if(appContext != null) {
            return;
        }
        appContext = application;

        connected = queryWifiConnected();

        registerReceiver();
    }


    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) {
                Log.i("WifiConnectManager","wifi信号强度变化");
            }
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // States other than connected and disconnected, such as connecting, leave the
                // cached flag untouched.
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    XLog.logInfo("WifiConnectManager","wifi断开");
                    onConnectionChanged(false);
                } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    XLog.logInfo("WifiConnectManager","wifi connected");
                    onConnectionChanged(true);
                }
            }
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra is read as disabled.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    XLog.logInfo("WifiConnectManager","系统关闭wifi");
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    XLog.logInfo("WifiConnectManager","系统开启wifi");
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.net.wifi.RSSI_CHANGED");

        this.appContext.registerReceiver(wifiReceiver, filter);
    }


    private void onConnectionChanged(boolean connected) {

        // True when a BSSID was stored and it equals the one now reported, that is, the same
        // access point.
        boolean bssidChanged = !TextUtils.isEmpty(bssid) && bssid.equals(readBssid());
        Log.i("wifiname","  pre:"+bssid+ "  cur:"+readBssid()+ " conn:"+this.connected);
        // No event is posted when staying disconnected, or when the state is unchanged on the same
        // access point; a connect report while already connected, with a stored BSSID that differs
        // from the current one, still posts an event.
        if(!this.connected && !connected) {
            return;
        } else if(this.connected == connected && bssidChanged) {
            return;
        }

        // The flag is set before the refresh, because refreshWifiInfo clears the fields and
        // returns early when not connected.
        this.connected = connected;

        refreshWifiInfo();

        //发送到上层
        EventBus.getDefault().post(new ConnectionEvent(this.connected));
    }

    /**
     * wifi连接状态，包括wifi分享
     */
    public boolean isWifiConnected() {
        // An active hotspot counts as connected even when the Wi-Fi link itself is down.
        return connected || isWifiApEnabled();
    }

    /**
     * Calls WifiManager's isWifiApEnabled by reflection; any failure, including a missing method,
     * yields false.
     */
    private boolean isWifiApEnabled() {
        try {
            WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            Method method = manager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean queryWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return info.isConnected();

    }


    public String getSsid() {
        // With only the hotspot on, connected is false, so the refresh clears ssid and the
        // fallback "wifi" is returned.
        if(isWifiConnected()) {
            refreshWifiInfo();
        }

        // An empty SSID and the placeholder "<unknown ssid>" both fall back to "wifi".
        if(!isSsidValid()){
            return "wifi";
        }

        return ssid;
    }

    private boolean isSsidValid() {
        return !TextUtils.isEmpty(ssid) && !"<unknown ssid>".equals(ssid);
    }

    public String getBssid() {
        return bssid;
    }


    /**
     * An empty argument matches anything, and so does any argument while connected with no BSSID
     * known; otherwise the match must be exact.
     */
    public boolean matchesBssid(String bssid) {
        if(TextUtils.isEmpty(bssid)) {
            return true;
        } else if(TextUtils.isEmpty(this.bssid) && isWifiConnected()) {
            return true;
        }
        return bssid.equals(this.bssid);
    }

    private String readBssid() {
        WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();

        if(info != null) {
            return info.getBSSID();
        }
        return null;
    }

    private void refreshWifiInfo() {
        bssid = null;
        ssid = null;

        if(!connected) {
            return;
        }

        WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

        // Reads the connection info up to five times and stops once both a BSSID and a valid SSID
        // are held; the fields were just cleared, so the first pass always reads.
        for(int i = 0; i < 5; ++i) {
            if(!TextUtils.isEmpty(bssid) && isSsidValid()) {
                break;
            }
            WifiInfo info = manager.getConnectionInfo();
            if(info != null) {
                bssid = info.getBSSID();
                ssid = info.getSSID();
            }
        }
    }

    /**
     * Posted on each accepted state change; connected carries the new cached flag.
     */
    public static class ConnectionEvent {
        public boolean connected;

        public ConnectionEvent(boolean connected) {
            this.connected = connected;
        }
    }
}
