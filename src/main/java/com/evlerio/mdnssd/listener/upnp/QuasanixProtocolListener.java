/*
 * Handles the socket side of a QuasanixClient probe. On connect it clears any leftover bytes and
 * sends the version packet. Each onData call puts the bytes held from the previous call in front
 * of the new ones, splits the buffer into packets and hands version packets to the client. It
 * keeps any incomplete tail for the next call. The connection is closed once a call leaves no
 * tail, and any disconnect is reported to the client's ServiceListener as removal of the endpoint.
 */
package com.evlerio.mdnssd.listener.upnp;

import android.util.Log;

import com.evlerio.quasanix.common.RemoteVersion;
import com.evlerio.quasanix.photo.PacketParser;
import com.evlerio.quasanix.photo.VersionInfo;
import com.evlerio.network.socket.QuasanixConnection;
import com.evlerio.network.socket.SocketEventListener;

class QuasanixProtocolListener implements SocketEventListener {

    final QuasanixClient client;
    /**
     * Bytes of a packet not yet fully received; empty when the last call ended on a packet
     * boundary.
     */
    private byte[] pending = new byte[0];

    QuasanixProtocolListener(QuasanixClient client) {
        this.client = client;
    }

    @Override
    public void onConnected(QuasanixConnection connection) {
        // Clearing here keeps bytes from an earlier connection out of the new stream.
        pending = new byte[0];
        sendVersion(connection);
    }

    @Override
    public void onData(QuasanixConnection connection, byte[] data) {
        Log.i(client.tag, "Recv bytes " + data.length);
        if (pending.length > 0) {
            // Leftover bytes go in front, so a packet split across reads is parsed whole.
            byte[] joined = new byte[pending.length + data.length];
            System.arraycopy(pending, 0, joined, 0, pending.length);
            System.arraycopy(data, 0, joined, pending.length, data.length);
            data = joined;
            pending = new byte[0];
        }
        int index = 0;
        int availableLength = data.length - index;

        // each packet: 1 byte type, 2 bytes big-endian payload length, then the payload
        while (availableLength >= 3) {
            int curMsgType = 0xff & data[index + 0];
            // Masking with 0xFF00 and 0xFF drops the sign extension of the bytes. For example,
            // bytes 0x01 0x02 give a payload of 258, so the full packet with its header is 261
            // bytes.
            int curMsgLength = (data[index + 1] << 8) & 0xFF00 | (data[index + 2] & 0xFF);
            curMsgLength = curMsgLength + 3;

            Log.d(client.tag, String.format("pkt_len: %d", curMsgLength));

            // A packet running past the end of this buffer stops parsing. Its bytes are kept until
            // the rest arrives.
            if (curMsgLength <= availableLength) {
                // The copy includes the 3-byte header, so parseResponse receives the whole packet.
                byte[] messageData = new byte[curMsgLength];
                System.arraycopy(data, index, messageData, 0, curMsgLength);
                index += curMsgLength;
                availableLength = data.length - index;

                switch (curMsgType) {
                    case QuasanixClient.QUASANIX_MSG_TYPE_VERSION:
                        // received response from service
                        Log.d(client.tag, "QUASANIX_MSG_TYPE_VERSION");
                        String serviceInfo = client.parseResponse(messageData);
                        if (serviceInfo != null) {
                            Log.i(client.tag, "received device info: " + serviceInfo);
                            client.handleServiceInfo(serviceInfo);
                        }
                        break;
                    default:
                        Log.d(client.tag, "ignore type");

                }
            } else {
                break;
            }
        }

        // For example, a 10-byte buffer holding one 8-byte packet leaves 2 bytes, fewer than a
        // header. Those bytes are kept and the connection stays open.
        if (availableLength > 0) {
            pending = new byte[availableLength];
            System.arraycopy(data, index, pending, 0, availableLength);
            return;
        }

        // Closes once the received data holds only complete packets, so the probe is a single
        // request and reply.
        connection.close();
    }

    @Override
    public void onDisconnected(QuasanixConnection connection) {
        // Reported for every disconnect, with the client's endpoint.
        client.serviceListener.onServiceRemoved(client.endpoint);
    }

    @Override
    public void onErrorCode(QuasanixConnection connection, int code) {

    }

    @Override
    public void onTimeout(QuasanixConnection connection) {

    }

    private boolean sendVersion(QuasanixConnection connection) {
        RemoteVersion version = new RemoteVersion(0x01000300, "Quasanix Protocol Version 1.03");
        Log.d(client.tag, String.format("to send version:0x%s desc: %s",  Integer.toHexString(version.getVersion()), version.getDescription()));

        VersionInfo versionInfo = new VersionInfo(version);
        PacketParser packetParser = new PacketParser();
        // A nonzero pack result means nothing is sent and false is returned; onConnected ignores
        // the return value.
        if (packetParser.pack(versionInfo) != 0) {
            return false;
        }

        return connection.send(packetParser.getPacket());
    }


}
