/*
 * Passes a Wi-Fi name, password and token to another device by turning a byte message into a
 * series of hidden Wi-Fi networks whose SSIDs carry the data. Each network is added to the phone's
 * configured list and scanned for repeatedly. sendWifiInfo drives the flow: clear old "xmkl"
 * entries, send a one-field SET message once, clear again, then send the loaded ssid and password
 * with the token for four rounds. encodeFields writes length-prefixed fields, splitIntoPackets
 * cuts them into SSID-sized packets with an 8-byte header, and createWifiConfig wraps each packet.
 * The call blocks, and the shared stopped flag lets another thread end the scan loops early.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.xiaomi.milink.udt.api.CryptManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 快连直连发送wifi信息的实现
 * sendWifiInfo()可以阻塞调用，可独立使用
 */
public class FastLinkWifiSender {
    private final Context context;
    private WifiManager wifiManager;
    private Map<String, TreeSet<Object>> networkSets;
    /**
     * Volatile so that a stop() from another thread is seen by the loops in sendPackets.
     */
    private volatile boolean stopped;

    public FastLinkWifiSender(Context context) {
        networkSets = new HashMap<>();
        stopped = false;
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    // 查找名字为{ssid}的Wifi配置
    private WifiConfiguration findNetworkBySsid(String ssid) {
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks == null) {
            return null;
        }

        for (WifiConfiguration i : networks) {
            final String sb = "SSID has " + i.SSID;
            // Configured SSIDs are stored in quotes, so the quoted form is compared; null when the
            // list is null or nothing matches.
            if (i.SSID.equals("\"" + ssid + "\"")) {
                return i;
            }
        }

        return null;
    }

    // 输出数组内容
    private void logBytes(byte[] data) {
        StringBuilder sbc, sbh;

        sbc = new StringBuilder();
        sbh = new StringBuilder();
        sbc.append("Dump ");
        sbh.append("Dump ");
        for (int i = 0; i < data.length; i++) {
            sbc.append(String.format("  %c", (char)data[i]));
            sbh.append(String.format(" %02x", data[i]));
        }
    }

    // 构造查询命令构造
    private byte[] buildSetRequest() {
        ArrayList<String> fields = new ArrayList<>();
        fields.add("SET");
        // Encodes to the 4 bytes {3,'S','E','T'}, which splitIntoPackets turns into one 12-byte
        // packet.
        return encodeFields(fields);
    }

    // 构造发送Wifi信息的请求
    private byte[] buildSsidRequest(String ssid, String password, String token) {
        ArrayList<String> fields = new ArrayList<>();
        fields.add("SSID");
        fields.add(ssid);
        fields.add(password);
        fields.add(token);
        return encodeFields(fields);
    }

    // 分成多个24Byte的部分，加上协议头
    private ArrayList<byte[]> splitIntoPackets(byte[] data) {
        ArrayList<byte[]> results = new ArrayList<>();
        StringBuilder sb;

        // The tag is the low byte of the current second; it is computed once, so every packet of
        // one message carries the same tag letter.
        int warpCount = 24, resultSize, tag = (int)(System.currentTimeMillis() / 1000 & 0xFF), srcRemains, srcTriplet;

        srcRemains = data.length;
        for (byte i = 0;; ++i) {
            // Packet count is ceil(length/24): 50 bytes gives (49/24)+1 = 3 packets; an empty
            // array still gives one header-only packet.
            if (i >= ((data.length - 1) / warpCount + 1)) {
                break;
            }
            resultSize = srcRemains + 8;

            // Header plus at most 24 payload bytes, so 50 bytes become packets of 32, 32 and 10
            // bytes.
            resultSize = Math.min(32, resultSize);

            byte[] packet = new byte[resultSize];
            packet[0] = 'x';
            packet[1] = 'm';
            packet[2] = 'k';
            packet[3] = 'l';
            // Packet index as a letter starting at 'A', so the pieces can be ordered.
            packet[4] = (byte)(i + 'A');
            packet[5] = (byte)(tag % 26 + 'A');
            // Bytes 6-7 hold the total message length as lowercase hex, padded to two digits: 50
            // gives "32", 5 gives "05".
            String hex = Integer.toHexString(data.length);
            if (hex.length() > 1) {
                packet[6] = (byte)hex.charAt(0);
                packet[7] = (byte)hex.charAt(1);
            } else {
                packet[6] = '0';
                packet[7] = (byte)hex.charAt(0);
            }

            srcTriplet = Math.min(srcRemains, resultSize - 8);
            sb = new StringBuilder();
            sb.append(String.format("src pos %d,  len %d ", data.length - srcRemains, srcTriplet));

            // The read offset is derived from what is still left, so successive packets continue
            // where the last one stopped.
            System.arraycopy(data, data.length - srcRemains, packet, 8, srcTriplet);
            srcRemains -= srcTriplet;

            logBytes(packet);
            results.add(packet);
        }

        return results;
    }

