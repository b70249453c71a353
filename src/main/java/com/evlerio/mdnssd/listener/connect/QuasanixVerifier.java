/*
 * Checks a device endpoint by opening a TCP connection through DataParser and sending a protocol
 * version packet as soon as the connection opens. Replies are framed packets. A type-10 packet is
 * parsed as the version reply, and its JSON text lists services, each passed to the listener as a
 * ParcelService. A failed connect is reported to the listener, while a disconnect is only logged.
 * Bytes are buffered across chunks until packets are whole, and the connection is closed once a
 * chunk ends on a packet boundary.
 */
package com.evlerio.mdnssd.listener.connect;

import android.util.Log;

import com.evlerio.quasanix.common.ProtocolVersion;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.quasanix.protocol.VersionData;
import com.evlerio.quasanix.protocol.VersionPacket;
import com.evlerio.dknet.tcp.DataParser;
import com.evlerio.dknet.tcp.DispatchListener;
import com.lanmera.xlog.XLog;

import org.json.JSONArray;
import org.json.JSONException;

public class QuasanixVerifier {

    private final String tag = getClass().getSimpleName();
    /**
     * Connect timeout that verify passes to DataParser.connect.
     */
    private final int timeoutMillis = 3000;

    private DataParser tcpClient;
    private DeviceEndpoint endpoint;
    private DeviceListener listener;

    public QuasanixVerifier(DeviceEndpoint endpoint, DeviceListener listener) {
        this.listener = listener;
        this.endpoint = endpoint;
        // connectListener is already set at this point, because instance field initializers run
        // before the constructor body.
        tcpClient = new DataParser(connectListener);
    }

    private DispatchListener connectListener = new DispatchListener() {
        // Holds the bytes of an incomplete trailing packet until the next onDataReceived call, and
        // is reset on each new connection.
        private byte[] pending = new byte[0];

        @Override
        public void onConnected(DataParser client) {
            pending = new byte[0];
            sendVersion(client);
            XLog.logInfo(tag, "connected ip:" + endpoint.ip);
        }

        @Override
        public void onConnectFailed(DataParser client) {
            // This is the only failure the listener is told about; a disconnect is just logged.
            listener.onConnectFailed(endpoint);
            XLog.logInfo(tag, "connectfailed ip:" + endpoint.ip);
        }

        @Override
        public void onDisconnected(DataParser client) {
            XLog.logInfo(tag, "disconnect ip:" + endpoint.ip);
        }

        @Override
        public void onDataReceived(DataParser client, byte[] data) {
            XLog.logInfo(tag, "Recv bytes " + data.length);
            // Leftover bytes are put in front of the new chunk, so a packet split across chunks is
            // parsed from its first byte.
            if (pending.length > 0) {
                byte[] joined = new byte[pending.length + data.length];
                System.arraycopy(pending, 0, joined, 0, pending.length);
                System.arraycopy(data, 0, joined, pending.length, data.length);
                data = joined;
                pending = new byte[0];
            }
            int start_pos = 0;
            int left_len = data.length - start_pos;
            // each packet: 1 byte type, 2 bytes big-endian payload length, then the payload
            while (left_len >= 3) {
                byte type = data[start_pos];
                byte payload_len_high = data[start_pos + 1];
                byte payload_len_low = data[start_pos + 2];

                // The masks undo the sign extension of Java bytes. For example, high 0x01 and low
                // 0xF4 give 0x0100 | 0x00F4 = 500, so pkt_len is 503. Without & 0xFF, the low byte
                // 0xF4 would sign-extend to a negative int and corrupt the length.
                int payload_len = ((payload_len_high << 8) & 0xFF00) | (payload_len_low & 0xFF);
                int pkt_len = payload_len + 3;
                Log.d(tag, String.format("pkt_len: %d", pkt_len));
                // A trailing packet that is not complete in this chunk is kept until the rest arrives.
                if (pkt_len > left_len) {
                    break;
                }

                byte[] pkt = new byte[pkt_len];
                // The whole packet is copied, header included, so parseVersionResponse receives
                // the type and length bytes as well.
                System.arraycopy(data, start_pos, pkt, 0, pkt_len);
                start_pos += pkt_len;
                left_len = data.length - start_pos;

                switch (type) {
                    // Only type 10 is acted on. Packets of any other type are still consumed in
                    // full and skipped.
                    case 10:
                        Log.d(tag, "QUASANIX_MSG_TYPE_VERSION");
                        String extraText = parseVersionResponse(pkt);
                        if (extraText != null) {
                            Log.i(tag, "received device info: " + extraText + "ip:" + endpoint.ip);
                            handleDeviceInfo(extraText);
                        }
                        break;
                    default:
                        Log.d(tag, "ignore type ip:" + endpoint.ip);
                        break;
                }
            }

            // The leftover may be a partial header of fewer than 3 bytes or a partial body; in
            // either case the connection stays open to wait for more data.
            if (left_len > 0) {
                pending = new byte[left_len];
                System.arraycopy(data, start_pos, pending, 0, left_len);
                return;
            }

            // The connection is closed once the received data holds only complete packets, so
            // verification is a single request and reply.
            client.close();
        }

        @Override
        public void onDataSent(DataParser client, int sent) {
            XLog.logInfo(tag, "sendbytesip:" + endpoint.ip);
        }

        // Builds a version packet for version code 0x01000300 and sends it. It returns false
        // without sending when makeVersionPacket returns nonzero, and otherwise returns the send
        // result, which onConnected ignores.
        private boolean sendVersion(DataParser client) {
            ProtocolVersion pv = new ProtocolVersion(
                    0x01000300, "Quasanix Protocol Version 1.03");
            Log.d(tag, String.format("to send version:0x%s desc: %s", Integer.toHexString(pv.getVersionCode()),
                    pv.getDescription()));

            VersionData vd = new VersionData(pv);

            VersionPacket vp = new VersionPacket();
            int ret = vp.makeVersionPacket(vd);
            if (ret != 0) {
                return false;
            }

            return client.send(vp.getData());
        }
    };

