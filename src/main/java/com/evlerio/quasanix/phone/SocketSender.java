package com.evlerio.quasanix.phone;

import com.evlerio.quasanix.common.ChannelWriter;
import com.evlerio.quasanix.common.Logger;

import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;

/**
 * Sole writer for the channel: drains ClientThread.bufferPool, writes packets of the types it
 * forwards, and sends a heartbeat after a run of empty polls.
 */
public class SocketSender implements Runnable {
    final ClientThread client;
    private SocketChannel channel = null;
    public SocketSender(ClientThread client, SocketChannel channel) {
        this.client = client;
        this.channel = channel;
        Logger.debug("QuasanixCliThd-SEND", "SocketSend");
    }

    @Override
    public void run() {
        try {
            int idleCount = 0;
            Logger.debug("QuasanixCliThd-SEND", "SocketSend start");

            ClientThread.running = true;
            ClientThread.socketRunning.set(true);
            while (true) {
                ChannelWriter channelWriter = ClientThread.bufferPool.poll(100);
                if (channelWriter == null) {
                    if (1 == client.setState(2)) {
                        Logger.debug("QuasanixCliThd-SEND", "exit flag is set, prepare to exit.");
                        break;
                    } else if(ClientThread.disconnected.get()) {
                        Logger.debug("QuasanixCliThd-SEND", "disconnect flag is set, prepare to disconnect.");
                        break;
                    } else if(ClientThread.reconnecting.get()) {
                        Logger.debug("QuasanixCliThd-SEND", "disconnected by peer. to stop.");
                        break;
                    }

                    // after more than 10 empty polls, send a heartbeat packet
                    idleCount ++;
                    // idleCount is reset only by a heartbeat, not by queued sends, so the
                    // heartbeat goes out on the 11th empty poll since the previous one.
                    if (idleCount <= 10)
                        continue;

                    try {
                        // Heartbeat packet: type 2 with a zero body length, matching the 3-byte
                        // header the receiver parses.
                        ByteBuffer buf = ByteBuffer.wrap(new byte[]{ 2, 0, 0 });
                        buf.clear();
                        int retryCount = 0;
                        do {
                            // The first write has no pause; retries 1 to 99 sleep 20 ms first; at
                            // 100 it writes without sleeping; past 100 it gives up. That is at
                            // most 101 writes and about 2 s of sleep.
                            if (retryCount > 0 && 100 > retryCount) {
                                try {
                                    Thread.sleep(20);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (100 < retryCount) {
                                Logger.warn("QuasanixCliThd-SEND", "can not write to socket");
                                break;
                            }
                            retryCount ++;
                            Logger.debug("QuasanixCliThd-SEND", "send " + channel.write(buf) + " bytes to server");
                        } while (buf.position() < buf.capacity());
                        idleCount = 0;
                    } catch (SocketException e) {
                        ClientThread.reconnecting.set(true);
                        client.notifyConnectFailed();
                        Logger.error("QuasanixCliThd-SEND", "Socket error: " + e.toString());
                        break;
                    }

                    continue;
                }

                switch (channelWriter.type) {
                    case 2:
                    case 3:
                    case 4:
                    case 9:
                    case 10: {
                        ByteBuffer buf = ByteBuffer.wrap(channelWriter.data);
                        buf.clear();
                        int retryCount = 0;
                        try {
                            do {
                                if (retryCount > 0 && 100 > retryCount) {
                                    try {
                                        Thread.sleep(20);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (100 < retryCount) {
                                    Logger.warn("QuasanixCliThd-SEND", "can not write to socket");
                                    break;
                                }
                                retryCount ++;
                                Logger.debug("QuasanixCliThd-SEND", "send " + channel.write(buf) + " bytes to server");
                            } while (buf.position() < buf.capacity());
                        } catch (ClosedChannelException e) {
                            ClientThread.reconnecting.set(true);
                            client.notifyConnectFailed();
                            Logger.error("QuasanixCliThd-SEND", "Socket error: " + e.toString());
                        }
                        break;
                    }
                    default: {
                        Logger.warn("QuasanixCliThd-SEND", "type [" + channelWriter.type + "] not handled");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("QuasanixCliThd-SEND", "Error" + e.toString());
            // Any other exception ends the sender; connect failure is reported only when
            // reconnecting or photoCounter exceeds 3.
            if (ClientThread.reconnecting.get() || client.photoCounter > 3) {
                client.notifyConnectFailed();
            }
        } finally {
            ClientThread.socketRunning.set(false);
            client.resetBufferPool();
            ClientThread.running = false;
        }
    }
}
