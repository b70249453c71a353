/*
 * Wakes a device by broadcasting a wake packet over UDP, then checks whether the device answers.
 * wake checks its arguments, then on a new thread builds a 102-byte packet from the MAC text and
 * from bytes buildMacBytes derives from deviceid. It sends that packet in bursts of five and after
 * each burst probes the host, by a TCP connect when screenOn is true and by isReachable otherwise,
 * for at most 20 rounds. WolStateListener callbacks are posted to handler, so they run on the
 * looper of the thread that created the WolManager.
 */
package com.xiaomi.mitv.assistantcommon;

import android.os.Handler;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class WolManager {
    /**
     * Binds to the Looper of the constructing thread, so a WolManager must be created on a thread
     * that has one.
     */
    Handler handler = new Handler();

    public interface WolStateListener {
        void onWakeSuccess();
        void onWakeFailed();
        void onWakeStart();
    }


    /**
     * Blocks for up to 500 ms. Any exception, such as an unresolvable name, is printed and counted
     * as unreachable.
     */
    public static boolean isHostReachable(String ip) {
        boolean result = false;

        try {
            InetAddress serverAddr = InetAddress.getByName(ip);
            result = serverAddr.isReachable(500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new StringBuilder().append("ip: ").append(ip).append(" Reachable? ").append(result);

        return result;
    }

    /**
     * Starts a non-blocking connect to port 6095 and polls finishConnect at most 10 times, 50 ms
     * apart, so it waits about 500 ms. A refused connection throws from finishConnect and ends in
     * the catch, which returns false.
     */
    public boolean isTcpReachable(String ip) {
        int count = 0;
        SocketChannel socketChannel = null;
        try {
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);
            socketChannel.connect(new InetSocketAddress(ip, 6095));
            while (count < 10 && !socketChannel.finishConnect()) {
                count++;
                Thread.sleep(50);
            }
            socketChannel.close();

        } catch (Exception e) {
            Log.e("WOLManager", "Exception: " + e.toString());
            e.printStackTrace();
            if (socketChannel != null) {
                try {
                    socketChannel.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
        // count reaches 10 only when the connection never finished within the polling window.
        if (count == 10)
            return false;
        else return true;
    }

    /**
     * Adds did, the hex value of characters 6–7 of strdid, to each of the first six hex octets,
     * and the byte cast keeps the low 8 bits. For example "F0" (240) plus did 0x20 (32) gives 272,
     * which is stored as 0x10. Returns null if there are fewer than six octets or strdid has fewer
     * than 2 characters. If parsing throws, bytes not yet set stay 0 and the array is still
     * returned.
     */
    private byte[] buildMacBytes(String[] macStr, String strdid) {
        if (macStr == null || macStr.length < 6) {
            Log.w("WOLManager", "invalide mac");
            return null;
        }

        if (strdid == null || strdid.isEmpty() || strdid.length() < 2) {
            Log.w("WOLManager", "invalide did");
            return null;
        }

        {
            byte[] macBytes = new byte[6];
            try {
                int did = Integer.parseInt(strdid.substring(6, 8), 16);
                int i, j;
                for (i = 0; i < 6; i++) {
                    j = Integer.parseInt(macStr[i], 16);
                    macBytes[i] = (byte) (j + did);
                }
            } catch (Exception e) {
                Log.e("WOLManager", "Exception: " + e.toString());
            }

            StringBuilder sb2 = new StringBuilder();
            for (int k = 0; k < 6; k++) {
                sb2.append(String.format("%1$02x", macBytes[k]));
            }

            new StringBuilder().append("client result: ").append(sb2.toString());
            return macBytes;
        }

    }

    /**
     * Returns at once; the work happens on a new thread. A null ip, usingmac or deviceid stops it
     * before any callback, and listener may be null.
     */
    public void wake(final String ip, final String usingmac, final boolean screenOn, final String deviceid, final WolStateListener listener) {
        int sleepTime = 100;
        new StringBuilder().append("wol: ").append(ip).append(" screenOn? ").append(screenOn);
        if (ip == null) {
            Log.e("WOLManager", "ip in null");
            return;
        }
        if (usingmac == null) {
            Log.e("WOLManager", "usingmac is null");
            return;
        }
        if (deviceid == null) {
            Log.e("WOLManager", "key is null");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts from this one thread to one handler run in order, so onWakeStart always
                // comes before the final success or failure callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onWakeStart();
                    }
                });

                String[] words = usingmac.split(":");//按:分割所有字符放到words数组
                byte[] bytes = new byte[6];//申明一个字节数组，长度为6
                // Each colon-separated word is parsed as hex. An unparseable word becomes 0, and
                // the byte cast keeps only the low 8 bits.
                for (int i = 0; i < words.length; i++) {
                    int n = 0;
                    try {
                        n = Integer.parseInt(words[i], 16);
                    } catch (Exception e) {
                        Log.e("WOLManager", "Exception: " + e.toString());
                        n = 0;
                    }

                    bytes[i] = (byte) n; //强制转换成byte类型，转换的时候可能会损失精度
                }

                // Null when the MAC has fewer than six words or the id is too short; then only the
                // single MAC copy goes into the packet.
                byte[] deviceidBytes = buildMacBytes(words, deviceid);

                // 102 bytes hold 6 bytes of 0xFF followed by 16 blocks of 6 bytes. The real MAC
                // goes at offset 6. The derived bytes fill blocks 2 through lastBlock: 15 leaves the
                // final block (offsets 96–101) zero, while 16 fills it. If no derived bytes exist,
                // only the one MAC copy is present.
                int packageSize = 102;
                byte[] packet = new byte[packageSize];
                int i = 0;
                while (i < 6) {
                    // ORing with 255 sets each of the first six bytes to 0xFF, the packet's
                    // leading marker.
                    packet[i] = (byte) (packet[i] | 255);
                    ++i;
                }

                int lastBlock = 15;
                if (screenOn) {
                    lastBlock = 16;
                }

                System.arraycopy(bytes, 0, packet, 6, bytes.length);
                if (deviceidBytes != null) {
                    for (int k = 2; k <= lastBlock; ++k) {
                        System.arraycopy(deviceidBytes, 0, packet, k * bytes.length, bytes.length);
                    }
                }

                InetAddress inetAddress = null;
                try {
                    // The system property "tvassistant.wol.address" can point the broadcast at
                    // another address, such as the loopback interface.
                    inetAddress = InetAddress.getByName(System.getProperty("tvassistant.wol.address", "255.255.255.255"));
                } catch (Exception e) {
                    Log.e("WOLManager", "Exception: " + e.toString());
                }

                DatagramPacket datagramPacket = new DatagramPacket(packet, packet.length, inetAddress, 40000);
                DatagramSocket datagramSocket = null;
                try {
                    // If the socket cannot be created the send loop is skipped, onLine stays
                    // false, and onWakeFailed is posted.
                    datagramSocket = new DatagramSocket();
                } catch (Exception e) {
                    Log.e("WOLManager", "Exception: " + e.toString());
                    e.printStackTrace();
                }

                // At most 20 rounds. Each round spends about 500 ms sending five packets 100 ms
                // apart plus up to about 500 ms probing, so a failed wake takes roughly 20 s.
                int times = 0;
                boolean onLine = false;
                while (datagramSocket != null) {
                    if (times >= 20)    break;

                    new StringBuilder().append("send package").append(times);
                    int sent = 0;
                    while (sent < 5) {

                        try {
                            datagramSocket.send(datagramPacket);
                        } catch (Exception e) {
                            Log.e("WOLManager", "Exception: " + e.toString());
                            e.printStackTrace();
                        }

                        try {
                            Thread.sleep(sleepTime);
                        } catch (Exception e) {
                            Log.e("WOLManager", "Exception: " + e.toString());
                        }
                        ++sent;
                    }

                    // screenOn chooses the probe: a TCP connect to port 6095 when true, the
                    // isReachable check otherwise.
                    if(screenOn) {
                        if(isTcpReachable(ip)){
                            onLine = true;
                            break;
                        }
                    }
                    else {
                        if (isHostReachable(ip)) {
                            onLine = true;
                            break;
                        }
                    }

                    Log.e("WOLManager", "Ping Failed!!!, continue");
                    ++times;
                }

                // Reached when all 20 rounds fail or no socket was made; the failure is posted to
                // the listener and any socket is closed.
                if (!onLine) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onWakeFailed();
                        }
                    });

                    Log.e("WOLManager", "Wake online Failed!");
                    if(datagramSocket != null)
                        datagramSocket.close();
                } else {
                    Log.e("WOLManager", "Ping Success!!!, return");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onWakeSuccess();
                        }
                    });

                    datagramSocket.close();
                    return;
                }
            }
        }).start();
    }
}