    /**
     * Starts the exchange; every later step happens in connectListener's callbacks.
     */
    public void verify() {
        Log.i(tag, String.format("=>Verify %s %d", endpoint.getIp(), endpoint.getPort()));
        tcpClient.connect(endpoint.getIp(), endpoint.getPort(), timeoutMillis);
    }

    /**
     * Returns the reply's extra text only when parsePacket returns 2, and null for any other code.
     * A result code other than 1 is only logged, so that reply's text is still returned and
     * handled.
     */
    private String parseVersionResponse(byte[] data) {
        VersionPacket vp = new VersionPacket();
        int ret = vp.parsePacket(data);
        if (ret != 2) {
            Log.d(tag, "invalid code");
            return null;
        }

        VersionData vd = vp.getVersionData();
        ProtocolVersion pv = vd.getInfo();
        Log.d(tag, "version:0x" + Integer.toHexString(pv.getVersionCode()) + " response:" + vd.getResultCode());
        if (1 != vd.getResultCode()) {
            Log.w(tag, "version not supported");
        }

        return vd.getExtraText();
    }

    private void handleDeviceInfo(String extraText) {
        Log.i(tag, "service Info " + extraText + "ip:" + endpoint.ip);
        // Null or empty text reports no services.
        if (extraText == null || extraText.length() == 0) {
            return;
        }

        try {
            // Expects an array of objects with the keys name, type, port, extraText and ip. type
            // maps to protocol, extraText to host, and ip becomes the single entry in addresses.
            JSONArray devices = new JSONArray(extraText);
            if (devices.length() > 0) {
                for (int i = 0; i < devices.length(); i++) {
                    ParcelService service = new ParcelService();
                    service.name = devices.getJSONObject(i).getString("name");
                    service.protocol = devices.getJSONObject(i).getString("type");
                    service.port = devices.getJSONObject(i).getInt("port");
                    service.host = devices.getJSONObject(i).getString("extraText");
                    service.addresses = new String[1];
                    service.addresses[0] = devices.getJSONObject(i).getString("ip");
                    // Called once per entry, in array order. A malformed entry throws
                    // JSONException, which ends the loop, so entries before it have already been
                    // reported and entries after it are skipped.
                    listener.onServiceFound(endpoint, service);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
