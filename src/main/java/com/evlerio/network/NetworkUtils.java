/*
 * Static helpers that find this Android device's local addresses and link details. getActiveIp is
 * the main entry: it asks the connectivity service for the active network and, by its type, picks
 * getWifiIp, getEthernetIp or getFirstIpv4Address, falling back to getLocalAddress when no network
 * is connected but a Wi-Fi hotspot is on. The interface scanners walk java.net.NetworkInterface
 * enumerations, while getMacByIp reads the kernel ARP table file. The scanners, getActiveIp and
 * isWifiApActive catch their exceptions and return null or false, and getMacByIp can throw
 * IOException.
 */
package com.evlerio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
    /**
     * Log tag used by every method here except getWifiBssid, which logs under its own literal.
     */
    private static String tag = "DKNetworkUtils";

    /**
     * Takes the least-significant byte as the first octet, and each shift is masked with 0xff so
     * sign extension never leaks in; e.g. 0x0101A8C0 gives 192.168.1.1.
     */
    private static String intToIp(int ipAddress) {

        return String.format(
                "%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

    /*Get wifi connection ip address*/
    public static String getWifiIp(Context context) {
        // Yields null unless the Wi-Fi service exists and is exactly in WIFI_STATE_ENABLED, so
        // transitional states such as enabling also give null.
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            Log.i(tag, "wifi manager is not ready, ignore");
        } else if (WifiManager.WIFI_STATE_ENABLED == manager.getWifiState()) {
            WifiInfo info = manager.getConnectionInfo();
            return intToIp(info.getIpAddress());
        } else {
            Log.i(tag, "wifi not enabled, ignore");
        }
        return null;
    }

    /*Get Mac for bounded device*/
    public static String getMacByIp(String ip) throws IOException {
        // A null ip returns null at once; otherwise the table is scanned up to three times, one
        // second apart.
        if (ip != null) {
            for (int i = 0; ; ) {
                // The kernel ARP table's rows split on runs of spaces into IP address, hardware
                // type, flags, hardware address, mask and device.
                BufferedReader br = new BufferedReader(new FileReader(new File("/proc/net/arp")));
                String line = null;

                // wait until the arp table has content
                while ((line = br.readLine()) == null) {
                    // Each empty read closes the file and reopens it after a one-second pause;
                    // this wait has no attempt limit, unlike the scan below.
                    br.close();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    br = new BufferedReader(new FileReader(new File("/proc/net/arp")));
                }

                // A do-while is needed because the wait loop above already consumed the first
                // line.
                do {
                    String[] splitted = line.split("[ ]+");

                    // Skips the header row; matches needs the whole first token to equal IP.
                    if (splitted[0].matches("IP")) {
                        continue;
                    }

                    // The first column is compared case-insensitively, and index 3, the hardware
                    // address column, is returned.
                    if (splitted[0].equalsIgnoreCase(ip)) {
                        Log.d(tag, "found the mac: " + splitted[3]);
                        br.close();
                        return splitted[3];
                    }
                } while ((line = br.readLine()) != null);

                br.close();
                // Pre-increment gives i = 1, 2, 3 after the first, second and third failed scans,
                // so the third failure breaks out: three scans with two sleeps between them.
                if (++i > 2) {
                    Log.e(tag, "failed to find mac for ip: " + ip);
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Keeps the last non-loopback address on an interface whose display name contains wlan0, eth0
     * or ap0, because later matches overwrite earlier ones; an IPv6 address listed after an IPv4
     * one therefore wins. Returns null if nothing matches or listing fails.
     */
    public static InetAddress getLocalAddress() {
        InetAddress ret = null;

        try {
            Enumeration<NetworkInterface> eni = NetworkInterface.getNetworkInterfaces();
            while (eni.hasMoreElements()) {
                NetworkInterface ni = eni.nextElement();
                Enumeration<InetAddress> eia = ni.getInetAddresses();
                while (eia.hasMoreElements()) {
                    InetAddress ia = eia.nextElement();

                    if (!ia.isLoopbackAddress()) {
                        if (ni.getDisplayName().contains("wlan0") || ni.getDisplayName()
                                .contains("eth0") || ni.getDisplayName().contains("ap0")) {
                            ret = ia;
                        }
                    }
                    // Logs the interface once per address, whether or not that address was kept.
                    Log.i(tag, "Interface Name " + ni.getDisplayName());
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the first IPv4 address of the first non-loopback interface, in enumeration order,
     * that has one; IPv6 addresses are only logged. Any exception ends the search with null.
     */
    private static String getFirstIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Log.d(tag, "DisplayName:" + intf.getDisplayName());
                Log.d(tag, "Name:" + intf.getName());
                if (!intf.isLoopback()) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                         enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            String ip = inetAddress.getHostAddress();
                            Log.d(tag, "IP:" + ip);
                            return ip;
                        } else if (inetAddress instanceof Inet6Address) {
                            Log.d(tag, "IPv6:" + inetAddress.getHostAddress());
                        } else {
                            Log.w(tag, "invalid ip");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /*Get the local ip of the active connection*/
    public static String getActiveIp(Context context) {
        // Stays null unless a branch below finds an address; any exception, such as a missing
        // connectivity service, is caught and also leaves null.
        String localIp = null;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                if (isWifiApActive(context)) {
                    localIp = getLocalAddress().toString().replace("/", "");
                    Log.i(tag, "AP mode is active connectivity: " + localIp);
                } else {
                    Log.e(tag, "There is no activeConnectivity");
                }
            } else {
                int netType = ni.getType();
                switch (netType) {
                    case ConnectivityManager.TYPE_WIFI:
                        localIp = NetworkUtils.getWifiIp(context);
                        Log.i(tag, "Wifi is active connectivity: " + localIp);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        localIp = NetworkUtils.getEthernetIp(context);
                        Log.i(tag, "Ethernet is active connectivity: " + localIp);
                        break;
                    default:
                        // Other types, such as mobile data, fall back to the first IPv4 address on
                        // any non-loopback interface.
                        localIp = NetworkUtils.getFirstIpv4Address();
                        Log.i(tag, "Unknown active connectivity: " + netType + " ip: " + localIp);
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return localIp;
    }

    /**
     * Reads the Wi-Fi entry's connected state, whichever network is active.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    /**
     * Returns null when there is no connection info or it has no BSSID.
     */
    public static String getWifiBssid(Context context) {
        WifiManager wifiMan =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();

        String apBssid = null;
        if (wifiInf != null && wifiInf.getBSSID() != null) {
            Log.d("AP MAC: ", wifiInf.getBSSID());
            apBssid = wifiInf.getBSSID();
        }

        return apBssid;
    }

    /**
     * Like getFirstIpv4Address, but only interfaces whose lower-cased name contains usbnet or eth
     * are searched.
     */
    private static String getEthernetIp(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Log.d(tag, "DisplayName:" + intf.getDisplayName());
                Log.d(tag, "Name:" + intf.getName());
                String nameId = intf.getName().toLowerCase();
                if (!intf.isLoopback() && (nameId.contains("usbnet") || nameId.contains("eth"))) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                         enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            String ip = inetAddress.getHostAddress();
                            Log.i(tag, "\tIP:" + ip);
                            return ip;
                        } else if (inetAddress instanceof Inet6Address) {
                            Log.i(tag, "\tIPv6:" + inetAddress.getHostAddress());
                        } else {
                            Log.w(tag, "\tinvalid ip");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up isWifiApEnabled as a public method of the manager's runtime class and calls it; a
     * missing method, a null result or any other exception gives false.
     */
    private static boolean isWifiApActive(Context context) {
        try {
            WifiManager wifiManager =
                    (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method m = wifiManager.getClass().getMethod("isWifiApEnabled");
            m.setAccessible(true);
            return (Boolean) m.invoke(wifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return false;
    }
}
