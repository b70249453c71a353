/*
 * Finds the local IPv4 address for discovery and writes its netmask into a one-element array. When
 * Wi-Fi is the connected active network and WifiManager reports it enabled, the DHCP address,
 * converted with JmDnsThread.intToBytes, is returned directly along with its netmask. Every other
 * case that does not return null early, including an active Ethernet link, is resolved by scanning
 * network interfaces with a netmask of 0. Exceptions during the lookup yield null.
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

public class WifiAddressResolver {
    /**
     * A null outNetmask returns null before any lookup. Otherwise index 0 is written on the Wi-Fi
     * path and at the end of the scan.
     */
    static InetAddress resolveLocalAddress(Context context, int[] outNetmask) {
        InetAddress address = null;
        Boolean bWifiAvailable = false;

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
                if (activeConn.isConnected()) {
                    switch (activeConn.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            bWifiAvailable = true;
                            Log.d("UDTJmDNSThread", "Wifi is active connectivity");
                            break;
                        // Ethernet is accepted rather than rejected like other types, but it sets
                        // no flag, so it is resolved by the interface scan below.
                        case ConnectivityManager.TYPE_ETHERNET:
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
                    // Wi-Fi that is active but not enabled here falls through to the scan instead
                    // of returning null.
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

            // The break exits only this interface's address loop, so a later non-loopback
            // interface with an IPv4 address replaces an earlier one. Loopback interfaces are
            // skipped entirely.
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
            // A value of 0 means no DHCP netmask was available. The address is null if no
            // interface had an IPv4 address.
            outNetmask[0] = 0;
        } catch (Exception e) {
            e.printStackTrace();
            address = null;
        }
        return address;
    }
}
