package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.evlerio.mdnssd.listener.upnp.QuasanixClient;
import com.evlerio.mdnssd.listener.upnp.Device2;

import java.net.InetAddress;

/**
 * Checks on a background thread whether a typed IP address is reachable and, if so, starts a
 * QuasanixClient verification of that host; outcomes reach the static listener through
 * ReachabilityChecker and MdnsDeviceListener.
 */
public class IpInputManager {
    static String LOG_TAG = "IPInputManager";

    private static boolean running = false;
    static DeviceSearchListener listener = null;

    public static void checkIpReachable(String ip, DeviceSearchListener listener_) {
        if (ip == null || ip.isEmpty() || ip.length() < 7){
            Log.i(LOG_TAG, "invalide ip, skip");
        } else if (running){
            Log.i(LOG_TAG, " running, wait pls");
        } else {
            // Each accepted call replaces the listener shared by both callback classes.
            listener = listener_;
            Thread t = new Thread(new ReachabilityChecker(ip));
            t.start();
        }
    }

    static boolean isReachable2(String ip) {
        boolean r = false;
        try {
            InetAddress address = InetAddress.getByName(ip);
            // Waits up to 1000 ms; any exception, including an unresolvable name, yields false.
            r =  address.isReachable(1000);
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(LOG_TAG, "ip: " + ip + " Reachable? " + r);
        return r;
    }

    /**
     * Returns -2 in every case; found devices arrive only through MdnsDeviceListener.
     */
    protected static int browseMdns(String ip, int port) {
        QuasanixClient client = new QuasanixClient(new Device2(ip, port), new MdnsDeviceListener());
        client.verify();

        return -2;
    }

}
