/*
 * Scans for Wi-Fi access points and switches the device to an already configured network,
 * reporting progress as integer states through a SwitchListener. The constructor registers a
 * receiver for scan-result, supplicant-state and network-state broadcasts and routes each one to
 * handleWifiEvent. That handler passes scan results to the one-shot ScanResultsCallback stored by
 * scanAccessPoints. While the switching flag set by switchAp is on, it also turns connection
 * events into CONNECTING, CONNECTED or FAILED reports. The switch target, the previous connection
 * info and the last seen Wi-Fi state are fields shared by switchAp and the handler, and the
 * switching flag is guarded by the instance lock.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApManagementUtils {
    /**
     * Values passed as the state argument of SwitchListener.onSwitchState. SWITCHED only means the
     * connect request was issued; CONNECTED or FAILED comes later from the broadcast handler or
     * checkNetworkConnection.
     */
    public static int STATE_CONNECTING = 1;
    public static int STATE_CONNECTING_OTHER = 2;
    public static int STATE_CONNECTED = 3;
    public static int STATE_FAILED = 4;
    public static int STATE_SWITCHED = 5;
    public static int STATE_NOT_FOUND = 6;
    /**
     * Minimum time since the switch started before a disconnect counts as a failure.
     */
    private final long disconnectTimeout = 500;
    /**
     * May be null; every report checks it first, so with no listener switches still run but
     * nothing is reported.
     */
    private SwitchListener listener = null;
    private WifiManager wifiManager = null;
    private Context context = null;
    private NetworkStatusReceiver networkStatusReceiver = new NetworkStatusReceiver();
    /**
     * Stored wrapped in double quotes, the form WifiConfiguration.SSID and WifiInfo.getSSID use,
     * so it can be compared directly; for example ssid MyNet is stored as "MyNet" with the quotes
     * included.
     */
    private String targetSsid = null;
    private String targetBssid = null;
    private List<ScanResult> scanResults = null;
    /**
     * Connection info captured when switchAp starts; on a CONNECTED event the handler ignores it
     * if this BSSID equals the current one.
     */
    private WifiInfo lastWifiInfo = null;
    /**
     * Last network state seen; the handler drops NETWORK_STATE_CHANGED events whose state equals
     * it, so each state change is handled once.
     */
    private State lastWifiState = null;
    /**
     * True from just before the connect call until a CONNECTED result, a supplicant error or a
     * late disconnect; read and written under synchronized(this) by both switchAp and
     * handleWifiEvent.
     */
    private boolean switching = false;
    /**
     * One-shot: set by scanAccessPoints and cleared after results are delivered, so a second scan
     * started before results arrive replaces the first callback.
     */
    private ScanResultsCallback scanCallback = null;
    /**
     * Set together with switching; compared against disconnectTimeout when a DISCONNECTED event
     * arrives.
     */
    private long switchStartTime = 0;
    private IntentFilter intentFilter;
    private BroadcastReceiver wifiReceiver;


    public ApManagementUtils(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null)
            Log.e("ApManagementUtils", "Fail to assign wifi manager.");
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleWifiEvent(context, intent);
            }
        };

        // Registered for the life of the object and unregistered in finalize.
        this.context.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * If Wi-Fi is off, the callback gets an empty list right away and false is returned. Otherwise
     * the callback is stored for handleScanResults and the result of startScan is returned.
     */
    public boolean scanAccessPoints(ScanResultsCallback callback) {
        if (wifiManager.isWifiEnabled() == false) {
            if (null != callback) {
                callback.onResults(new ArrayList<ScanResult>());
            }
            return false;
        }
        scanCallback = callback;
        // Records the current Wi-Fi state as the baseline for the deduplication in
        // handleWifiEvent.
        lastWifiState = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        return wifiManager.startScan();
    }


    /**
     * Switch to a configured access point.
     *
     * @param bssid        Access point bssid.
     * @param ssid         Access point SSID.
     * @param securityType Key management of the configured network.
     * @return true if access point switching succeeds.
     */
    public boolean switchAp(String bssid, String ssid, String securityType) {
        // Fails with NOT_FOUND when there is nothing to look up or Wi-Fi is disabled.
        if ((null == ssid && null == bssid) || false == wifiManager.isWifiEnabled()) {
            if (null != listener)
                listener.onSwitchState(STATE_NOT_FOUND, bssid, ssid);
            return false;
        }
        // Captured before connecting, so the handler can tell the old access point from the new
        // one.
        lastWifiInfo = wifiManager.getConnectionInfo();
        targetBssid = bssid;
        targetSsid = "\"" + ssid + "\"";
        lastWifiState = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // Already on the target BSSID: reports CONNECTED and returns true without reconnecting.
        // With no listener set, this branch is skipped and the configured-network lookup runs.
        if ((targetBssid != null) &&
                lastWifiInfo.getBSSID() != null &&
                lastWifiInfo.getBSSID().equals(targetBssid)) {
            if (null != listener) {
                listener.onSwitchState(STATE_CONNECTED, bssid, ssid);
                return true;
            }
        }
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        int networkId = -1;
        boolean found = false;

        // Both ssid and securityType are needed; a bssid alone reaches NOT_FOUND here.
        if (null != ssid && null != securityType) {

            for (WifiConfiguration confiuration : list) {
                // A configuration matches on its quoted SSID and on the string form of its
                // allowedKeyManagement BitSet, for example "{1}" when only bit 1 is set. The loop
                // does not break, so the last match wins.
                if (null != confiuration.SSID &&
                        confiuration.SSID.length() != 0 &&
                        confiuration.SSID.equals("\"" + ssid + "\"")
                        && confiuration.allowedKeyManagement.toString().equals(securityType)) {
                    networkId = confiuration.networkId;
                    found = true;
                }
            }
        } else {
            if (null != listener)
                listener.onSwitchState(STATE_NOT_FOUND, bssid, ssid);
            return false;
        }

        boolean ret = false;
        if (found) {
            Class<?> actionListener = null;
            try {
                // WifiManager.connect(int, ActionListener) is looked up by reflection; if it
                // cannot be resolved, NOT_FOUND is reported and false returned.
                actionListener = Class.forName("android.net.wifi.WifiManager$ActionListener");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            Method connect = null;
            try {
                connect = wifiManager.getClass().getMethod("connect", int.class, actionListener);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (null == connect) {
                if (null != listener)
                    listener.onSwitchState(STATE_NOT_FOUND, bssid, ssid);
                return false;
            } else {
                // The flag and start time are set before invoke, so broadcasts raised by the
                // connect are already treated as part of this switch.
                synchronized (this) {
                    switching = true;
                    switchStartTime = System.currentTimeMillis();
                }
            }
            try {
                // The action listener is null, so the outcome arrives only through the registered
                // broadcasts.
                connect.invoke(wifiManager, networkId, null);
                ret = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // SWITCHED is reported when invoke returned. If it threw, the switch ends, FAILED is
            // reported and the method returns false.
            if (!ret) {
                synchronized (this) {
                    switching = false;
                }
            }
            if (null != listener)
                listener.onSwitchState(ret ? STATE_SWITCHED : STATE_FAILED, bssid, ssid);
        }
        else {
            if (null != listener)
                listener.onSwitchState(STATE_NOT_FOUND, bssid, ssid);
        }
        return ret;
    }

    /**
     * Returns true when either Wi-Fi or Ethernet is connected. It reports only when Wi-Fi itself
     * is connected: CONNECTED if the BSSID or quoted SSID matches the target, FAILED otherwise.
     * With only Ethernet up, it returns true silently. It never touches the switching flag.
     */
    public boolean checkNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo ethInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        State ethState = ethInfo != null ? ethInfo.getState() : null;

        if (wifiState != null && State.CONNECTED == wifiState
                ||
                ethState != null && State.CONNECTED == ethState) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (null != wifiInfo.getBSSID() && wifiInfo.getBSSID().equals(targetBssid)
                        || (null != wifiInfo.getSSID() && wifiInfo.getSSID().equals(targetSsid))) {
                    if (null != listener)
                        listener.onSwitchState(STATE_CONNECTED, wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "none", wifiInfo.getSSID().replace("\"", ""));
                } else {
                    if (null != listener)
                        listener.onSwitchState(STATE_FAILED, (wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "none"), wifiInfo.getSSID().replace("\"", ""));
                }
            }
            return true;
        }
        return false;
    }

    private void handleWifiEvent(Context context, Intent intent) {
        String action = intent.getAction();

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // nothing to do
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            handleScanResults();
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // Connection info is read before the switching check; events outside a switch are
            // discarded.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            synchronized (this) {
                if (false == switching) {
                    return;
                }
            }
            // A supplicant error ends the switch only when the current connection names the
            // target; -1 is the default for an unreadable error extra.
            if (intent.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR) &&
                    ((wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(targetBssid)) ||
                            (wifiInfo.getSSID() != null && wifiInfo.getSSID().equals(targetSsid)))) {
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                if (error != -1) {
                    synchronized (this) {
                        switching = false;
                    }
                    if (listener != null)
                        listener.onSwitchState(STATE_FAILED, (wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "none"), wifiInfo.getSSID().replace("\"", ""));
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            synchronized (this) {
                if (false == switching) {
                    return;
                }
            }

            // When both states are known, a repeat of the last state returns early; otherwise the
            // new state becomes the baseline.
            if (lastWifiState != null && wifiState != null) {
                if (lastWifiState.equals(wifiState)) {
                    return;
                } else {
                    lastWifiState = wifiState;
                }
            }

            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null || wifiState == null || wifiInfo == null) {
                Log.e("ApManagementUtils", "can NOT get ni and wifiState");
                return;
            }

            Log.e("ApManagementUtils", "mLastInfo.getSupplicantState().toString()" + lastWifiInfo.getSupplicantState().toString());
            // CONNECTING is split by whether the network being joined is the target, by BSSID or
            // quoted SSID.
            if (State.CONNECTING == wifiState) {
                if ((wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(targetBssid))
                        ||
                        (wifiInfo.getSSID() != null && wifiInfo.getSSID().equals(targetSsid))) {
                    if (null != listener)
                        listener.onSwitchState(STATE_CONNECTING, (wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "none"), wifiInfo.getSSID().replace("\"", ""));
                } else {
                    if (null != listener)
                        listener.onSwitchState(STATE_CONNECTING_OTHER, (wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "none"), wifiInfo.getSSID().replace("\"", ""));
                }
            } else if (State.CONNECTED == wifiState) {
                // the last bssid is the same with current bssid, return
                if (lastWifiInfo.getBSSID() != null && lastWifiInfo.getBSSID().equals(wifiInfo.getBSSID() == null ? "none" : wifiInfo.getBSSID())) {
                    return;
                }

                // the last bssid is different with current bssid
                // OR the current BSSID is null, report the result to the listener
                synchronized (this) {
                    switching = false;
                }
                // Either identifier suffices, so a different BSSID that has the target's SSID
                // still counts as CONNECTED.
                if ((wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(targetBssid))
                        ||
                        (wifiInfo.getSSID() != null && wifiInfo.getSSID().equals(targetSsid))) {
                    if (null != listener)
                        listener.onSwitchState(STATE_CONNECTED, (wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "none"), wifiInfo.getSSID().replace("\"", ""));
                } else {
                    if (null != listener)
                        listener.onSwitchState(STATE_FAILED, (wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "none"), wifiInfo.getSSID().replace("\"", ""));
                }
            } else if (State.DISCONNECTED == wifiState) {
                // A disconnect counts as failure only if the info still names the target and more
                // than disconnectTimeout has passed. For example, a disconnect 200 ms after
                // connect is ignored and switching stays true, while one at 800 ms reports FAILED.
                long duration = System.currentTimeMillis() - switchStartTime;
                if (((wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(targetBssid))
                        ||
                        (wifiInfo.getSSID() != null && wifiInfo.getSSID().equals(targetSsid)))
                        &&
                        duration > disconnectTimeout) {
                    synchronized (this) {
                        switching = false;
                    }
                    if (null != listener)
                        listener.onSwitchState(STATE_FAILED, (wifiInfo.getBSSID() != null ? wifiInfo.getBSSID() : "none"), wifiInfo.getSSID().replace("\"", ""));
                }
            }
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // nothing to do
        }
    }

    /**
     * A failing getScanResults is replaced by an empty list, so a pending callback still gets an
     * answer; a null result leaves the callback waiting.
     */
    private void handleScanResults() {
        try {
            scanResults = wifiManager.getScanResults();
        } catch (Exception e) {
            e.printStackTrace();
            scanResults = new ArrayList<ScanResult>();
        }
        if (scanResults != null) {
            if (scanCallback != null) {
                scanCallback.onResults(scanResults);
                scanCallback = null;
            }
        }
    }

    public void setSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    private void unregisterNetworkReceiver() {
        context.unregisterReceiver(networkStatusReceiver);
    }

    /**
     * Runs when the object is collected and unregisters both receivers; an
     * IllegalArgumentException from the first is caught so the wifi receiver is still
     * unregistered.
     */
    @Override
    protected void finalize() {
        try {
            unregisterNetworkReceiver();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        context.unregisterReceiver(wifiReceiver);
    }

    /**
     * From the broadcast-side reports, bssid is "none" when unknown and ssid has its quotes
     * stripped; switchAp passes the caller's raw values instead.
     */
    public interface SwitchListener {
        void onSwitchState(int state, String bssid, String ssid);
    }

    public interface ScanResultsCallback {
        void onResults(List<ScanResult> scanResults);
    }

    /**
     * Re-runs checkNetworkConnection on each broadcast it receives, with that broadcast's context.
     */
    public class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            checkNetworkConnection(context);
        }

    }

}