    // 构造WifiConfiguration对象，
    private WifiConfiguration createWifiConfig(String ssid) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        final String info = "SSID " + ssid;
        // Any earlier config with the same name is removed first, so it is not left in the list
        // next to the new one.
        WifiConfiguration existingNetwork = findNetworkBySsid(ssid);
        if (existingNetwork != null) {
            wifiManager.removeNetwork(existingNetwork.networkId);
        }

        wifiConfiguration.preSharedKey = "\"" + "123456789" + "\"";
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // Marked hidden, so the network is looked for by name rather than only among the networks
        // seen advertising.
        wifiConfiguration.hiddenSSID = true;
        // -1 marks the config as new for addNetwork.
        wifiConfiguration.networkId = -1;
        return wifiConfiguration;
    }

    // SSID编码成字段
    private byte[] encodeFields(ArrayList<String> fields) {
        int totalSize = 0;

        if (fields == null) {
            return null;
        }

        if (fields.size() == 0) {
            return null;
        }

        // Each field becomes one length byte plus its bytes in the default charset: ["SSID","ab"]
        // gives 4,'S','S','I','D',2,'a','b', 8 bytes in all; a null or empty list returns null.
        for (String i : fields) {
            totalSize += i.getBytes().length + 1;
        }

        byte[] result = new byte[totalSize];
        int pos = 0;
        for (String i : fields) {
            byte[] field = i.getBytes();
            result[pos] = (byte)field.length; // 头
            ++pos;
            System.arraycopy(field, 0, result, pos, field.length);
            pos += field.length;
        }

        return result;
    }

    // 删除所有临时Wifi
    private void removeTempNetworks() {
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks == null) {
            return;
        }

        for (WifiConfiguration i : networks) {
            final String sb = "SSID has " + i.SSID;
            // Every packet begins with "xmkl", so this matches only networks made from packets,
            // including ones left by an earlier run.
            if (i.SSID.startsWith("\"xmkl")) {
                final String sbi = "SSID remove " + i.SSID;
                wifiManager.removeNetwork(i.networkId);
            }
        }
    }

    // 发送Wifi消息
    private void sendPackets(ArrayList<byte[]> datList, int repeat) {
        ArrayList<Integer> addedNetworkList = new ArrayList<>();
        addedNetworkList.clear();

        String listMsg = "datList " + datList.size();

        // Per packet, the network is added and enabled without disabling others, then startScan
        // runs 30 times at 100 ms, about 3 s. So a 3-packet request over 4 rounds takes about 36
        // s.
        for (int j = 0; j < repeat && !stopped; ++j) {
            for (byte[] datum : datList) {
                WifiConfiguration config = null;
                try {
                    // ISO-8859-1 maps each byte to one char, so the SSID keeps the packet's byte
                    // values.
                    config = createWifiConfig(new String(datum,"ISO-8859-1"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String ct = "Len" + config.SSID.length();
                logBytes(config.SSID.getBytes());
                Integer networkId = wifiManager.addNetwork(config);
                wifiManager.enableNetwork(networkId, false);
                addedNetworkList.add(networkId);
                for (int i = 0; i < 30 && !stopped; ++i) {
                    wifiManager.startScan();

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs even after stop(), so no network added here stays configured.
        for (Integer networkId : addedNetworkList) {
            wifiManager.removeNetwork(networkId);
        }
    }

    /**
     * Takes effect at the next round or scan check. A stop() made before sendWifiInfo starts is
     * undone there, because sendWifiInfo clears the flag.
     */
    public void stop() {
        stopped = true;
    }

    // external
    public void sendWifiInfo(String ssid, String password, String token) {
        // An empty password passes this check; only a null password, or a null or empty ssid, ends
        // the call.
        if (ssid == null || password == null || ssid.isEmpty()) {
            return;
        }

        stopped = false;

        // Clearing before and after the SET round means that the SSID round starts with no packet
        // networks left over.
        removeTempNetworks();
        ArrayList<byte[]> requestQuery = splitIntoPackets(buildSetRequest());
        sendPackets(requestQuery, 1);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        removeTempNetworks();

        String msg = "sendWifiInfo " + ssid + " " + password;

        // The returned bytes are turned back into strings with the default charset before they are
        // encoded as fields.
        byte[] bssid = CryptManager.loadKey(context, ssid);
        byte[] bpass = CryptManager.loadKey(context, password);

        if (bssid != null && bpass != null) {
            ArrayList<byte[]> requestSSID = splitIntoPackets(buildSsidRequest(new String(bssid), new String(bpass), token));
            // The SSID request runs four rounds against one for SET. Nothing is sent when loadKey
            // returns null for the ssid or the password.
            sendPackets(requestSSID, 4);
        }
    }
}
