/*
 * Finds this device's IP address for whichever network is active. On Wi-Fi the address comes from
 * WifiManager. On Ethernet it scans interfaces whose names contain eth or usbnet. Other connected
 * types take the first IPv4 address on any non-loopback interface. When nothing is connected but a
 * hotspot is running, it scans interfaces named wlan0, eth0 or ap0. The lookups return null
 * instead of throwing when no address is found. Also reports the Wi-Fi BSSID and the Wi-Fi
 * connection state.
 */
package net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
    private static String TAG = "DKNetworkUtils";

    /**
     * Keeps the last matching address, so with several matches, later interfaces or addresses
     * overwrite earlier ones, and IPv6 addresses count too. Returns null when none match or
     * interfaces cannot be listed.
     */
    public static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface
                    .getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress1 = enumIpAddr.nextElement();
                    if (!inetAddress1.isLoopbackAddress()) {
                        if (netI.getDisplayName().contains("wlan0") ||
                                netI.getDisplayName().contains("eth0") ||
                                netI.getDisplayName().contains("ap0")) {
                            inetAddress = inetAddress1;
                        }
                    }
                    new StringBuilder("Interface Name ").append(netI.getDisplayName());
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * Returns the first IPv4 address on a non-loopback interface whose lowercase name contains
     * usbnet or eth. IPv6 addresses are skipped; other address types log a warning and are skipped
     * too.
     */
    private static String getEthernetIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                new StringBuilder("DisplayName:").append(networkInterface.getDisplayName());
                new StringBuilder("Name:").append(networkInterface.getName());
                String displayName = networkInterface.getName().toLowerCase();
                if (!networkInterface.isLoopback() && (displayName.contains("usbnet") || displayName.contains("eth"))) {
                    Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            String ip = inetAddress.getHostAddress();
                            new StringBuilder("\tIP:").append(ip);
                            return ip;
                        } else if (inetAddress instanceof Inet6Address) {
                            new StringBuilder("\tIPv6:").append(inetAddress.getHostAddress());
                            continue;
                        }
                        Log.w(TAG, "\tinvalid ip");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same scan as getEthernetIp without the name filter, so the first IPv4 address on any
     * non-loopback interface wins, in the order NetworkInterface lists them.
     */
    private static String getFallbackIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                new StringBuilder("DisplayName:").append(networkInterface.getDisplayName());
                new StringBuilder("Name:").append(networkInterface.getName());
                if (!networkInterface.isLoopback()) {
                    Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            String ip = inetAddress.getHostAddress();
                            new StringBuilder("IP:").append(ip);
                            return ip;
                        } else if (inetAddress instanceof Inet6Address) {
                            new StringBuilder("IPv6:").append(inetAddress.getHostAddress());
                            continue;
                        }
                        Log.w(TAG, "invalid ip");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when nothing is connected and no hotspot is running, or when any lookup throws.
     */
    public static String getActiveNetworkIp(Context context) {
        String ip = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                switch(activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        ip = getWifiIp(context);
                        new StringBuilder("Wifi is active connectivity: ").append(ip);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        ip = getEthernetIp(context);
                        new StringBuilder("Ethernet is active connectivity: ").append(ip);
                        break;
                    default:
                        ip = getFallbackIp();
                        new StringBuilder("Unknown active connectivity: ").append(activeNetwork.getType())
                                .append(" ip: ").append(ip);
                }
            } else if (isWifiApActive(context)) {
                    // With no host name, InetAddress.toString gives a slash and the address, so
                    // removing the slash leaves the bare address. If no address was found, the
                    // null dereference is caught and null is returned.
                    ip = NetworkUtils.getLocalInetAddress().toString();
                    ip = ip.replace("/", "");
                    new StringBuilder("AP mode is active connectivity: ").append(ip);
            } else {
                Log.e(TAG, "There is no activeConnectivity");
            }
            return ip;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when there is no connection info or no BSSID.
     */
    public static String getWifiBssid(Context context){
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (info != null && info.getBSSID() != null) {
            info.getBSSID();
            return info.getBSSID();
        }
        return null;
    }

    /**
     * Only answers while Wi-Fi is enabled; returns null if the manager is missing or Wi-Fi is off.
     */
    public static String getWifiIp(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null && WifiManager.WIFI_STATE_ENABLED == wifiMgr.getWifiState()) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            return intToIpString(ip);
        }
        return null;
    }

    /**
     * The int holds the first octet in its lowest byte, so 0x0101A8C0 prints as 192.168.1.1.
     */
    private static String intToIpString(int ip) {
        return String.format("%d.%d.%d.%d",
                (ip & 0xff), (ip >> 8 & 0xff),
                (ip >> 16 & 0xff), (ip >> 24 & 0xff));
    }

    /**
     * isWifiApEnabled is reached by reflection because it is not part of the public WifiManager
     * API. Any failure to find or call it counts as no hotspot.
     */
    private static boolean isWifiApActive(Context context) {
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method method = wifiMgr.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiMgr);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports only the Wi-Fi network's state, whether or not another network is the active one.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnected();
    }

}
