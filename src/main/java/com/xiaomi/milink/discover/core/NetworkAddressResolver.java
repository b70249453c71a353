/*
 * Finds the local IPv4 address to use for discovery and reports its netmask through a one-element
 * array. The active connection decides the source. For Wi-Fi or Ethernet it takes the DHCP address
 * from the matching manager, converts it with JmDnsThread.intToBytes, and returns at once. If that
 * manager is missing or not enabled, or the active network is not connected, it scans the network
 * interfaces instead and reports a netmask of 0. Any exception during the lookup yields null.
 */
package com.xiaomi.milink.discover.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import mitv.network.ethernet.EthernetManager;

public class NetworkAddressResolver {
    /**
     * Index 0 of outNetmask receives the netmask, and a null array returns null before any lookup.
     */
    static InetAddress resolveLocalAddress(Context context, int[] outNetmask) {
        InetAddress address = null;
        Boolean bWifiAvailable = false;
        Boolean bEthernetAvailable = false;

        if (outNetmask == null) {
            Log.e("UDTJmDNSThread", "invalid parameter.");
            return null;
        }

        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn == null) {
                Log.w("UDTJmDNSThread", "connectivity manager is null");
                return null;
            }

            NetworkInfo activeConn = conn.getActiveNetworkInfo();
            if (activeConn == null) {
                Log.e("UDTJmDNSThread", "There is no activeConnectivity");
                return null;
            } else {
                // A network that exists but is not connected sets neither flag, so control goes
                // straight to the interface scan. A connected network of any type other than Wi-Fi
                // or Ethernet returns null.
                if (activeConn.isConnected()) {
                    switch (activeConn.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            bWifiAvailable = true;
                            Log.d("UDTJmDNSThread", "Wifi is active connectivity");
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            bEthernetAvailable = true;
                            Log.d("UDTJmDNSThread", "Ethernet is active connectivity");
                            break;
                        default:
                            Log.e("UDTJmDNSThread", "Unknown active connectivity: " + activeConn.getType());
                            return null;
                    }
                }
            }

            if (bWifiAvailable) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    Log.i("UDTJmDNSThread", "wifi manager is not ready, ignore");
                } else {
                    // A Wi-Fi link that is active but not enabled in the manager falls through to
                    // the interface scan, because the Ethernet flag is false in that case. The
                    // DHCP netmask is copied only on this path and the Ethernet one.
                    if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
                        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                        int addr = dhcpInfo.ipAddress;
                        address = InetAddress.getByAddress(JmDnsThread.intToBytes(addr));
                        outNetmask[0] = dhcpInfo.netmask;
                        Log.d("UDTJmDNSThread", "get wifi IP: " + address);
                        return address;
                    } else {
                        Log.i("UDTJmDNSThread", "wifi not enabled, ignore");
                    }
                }
            }

            if (bEthernetAvailable) {
                EthernetManager ethernetManager = EthernetManager.getInstance();
                if (ethernetManager == null) {
                    Log.i("UDTJmDNSThread", "ethernet manager is not ready, ignore");
                } else {
                    // state 2: ethernet enabled
                    if (2 == ethernetManager.getState()) {
                        DhcpInfo dhcpInfo = ethernetManager.getDhcpInfo();
                        int addr = dhcpInfo.ipAddress;
                        address = InetAddress.getByAddress(JmDnsThread.intToBytes(addr));
                        outNetmask[0] = dhcpInfo.netmask;
                        Log.d("UDTJmDNSThread", "get ethernet IP:" + address);
                        return address;
                    } else {
                        Log.i("UDTJmDNSThread", "ethernet not enabled, ignore");
                    }
                }
            }

            // The inner break leaves only the address loop of the current interface, so the scan
            // goes on. The result is the first IPv4 address of the last non-loopback interface
            // that has one, and IPv6 addresses are logged and skipped.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                Log.d("UDTJmDNSThread", "DisplayName:" + nif.getDisplayName());
                Log.d("UDTJmDNSThread", "Name:" + nif.getName());
                if (!nif.isLoopback()) {
                    Enumeration<InetAddress> addresses = nif.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress inetAddress = addresses.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            address = inetAddress;
                            Log.d("UDTJmDNSThread", "IP:" + address.getHostAddress());
                            // take the first IPv4 address of this interface
                            break;
                        } else if (inetAddress instanceof Inet6Address) {
                            Log.d("UDTJmDNSThread", "IPv6:" + inetAddress.getHostAddress());
                        } else {
                            Log.w("UDTJmDNSThread", "invalid ip");
                        }
                    }
                }
            }

            Log.d("UDTJmDNSThread", "IP: " + address);
            // A netmask of 0 marks an address found by the scan rather than from DHCP. The address
            // stays null if no interface carried an IPv4 address.
            outNetmask[0] = 0;
        } catch (Exception e) {
            e.printStackTrace();
            address = null;
        }
        return address;
    }
}
