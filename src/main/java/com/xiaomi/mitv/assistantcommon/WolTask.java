package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class WolTask implements Runnable {
    final WolManager wol;
    final WolCallback callback;
    final String mac;
    final String key;
    final boolean screenOn;
    final String ip;

    WolTask(WolManager wolmanager, WolCallback wolcallback, String s, String s1, boolean flag, String s2) {
        super();
        wol = wolmanager;
        callback = wolcallback;
        mac = s;
        key = s1;
        screenOn = flag;
        ip = s2;
    }

    @Override
    public void run() {
        wol.handler.post(new WolStartedTask(this));
        // Each colon-separated part is parsed as hex, so "AA:BB:CC:DD:EE:FF" gives six bytes from
        // 0xAA to 0xFF. A part that fails to parse is logged and leaves its byte at 0.
        String as[] = mac.split(":");
        byte abyte0[] = new byte[6];
        for (int i = 0; i < as.length; i++)
            try {
                abyte0[i] = (byte) Integer.parseInt(as[i], 16);
            } catch (Exception exception) {
                Log.e("WOLManager", (new StringBuilder()).append("Exception: ").append(exception.toString()).toString());
            }

        // encodeMacWithKey receives the split string parts, not the parsed bytes; six bytes of its
        // result are copied into each later block.
        byte abyte1[] = wol.encodeMacWithKey(as, key);
        // Magic packet: six 0xff bytes, then the plain MAC, then the key-encoded MAC repeated
        byte abyte2[] = new byte[102];
        // ORing 255 into a zeroed byte sets it to 0xff, so bytes 0 to 5 form the header.
        abyte2[0] |= 255;
        abyte2[1] |= 255;
        abyte2[2] |= 255;
        abyte2[3] |= 255;
        abyte2[4] |= 255;
        abyte2[5] |= 255;
        // i is the last 6-byte block filled. With 15, blocks 2 to 15 cover bytes 12 to 95 and
        // bytes 96 to 101 stay zero. With 16, when screenOn, block 16 ends at byte 101, exactly
        // filling the 102-byte buffer.
        byte i = 15;
        if (screenOn)
            i = 16;
        // Block 1, bytes 6 to 11, holds the parsed MAC.
        System.arraycopy(abyte0, 0, abyte2, 6, 6);
        for (int j = 2; j <= i; j++)
            System.arraycopy(abyte1, 0, abyte2, j * 6, 6);

        InetAddress inetaddress = null;
        try {
            inetaddress = InetAddress.getByName("255.255.255.255");
        } catch (Exception exception4) {
            Log.e("WOLManager", (new StringBuilder()).append("Exception: ").append(exception4.toString()).toString());
        }
        DatagramPacket datagrampacket = new DatagramPacket(abyte2, abyte2.length, inetaddress, 40000);
        DatagramSocket datagramsocket = null;
        try {
            datagramsocket = new DatagramSocket();
        } catch (Exception exception3) {
            Log.e("WOLManager", (new StringBuilder()).append("Exception: ").append(exception3.toString()).toString());
            exception3.printStackTrace();
        }
        // The loop stops after 20 rounds or at once if no socket was created. At worst that is 100
        // sends and 10 s of sleeping before failure, plus the time taken by the reachability
        // checks.
        for (int k = 0; datagramsocket != null && k < 20; k++) {
            Log.i("WOLManager", (new StringBuilder()).append("send package").append(k).toString());
            for (int l = 0; l < 5; l++) {
                try {
                    datagramsocket.send(datagrampacket);
                } catch (Exception exception1) {
                    Log.e("WOLManager", (new StringBuilder()).append("Exception: ").append(exception1.toString()).toString());
                    exception1.printStackTrace();
                }
                try {
                    Thread.sleep(100L);
                } catch (Exception exception2) {
                    Log.e("WOLManager", (new StringBuilder()).append("Exception: ").append(exception2.toString()).toString());
                }
            }
            boolean flag;
            // The reachability test depends on screenOn: isServerReachable on the manager when i
            // is 16, the static isHostReachable otherwise. Both receive ip.
            if (i == 16)
                flag = !wol.isServerReachable(ip);
            else
                flag = !WolManager.isHostReachable(ip);
            // flag is true when the host is unreachable, so this branch runs on success.
            if (!flag) {
                Log.e("WOLManager", "Ping Success!!!, return");
                wol.handler.post(new WolSuccessTask(this));
                if (datagramsocket != null)
                    datagramsocket.close();
                return;
            } else {
                Log.e("WOLManager", "Ping Failed!!!, continue");
            }
        }

        // Reached after all 20 rounds fail or when no socket could be created.
        wol.handler.post(new WolFailedTask(this));
        Log.e("WOLManager", "Wake online Failed!");
        if (datagramsocket != null)
            datagramsocket.close();
    }
}
