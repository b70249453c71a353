/*
 * Sends data without connecting: the bytes are written into the names of temporary hidden
 * networks, and the device scans while each one is configured. sendWifiInfo first clears leftover
 * networks with the "xmkl" prefix and sends a one-field SET message once. It then encrypts the
 * SSID and password with CryptManager and sends a length-prefixed SSID message four times. The
 * volatile cancelled flag lets cancel() on another thread cut the scan loops short.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.xiaomi.milink.udt.api.CryptManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class WifiInfoSender {
    private WifiManager wifiManager;
    private Context context;
    private Map<String, TreeSet<Object>> cache = new HashMap<String, TreeSet<Object>>();
    private volatile boolean cancelled = false;

    public WifiInfoSender(Context ctx) {
        context = ctx;
        wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Matches against the SSID wrapped in quotes, which is how saved configurations store it.
     * Returns null when nothing matches or the list is unavailable.
     */
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> lw = wifiManager.getConfiguredNetworks();
        if (lw != null) {
            for (WifiConfiguration w : lw) {
                Log.i("Nan", "SSID has " + w.SSID);
                if (w.SSID.equals("\"" + ssid + "\""))
                    return w;
            }
        }
        return null;
    }

    // Each chunk is an SSID: "xmkl", chunk letter, time letter, two hex digits of the
    // total data length, then up to 24 payload bytes.
    private ArrayList<byte[]> splitIntoChunks(byte[] data) {
        ArrayList<byte[]> chunks = new ArrayList<byte[]>();

        int remaining = data.length;
        // Seconds since the epoch, low byte only. Byte 5 becomes 'A' plus this value mod 26, so
        // every chunk of one message carries the same letter.
        byte timex = (byte) (System.currentTimeMillis() / 1000 & 0xff);
        // Chunk count is ceil(length/24). A 50-byte message gives (50-1)/24+1 = 3 chunks with 24,
        // 24 and 2 payload bytes. An empty array still yields one header-only chunk of 8 bytes.
        for (byte i = 0; i < (data.length - 1) / 24 + 1; i++) {
            int len = Math.min(24 + 8, remaining + 8);
            byte[] chunk = new byte[len];
            chunk[0] = 'x';
            chunk[1] = 'm';
            chunk[2] = 'k';
            chunk[3] = 'l';
            chunk[4] = (byte) ('A' + i);
            chunk[5] = (byte) ('A' + (timex & 0xff) % 26);
            // The total length is written as lowercase hex: 50 gives "32", and 3 gives "0" plus
            // "3". For 256 or more only the first two hex digits are kept.
            String sizestr = Integer.toHexString(data.length);
            if (sizestr.length() > 1) {
                chunk[6] = (byte) sizestr.charAt(0);
                chunk[7] = (byte) sizestr.charAt(1);
            } else {
                chunk[6] = '0';
                chunk[7] = (byte) sizestr.charAt(0);
            }
            // After subtracting the 8 header bytes, len is the payload room in this chunk.
            len -= 8;
            final int copyLen = Math.min(remaining, len);
            Log.i("FastLink", String.format("src pos %d,  len %d ", data.length - remaining,
                    copyLen));
            System.arraycopy(data, data.length - remaining, chunk, 8, copyLen);
            remaining -= copyLen;
            dumpBytes(chunk);
            chunks.add(chunk);
        }
        return chunks;
    }

    // Registers every chunk as a hidden network and scans repeatedly; the added
    // networks are removed afterwards.
    private void sendChunks(ArrayList<byte[]> chunks, int repeat) {
        ArrayList<Integer> nets = new ArrayList<Integer>();
        nets.clear();
        Log.i("FastLink", "datList " + chunks.size());

        // cancel() is checked before each round and before each scan. A send cancelled mid-round
        // still adds that round's remaining chunks, but skips their scans.
        for (int j = 0; j < repeat; j++) {
            if (cancelled)
                break;
            for (byte[] dat : chunks) {
                WifiConfiguration wc = null;
                try {
                    // ISO-8859-1 maps each byte to exactly one char, so the network name holds the
                    // chunk bytes unchanged.
                    String ssid = new String(dat, "ISO-8859-1");
                    wc = createConfig(ssid);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.i("FastLink", "Len" + wc.SSID.length());
                dumpBytes(wc.SSID.getBytes());

                // Passing false to enableNetwork leaves other networks enabled. The id is kept so
                // the network can be removed once all rounds are done.
                Integer id = wifiManager.addNetwork(wc);
                wifiManager.enableNetwork(id, false);

                nets.add(id);

                // Thirty scans 100 ms apart, about 3 s per chunk, while that hidden network is
                // configured.
                for (int i = 0; i < 30 && !cancelled; i++) {
                    wifiManager.startScan();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The loops only break and never return, so removal runs even after a cancel.
        for (Integer i : nets)
            wifiManager.removeNetwork(i);

    }

    // Concatenates the strings, each prefixed by its byte length.
    private byte[] encodeFields(ArrayList<String> items) {
        if (items == null || items.size() == 0) {
            return null;
        }
        int size = 0;
        for (String item : items) {
            // The buffer gets one length byte per field plus the field's bytes in the default
            // charset. For example, ["SET"] becomes 4 bytes: 03 'S' 'E' 'T'.
            size += item.getBytes().length + 1;
        }
        byte[] msg = new byte[size];
        int pos = 0;
        for (String item : items) {
            byte[] bytes = item.getBytes();
            msg[pos] = (byte) bytes.length;
            pos++;
            System.arraycopy(bytes, 0, msg, pos, bytes.length);
            pos += bytes.length;
        }
        return msg;
    }

    /**
     * Builds a hidden network config whose SSID is the chunk in quotes. Any saved network with the
     * same name is removed first, so the chunk is registered afresh. A networkId of -1 marks the
     * config as new.
     */
    private WifiConfiguration createConfig(String ssid) {
        WifiConfiguration wc = new WifiConfiguration();
        wc.SSID = "\"" + ssid + "\"";
        Log.i("Nan", "SSID " + ssid);
        WifiConfiguration ws = findConfiguredNetwork(ssid);
        if (ws != null)
            wifiManager.removeNetwork(ws.networkId);

        wc.preSharedKey = "\"" + "123456789" + "\"";
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wc.hiddenSSID = true;
        wc.networkId = -1;

        return wc;
    }

    /**
     * Deletes every saved network whose quoted SSID starts with the chunk prefix, clearing chunks
     * left by an earlier send.
     */
    private void removeOldNetworks() {
        List<WifiConfiguration> lw = wifiManager.getConfiguredNetworks();
        if (lw != null) {
            for (WifiConfiguration w : lw) {
                Log.i("Nan", "SSID has " + w.SSID);
                if (w.SSID.startsWith("\"xmkl")) {
                    Log.i("Nan", "SSID remove " + w.SSID);
                    wifiManager.removeNetwork(w.networkId);
                }
            }
        }
    }

    /**
     * Logs the chunk twice, once as characters and once as two-digit hex bytes.
     */
    private void dumpBytes(byte[] chunk) {
        StringBuilder sbc = new StringBuilder();
        StringBuilder sbh = new StringBuilder();
        sbc.append("Dump ");
        sbh.append("Dump ");
        for (int i = 0; i < chunk.length; i++) {
            sbc.append(String.format("  %c", (char) chunk[i]));
            sbh.append(String.format(" %02x", chunk[i]));
        }
        Log.i("FastLink", sbc.toString());
        Log.i("FastLink", sbh.toString());
    }

    /**
     * Field order is the tag "SSID", then network name, password and encryption type, each
     * length-prefixed by encodeFields.
     */
    private byte[] buildSsidMessage(String ssid, String passwd, String encryption) {
        ArrayList<String> items = new ArrayList<String>();
        items.add("SSID");
        items.add(ssid);
        items.add(passwd);
        items.add(encryption);
        return encodeFields(items);
    }

    private byte[] buildSetMessage() {
        ArrayList<String> items = new ArrayList<String>();
        items.add("SET");
        return encodeFields(items);
    }

    /**
     * Only raises the flag; sendChunks reacts at its next check. The next sendWifiInfo call resets
     * the flag.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Blocks for the whole exchange, roughly 3 s per SET chunk plus four rounds of 3 s per SSID
     * chunk, so it must run off the UI thread. A null SSID or password, or an empty SSID, sends
     * nothing.
     */
    public void sendWifiInfo(String ssid, String passwd, String encryption) {
        if (ssid == null || passwd == null || ssid.isEmpty())
            return;
        // A cancel left over from an earlier send is discarded here, and so is any cancel issued
        // before this line.
        cancelled = false;
        removeOldNetworks();
        ArrayList<byte[]> chunks = splitIntoChunks(buildSetMessage());
        sendChunks(chunks, 1);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Clears prefixed networks again before the second message starts.
        removeOldNetworks();
        Log.i("FastLink", "sendWifiInfo " + ssid);
        byte[] ssidenc = CryptManager.encrypt(context, ssid);
        byte[] passwdenc = CryptManager.encrypt(context, passwd);
        // If ssid or password encryption returns null, only SET has been sent.
        if (ssidenc == null || passwdenc == null)
            return;
        // The encrypted bytes are turned into Strings with the default charset before being
        // length-prefixed.
        chunks = splitIntoChunks(buildSsidMessage(new String(ssidenc), new String(passwdenc),
                encryption));
        sendChunks(chunks, 4);
    }
}
