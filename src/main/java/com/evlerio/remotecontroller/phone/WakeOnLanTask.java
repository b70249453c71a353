/*
 * Sends Wake-on-LAN magic packets for one MAC address as UDP broadcasts. It repeats in rounds
 * until the target host passes the reachability check, the service stops running, or 20 rounds
 * have passed. Each round sends five packets 100 ms apart, so at most 100 packets go out.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class WakeOnLanTask implements Runnable {
    final String macAddress;
    final String host;
    final RCClientService service;

    WakeOnLanTask(final RCClientService service, final String macAddress, final String host) {
        this.service = service;
        this.macAddress = macAddress;
        this.host = host;
    }

    @Override
    public void run() {
        byte[] macBytes = new byte[6];
        // The address is expected as colon-separated hex octets. A part that fails to parse
        // becomes 0, and with fewer than six parts the remaining bytes stay 0.
        final String[] hex = macAddress.split(":");

        for (int i = 0; i < hex.length; i++) {
            int temp = 0;
            try {
                temp = Integer.parseInt(hex[i], 16);
            } catch (Exception e) {
                Logger.error("RCClientService", "Exception: " + e.toString());
            }
            macBytes[i] = (byte)temp;
        }
        // For a 6-byte MAC this is 6 + 16 * 6 = 102 bytes: six 0xFF bytes followed by sixteen
        // copies of the address.
        byte[] bytes = new byte[6 + 16 * macBytes.length];

        // Inject magic packet
        bytes[0] |= 0xFF;
        bytes[1] |= 0xFF;
        bytes[2] |= 0xFF;
        bytes[3] |= 0xFF;
        bytes[4] |= 0xFF;
        bytes[5] |= 0xFF;

        // Inject mac address
        for (int i = 1; i <= 16; i++) {
            // Copy i lands at offset i * 6, so the sixteen copies fill bytes 6 through 101, right
            // after the 0xFF prefix.
            System.arraycopy(macBytes, 0, bytes, i * 6, 6);
        }

        InetAddress address = null;
        try {
            // If resolving the broadcast address throws, address stays null and the error is only
            // logged.
            address = InetAddress.getByName("255.255.255.255");
        } catch (Exception e) {
            Logger.error("RCClientService", "Exception: " + e.toString());
        }
        DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address, 40000);
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
        } catch (Exception e) {
            Logger.error("RCClientService", "Exception: " + e.toString());
            e.printStackTrace();
        }

        int retryTimes = 0;
        // If socket creation failed, the loop is skipped entirely. The running flag is checked per
        // round and per send, so a stop ends sending after at most the current sleep or
        // reachability check.
        while (RCClientService.running.get() && socket != null) {
            if (retryTimes >= 20) {
                break;
            }

            int count = 0;
            while (RCClientService.running.get() && count++ < 5) {
                try {
                    socket.send(packet);
                } catch (Exception e) {
                    Logger.error("RCClientService", "Exception: " + e.toString());
                    e.printStackTrace();
                }

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Logger.error("RCClientService", "Exception: " + e.toString());
                }
            }

            if (true == RCClientService.isServerReachable(host)) {
                break;
            }
            retryTimes++;
        }
        if (socket != null) {
            socket.close();
        }
    }
}
