/*
 * Reads one typed message from a socket channel as a 4-byte length prefix followed by the body,
 * and decodes it with PacketResolver. Only type 62 is acted on. Its ServerInfo is stored, and the
 * cached, encoded ClientInfo settings are queued on the client connector given through setClient.
 * There is a single shared instance, and its two buffers are reused by every read, so reads must
 * not overlap.
 */
package app.mirror4;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.packet.BasePacket;
import com.evlerio.remotecontroller.phone.packet.ClientInfo;
import com.evlerio.remotecontroller.phone.packet.PacketResolver;
import com.evlerio.remotecontroller.phone.packet.ServerInfo;
import app.util2.AppContextHolder;
import app.utils.AppVersionUtil;
import rcc.socket.Packet;

public class ServerConnector {

    private ServerInfo serverInfo;

    private RcClientThread.Connector client;

    private ByteBuffer messageBuffer = ByteBuffer.allocateDirect(128);
    private ByteBuffer lengthBuffer = ByteBuffer.allocateDirect(4);

    /**
     * Filled once, in the static initializer, from the application context, which must already be
     * available when the class is first loaded.
     */
    private static ClientInfo settings = new ClientInfo();
    private static byte[] settingsBytes;

    private static ServerConnector instance = new ServerConnector();

    public static ServerConnector getInstance() {
        return instance;
    }

    private ServerConnector() {
    }

    static {
        settings.setAppVersionCode(AppVersionUtil.getVersionCode(AppContextHolder.getContext()));
        settings.setAppVersionName(AppVersionUtil.getVersionName());
        settings.setAppPackage(AppContextHolder.getContext().getPackageName());
    }

    /**
     * Encodes the settings on first use and returns the same array on every later call.
     */
    private static byte[] getSettingsBytes() {
        if (settingsBytes == null) {
            settingsBytes = PacketResolver.encode(settings);
        }
        return settingsBytes;
    }

    /**
     * A null ServerInfo is ignored. Without a client, the info is stored but no settings are sent.
     */
    private void handleServerInfo(ServerInfo serverInfo) {
        Logger.log("ServerConnector", "handlServerInfo " + serverInfo);
        if (serverInfo == null) {
            return;
        }

        this.serverInfo = serverInfo;

        if (client != null) {
            client.enqueue(new Packet(getSettingsBytes()));
        }
    }

    private BasePacket parseMessage(byte messageType, SocketChannel channel) throws IOException {
        // Both buffers are cleared first so that bytes left over from an earlier message cannot
        // offset this one.
        messageBuffer.clear();
        lengthBuffer.clear();
        Logger.log("ServerConnector", "parsemessage len:");
        int len = readMessageLen(channel);
        Logger.log("ServerConnector", "parsemessage    len:" + len);
        byte[] messageBytes = readMessageBytes(channel, len);

        BasePacket message = PacketResolver.decode(messageType, messageBytes);
        Logger.log("ServerConnector", "handlePacket message:" + message);

        return message;
    }

    /**
     * Copies length bytes through the 128-byte buffer and limits the final read to what is left.
     * For length 300, if each read fills the buffer, the totals reach 128 and then 256. That
     * leaves 44 with a quotient of 0, so the limit becomes 44 and the next read ends at 300. For
     * length 100, the limit is set to 100 before the first read. A negative length throws. If a
     * read returns zero or less first, the loop ends and the unread tail of the array stays zero.
     */
    private byte[] readMessageBytes(SocketChannel channel, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid message length: " + length);
        }
        byte[] messageBytes = new byte[length];
        int position = 0;
        int message = 0;
        int capacity = messageBuffer.capacity();
        boolean continueLastTime = false;

        if (capacity >= length) {
            messageBuffer.limit(length);
            continueLastTime = true;
        }

        while (true) {
            int messageLenToRead = 0;
            int readCount;
            if ((readCount = channel.read(messageBuffer)) <= 0) {
                break;
            }
            Logger.log("ServerConnector", "readMessageBytes readCount:" + readCount);
            messageBuffer.flip();
            messageBuffer.get(messageBytes, position, readCount);
            Logger.log("ServerConnector", "readMessageBytes messageBytes:" + length);

            position += readCount;
            messageBuffer.clear();

            message += readCount;

            if (continueLastTime) {
                messageBuffer.limit(length - message);
            }

            // Once less than a full buffer remains, limit the last read to the remaining bytes.
            if (!continueLastTime) {
                messageLenToRead = length - message;
                int surplus = messageLenToRead % capacity;
                int count = messageLenToRead / capacity;
                if (count == 0) {
                    if (surplus > 0) {
                        messageBuffer.limit(surplus);
                        continueLastTime = true;
                    } else {
                        break;
                    }
                }
            }

            if (length == message) {
                break;
            }
        }

        messageBuffer.clear();

        return messageBytes;
    }

    private int readMessageLen(SocketChannel channel) throws IOException {
        byte[] messageLenBytes = new byte[4];
        Logger.log("ServerConnector", "readMessageLen :");
        // Keeps reading until all 4 bytes are in, so a short read is continued. End of stream
        // throws instead of yielding a partial length.
        while (lengthBuffer.hasRemaining()) {
            if (channel.read(lengthBuffer) < 0) {
                throw new IOException("Channel closed while reading message length");
            }
        }
        Logger.log("ServerConnector", "readMessageLen read :");
        lengthBuffer.flip();
        lengthBuffer.get(messageLenBytes);

        Logger.log("ServerConnector", "readMessageLen messageLenBytes:" + messageLenBytes.length);

        // PacketResolver.readLength decides how the 4 bytes map to an int.
        return PacketResolver.readLength(messageLenBytes);
    }

    /**
     * Only the packet type is taken from bytes, and the body is read from socketChannel. Any other
     * type is only logged, and its body is left unread on the channel.
     */
    public void handlePacket(byte[] bytes, SocketChannel socketChannel) throws IOException {
        byte messageType = PacketResolver.getPacketType(bytes);
        switch (messageType) {
            case 62:
                BasePacket message = parseMessage(messageType, socketChannel);

                handleServerInfo((ServerInfo) message);

                Logger.log("ServerConnector", " server type:" + messageType);
                break;
            default:
                Logger.log("ServerConnector", " no support type:" + messageType);
                break;
        }
    }

    void setClient(RcClientThread.Connector client) {
        this.client = client;
    }
}
