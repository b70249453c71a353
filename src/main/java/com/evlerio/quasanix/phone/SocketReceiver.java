package com.evlerio.quasanix.phone;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.network.NetworkUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Opens a non-blocking connection and hands the same channel to a SocketSender thread. It then
 * reads packets framed as a 3-byte header (type, then a 16-bit big-endian body length) plus up to
 * 1500 body bytes. On exit it either stops fully or schedules a reconnect.
 */
public class SocketReceiver implements Runnable {
    final ClientThread client;
    private final int maxPayloadSize = 1500;
    private ByteBuffer headerBuffer = ByteBuffer.allocateDirect(3);
    private ByteBuffer payloadBuffer = null;
    private byte[] packet = null;
    private SocketChannel channel = null;

    public SocketReceiver(ClientThread client) {
        this.client = client;
    }

    private int readFully(ByteBuffer buffer, boolean wait) throws IOException, InterruptedException {
        int total = 0;
        while (buffer.hasRemaining()) {
            int n = channel.read(buffer);
            if (n < 0)
                throw new IOException("end of stream");
            total += n;
            if (n == 0) {
                if (total == 0 && !wait)
                    break;
                Thread.sleep(100);
            }
        }
        return total;
    }

    @Override
    public void run() {
        try {
            Logger.debug("QuasanixCliThd-RECV", "SocketService run enter");

            // Flags left by a previous session are cleared first, because a stale disconnected or
            // reconnecting flag would end both loops on their first idle pass.
            ClientThread.disconnected.set(false);
            ClientThread.disconnectedByApp.set(false);
            ClientThread.connecting.set(false);
            ClientThread.reconnecting.set(false);
            client.reconnectPending.set(false);
            client.stopRequested.set(false);

            client.currentUrl = NetworkUtils.getActiveIp(client.context);

            Logger.info("QuasanixCliThd-RECV", "Server IP: " + ClientThread.serverIp + " Local IP:" + client.currentUrl);

            channel = SocketChannel.open();
            channel.configureBlocking(false);
            try {
                channel.connect(new InetSocketAddress(ClientThread.serverIp, ClientThread.serverPort));
                int retryCount = 0;
                // finishConnect is checked every 100 ms; after the 51st unfinished check it gives
                // up, roughly 5 s in all. The return still runs the finally block below.
                while (true) {
                    if (channel.finishConnect()) {
                        ClientThread.socketWriting.set(true);
                        break;
                    } else {
                        retryCount++;
                        if (retryCount % 10 == 0)
                            Logger.info("QuasanixCliThd-RECV", "Waiting for connection establish");
                    }

                    if (retryCount > 50) {
                        Logger.warn("QuasanixCliThd-RECV", "can not connect.");
                        client.notifyServiceError();
                        return;
                    } else
                        Thread.sleep(100);
                }
            } catch (SocketException e ) {
                Logger.error("QuasanixCliThd-RECV", "connect to server failed: " + e.toString());
                client.notifyServiceError();
                // Rethrown so the outer catch and the finally block perform cleanup.
                throw e;
            }

            Socket socket = channel.socket();
            // Disable Nagle's algorithm so small control packets, such as 3-byte heartbeats, go
            // out at once.
            if (!socket.getTcpNoDelay()) {
                Logger.debug("QuasanixCliThd-RECV", "set to no delay");
                socket.setTcpNoDelay(true);
            } else
                Logger.debug("QuasanixCliThd-RECV", "already no delay");

            // The sender starts only after the connection completes, and it writes to this same
            // channel.
            client.ioThread = new Thread(new SocketSender(client, channel));
            client.ioThread.start();

            Socket ss = channel.socket();
            Logger.debug("QuasanixCliThd-RECV", "OOBInline: " + ss.getOOBInline());

            Logger.debug("QuasanixCliThd-RECV", "socket to read from server");
            client.startConnectionTimer();
            client.notifyServiceCallbacks();
            Logger.info("QuasanixCliThd-RECV", "success, set to working");

            while (true) {
                headerBuffer.clear();
                try {
                    // In non-blocking mode read returns 0 when nothing is available. A -1 from a
                    // closed peer is reported as an IOException.
                    if (readFully(headerBuffer, false) <= 0) {
                        if (1 == client.setState(2)) {
                            Logger.debug("QuasanixCliThd-RECV", "exit flag is set, prepare to exit.");
                            break;
                        } else if(ClientThread.disconnected.get()) {
                            Logger.debug("QuasanixCliThd-RECV", "disconnect flag is set, prepare to disconnect.");
                            break;
                        } else if(ClientThread.reconnecting.get()) {
                            Logger.debug("QuasanixCliThd-RECV", "disconnected by peer. to stop.");
                            break;
                        }
                        Thread.sleep(100);
                        continue;
                    }
                } catch (IOException e) {
                    client.notifyConnectFailed();
                    ClientThread.reconnecting.set(true);
                    Logger.error("QuasanixCliThd-RECV", "socket read handling error, set to idle. " + e.toString());
                    break;
                }

                byte[] header = new byte[3];
                headerBuffer.flip();
                headerBuffer.get(header, 0, header.length);

                // header: type byte, then the payload length as a big-endian 16-bit value
                short bodyLength = (short)((((short) header[1]) << 8) & 0xff00 | header[2] & 0xff);
                if (bodyLength > maxPayloadSize || bodyLength < 0) {
                    Logger.warn("QuasanixCliThd-RECV", "date length invalid:" + bodyLength);
                    continue;
                }

                if (bodyLength > 0) {
                    // Sized exactly to the declared body length and allocated anew for each
                    // packet.
                    payloadBuffer = ByteBuffer.allocateDirect(bodyLength);
                    payloadBuffer.clear();
                    try {
                        if (readFully(payloadBuffer, true) <= 0) {
                            if (1 == client.setState(2)) {
                                Logger.debug("QuasanixCliThd-RECV", "exit flag is set, prepare to exit.");
                                break;
                            } else if (ClientThread.disconnected.get()) {
                                Logger.debug("QuasanixCliThd-RECV", "disconnect flag is set, prepare to disconnect.");
                                break;
                            }
                            Thread.sleep(100);
                            continue;
                        }
                    } catch (IOException e) {
                        client.notifyConnectFailed();
                        ClientThread.reconnecting.set(true);
                        Logger.error("QuasanixCliThd-RECV", "socket read handling error, set to idle. " + e.toString());
                        break;
                    }

                    payloadBuffer.flip();
                    packet = new byte[3 + payloadBuffer.remaining()];
                    System.arraycopy(header, 0, packet, 0, 3);
                    payloadBuffer.get(packet, 3, packet.length - 3);
                } else {
                    packet = new byte[3];
                    System.arraycopy(header, 0, packet, 0, 3);
                }

                byte type = packet[0];
                switch (type) {
                    case 2: {
                        // HeartbeatHandler queues this same packet for the sender, so the
                        // heartbeat is echoed back to the server.
                        int error = HeartbeatHandler.handleHeartbeat(packet);
                        if (error < 0) {
                            Logger.error("QuasanixCliThd-RECV", "handle heartbeat failed");
                        }
                        break;
                    }
                    case 3: {
                        Logger.debug("QuasanixCliThd-RECV", "Play control packet");
                        int error = PlayControlHandler.handle(packet);
                        if (error < 0) {
                            Logger.error("QuasanixCliThd-RECV", "handle play control failed");
                        }
                        break;
                    }
                    case 9: {
                        Logger.debug("QuasanixCliThd-RECV", "Photo control packet");
                        int error = PhotoControlHandler.handle(packet);
                        if (error < 0) {
                            Logger.error("QuasanixCliThd-RECV", "handle play control failed");
                        }
                        break;
                    }
                    case 4: {
                       Logger.info("QuasanixCliThd-RECV", "receive released message");
                        // A release that follows a disconnect requested by the app is not passed
                        // on and does not restart the connection timer.
                        if (ClientThread.disconnectedByApp.get()) {
                            Logger.info("QuasanixCliThd-RECV", "disconnect command from app, not need inform");
                            break;
                        }
                        client.startConnectionTimer();
                        int error = ReleaseHandler.handle(packet);
                        if (error < 0) {
                            Logger.error("QuasanixCliThd-RECV", "handle play control failed");
                        }
                        break;
                    }
                    case 10: {
                        Logger.debug("QuasanixCliThd-RECV", "version packet");
                        int error = VersionHandler.handle(packet);
                        if (error < 0) {
                            Logger.error("QuasanixCliThd-RECV", "handle version failed");
                        }
                        break;
                    }
                    default: {
                        Logger.warn("QuasanixCliThd-RECV", "type [" + type + "] not handled");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("QuasanixCliThd-RECV", "Error" + e.toString());
            // Only a reconnect in progress or photoCounter above 3 reports failure and resets the
            // state machine here; otherwise the finally block chooses a retry.
            if (ClientThread.reconnecting.get() || client.photoCounter > 3) {
                client.notifyConnectFailed();
                client.stateMachine.setState(0);
                Logger.error("QuasanixCliThd-RECV", "socket client handling error, set to idle");
            }
        } finally {
            ClientThread.socketWriting.set(false);
            // Full stop path. photoCounter rises by one per pass through the retry branch below:
            // starting from 0, four retries bring it to 4, and the next exit lands here, where the
            // counter is reset to 0.
            if (client.stopRequested.get() || ClientThread.reconnecting.get() || client.photoCounter > 3) {
                client.photoCounter = 0;
                client.onDisconnected();
                if (channel != null) {
                    Logger.debug("QuasanixCliThd-RECV", "close socket channel.");
                    try {
                        channel.close();
                    } catch (Exception e) {
                        Logger.error("QuasanixCliThd-RECV", "close socket error" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("QuasanixCliThd-RECV", "socket channel is not valid.");
                }
                client.resetBufferPool();
                ClientThread.running = false;
                // If the state is still 1 at this point, a connect-failed notification goes out
                // before the reset to 0.
                if (client.stateMachine.getState() == 1) {
                    Logger.debug("QuasanixCliThd-RECV", "Auth stopped.");
                    client.notifyConnectFailed();
                }
                client.stateMachine.setState(0);
                Logger.warn("QuasanixCliThd-RECV", "stopped, set to idle");
            } else {
                // When a reconnect is already pending, the channel and pool are left as they are
                // and nothing more is scheduled.
                if (!client.reconnectPending.get()) {
                    if (channel != null) {
                        Logger.debug("QuasanixCliThd-RECV", "close socket channel in retry.");
                        try {
                            channel.close();
                        } catch (Exception e) {
                            Logger.error("QuasanixCliThd-RECV", "close socket error" + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        Logger.debug("QuasanixCliThd-RECV", "socket channel is not valid.");
                    }
                    client.resetBufferPool();
                    ClientThread.running = false;
                    client.stateMachine.setState(0);
                    Logger.warn("QuasanixCliThd-RECV", "stopped, set to idle  in retry");
                    // Schedules the next attempt; the incremented photoCounter is what eventually
                    // routes a later exit to the full stop path.
                    client.reconnect();
                    client.photoCounter++;
                }
                return;
            }
        }
    }
}
