/*
 * Static helpers for device network details: a device name from system settings, conversion
 * between IPv4 addresses and ints, a check for an optional ethernet manager class, and an ethernet
 * interface's MAC address.
 */
package com.xiaomi.milink.udt.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {
    private static final String TAG = NetworkUtils.class.getName();

    public static final String getDeviceName(Context context) {
        // Falls back to a fixed default name when the system setting is absent.
        String deviceName = Settings.System.getString(context.getContentResolver(), "dk_device_name");
        if (deviceName != null) {
            return deviceName;
        }
        return "MiBox";
    }

    public static final InetAddress intToAddress(int addr) {
        try {
            // The most significant byte becomes the first octet, so 0xC0A80001 gives 192.168.0.1.
            return InetAddress.getByAddress(new byte[]{(byte) ((addr >> 24) & 255), (byte) ((addr >> 16) & 255), (byte) ((addr >> 8) & 255), (byte) (addr & 255)});
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.toString());
            return null;
        }
    }

    public static final int addressToInt(InetAddress addr) {
        byte[] m_ip_addr_array = addr.getAddress();
        int addr_int = (m_ip_addr_array[3] & 255) | 0 | ((m_ip_addr_array[1] & 255) << 16) | ((m_ip_addr_array[0] & 255) << 24) | ((m_ip_addr_array[2] & 255) << 8);
        return addr_int;
    }

    public static final boolean hasEthernetManager() {
        boolean hasEthernetManager = false;
        try {
            // Class.forName either returns a class or throws, so this is true only when the class
            // loads.
            if (Class.forName("mitv.network.ethernet.EthernetManager") != null) {
                hasEthernetManager = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return hasEthernetManager;
    }

    public static final String getEthernetMacAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                // Interfaces without a hardware address are skipped, and null is returned if none
                // matches or any exception occurs.
                if (nif.getName().toLowerCase().contains("eth")) {
                    byte[] macb = nif.getHardwareAddress();
                    StringBuilder res1 = new StringBuilder();
                    if (macb != null) {
                        int i = 0;
                        while (i < macb.length) {
                            if (i > 0) {
                                res1.append(":");
                            }
                            // A Byte formats as unsigned two-digit lowercase hex, so bytes 0x00
                            // and 0xFA give "00:fa".
                            res1.append(String.format("%1$02x", Byte.valueOf(macb[i])));
                            i++;
                        }
                        return res1.toString();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.toString());
        }
        return null;
    }
}
