/*
 * Runs the receive side of a remote-control client connection on its own thread. It resets the
 * owner's shared connection flags, opens a non-blocking channel to the configured server and
 * starts a sender thread on the same channel. It then loops reading 3-byte headers and their
 * bodies, dispatching each whole packet by type to the matching handler. Between polls it stops
 * when the owner's exit check, the disconnecting flag or the socketClosed flag says so. On any
 * exit the finally block clears writerActive, cancels the connection timer, closes the channel,
 * clears the owner's queue and resets the auth state.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.Logger;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Enumeration;

public class SocketReceiver implements Runnable {
    final RCClientThread owner;
    private SocketChannel channel;

    /**
     * The largest body length accepted from a header; a header with a longer length is logged and
     * dropped.
     */
    private final int maxPacketLength;
    /**
     * Holds one 3-byte header and is kept across polls, so a header that arrives in pieces is
     * assembled in place.
     */
    private ByteBuffer headerBuffer;
    private ByteBuffer bodyBuffer;
    private byte[] packet;

    public SocketReceiver(RCClientThread rcClientThread) {
        this.owner = rcClientThread;
        this.maxPacketLength = 1500;
        this.headerBuffer = ByteBuffer.allocateDirect(3);
        this.bodyBuffer = null;
        this.packet = null;
        this.channel = null;
    }

    @Override
    public void run() {
        try {
            Logger.debug("RCCliThd-RECV", "SocketService run enter");
            // The shared static flags are reset so that values set in a previous session do not
            // stop this one at once.
            RCClientThread.disconnecting.set(false);
            RCClientThread.disconnectedByApp.set(false);
            RCClientThread.timeoutFired.set(false);
            RCClientThread.socketClosed.set(false);
            String localIpAddress = null;
            // Looks up a local IPv4 address only for the log line. The break leaves only the inner
            // loop, so the last non-loopback interface that has an IPv4 address wins.
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface ip = en.nextElement();
                    Logger.debug("RCCliThd-RECV", "DisplayName:" + ip.getDisplayName());
                    Logger.debug("RCCliThd-RECV", "Name:" + ip.getName());
                    if (!ip.isLoopback()) {
                        for (Enumeration<InetAddress> enumIpAddr = ip.getInetAddresses();
                             enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (inetAddress instanceof Inet4Address) {
                                localIpAddress = inetAddress.getHostAddress();
                                Logger.debug("RCCliThd-RECV", "IP:" + localIpAddress);
                                break;
                            } else if (inetAddress instanceof Inet6Address) {
                                Logger.debug("RCCliThd-RECV", "IPv6:" + inetAddress.getHostAddress());
                            } else {
                                Logger.warn("RCCliThd-RECV","invalid ip");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info("RCCliThd-RECV", "Server IP: " + RCClientThread.serverIp + " Local IP:" + localIpAddress);
            channel = SocketChannel.open();
            channel.configureBlocking(false);
            try {
                Logger.info("RCCliThd-RECV", "socket Channel connect start!!");
                // In non-blocking mode connect may return before the connection is made, so
                // finishConnect is polled every 100 ms. After 101 unfinished polls, about 10 s,
                // the owner is told and the thread returns through finally.
                channel.connect(new InetSocketAddress(RCClientThread.serverIp, RCClientThread.serverPort));
                int count = 0;
                while (!channel.finishConnect()) {
                    count += 1;
                    if (count % 10 == 0) {
                        Logger.info("RCCliThd-RECV", "Waiting for connection establish");
                    }
                    if (count > 100) {
                        Logger.warn("RCCliThd-RECV", "can not connect.");
                        owner.notifyConnectFailed();
                        return;
                    }
                    Thread.sleep(100);
                }
                // Set once connected; the finally block clears it on every exit.
                RCClientThread.writerActive.set(true);
                Logger.info("RCCliThd-RECV", "socket Channel connected!!");
            } catch (SocketException e) {
                Logger.error("RCCliThd-RECV", "connect to server failed: " + e.toString());
                owner.notifyConnectFailed();
                throw e;
            }
            final Socket socket = channel.socket();
            if (!socket.getTcpNoDelay()) {
                Logger.debug("RCCliThd-RECV", "set to no delay");
                // Disables Nagle's algorithm so small packets are sent without waiting to be
                // combined.
                socket.setTcpNoDelay(true);
            } else {
                Logger.debug("RCCliThd-RECV", "already no delay");
            }

            // The sender thread writes on this same channel, while all reading stays on this
            // thread.
            owner.ioThread = new Thread(new SocketSender(owner, channel));
            owner.ioThread.start();

            Logger.debug("RCCliThd-RECV", "OOBInline: " + socket.getOOBInline());
            Logger.debug("RCCliThd-RECV", "socket to read from server");

            // The timeout phase starts here and starts again after each complete header.
            owner.startTimeoutPhase();
            owner.notifyConnected();
            Logger.info("RCCliThd-RECV", "success, set to working");
            for (; ; ) {
                // After a header has been consumed the buffer has nothing remaining and is
                // cleared. A partial header keeps its position, so later reads append to it.
                if (!headerBuffer.hasRemaining()) {
                    headerBuffer.clear();
                }
                try {
                    // A return of 0 (nothing available) or a header not yet whole leads to the
                    // stop checks and then a 100 ms poll. End of stream is a broken connection,
                    // as an IOException is.
                    if (channel.read(headerBuffer) < 0) {
                        throw new IOException("end of stream");
                    }
                    if (headerBuffer.hasRemaining()) {
                        int exitFlag = RCClientThread.checkFlag(owner, 2);
                        if ( 1 == exitFlag) {
                            Logger.debug("RCCliThd-RECV", "exit flag is set, prepare to exit.");
                            return;
                        }
                        if (RCClientThread.disconnecting.get()) {
                            Logger.debug("RCCliThd-RECV", "disconnect flag is set, prepare to disconnect.");
                            return;
                        }
                        if (RCClientThread.socketClosed.get()) {
                            Logger.debug("RCCliThd-RECV", "disconnected by peer. to stop.");
                            return;
                        }
                        Thread.sleep(100);
                        continue;
                    }
                } catch (IOException e) {
                    // A read failure reports the disconnect and marks the socket closed; the
                    // finally block then does the shared cleanup.
                    owner.notifyDisconnected();
                    RCClientThread.socketClosed.set(true);
                    Logger.error("RCCliThd-RECV", "socket read handling error, set to idle. " + e.toString());
                    return;
                }

                owner.startTimeoutPhase();

                final byte[] header = new byte[3];
                headerBuffer.flip();
                headerBuffer.get(header, 0, header.length);

                // header: type byte followed by a big-endian 16-bit body length
                final short length = (short) ((0xFF00 & ((short) header[1]) << 8) | (0x00FF & header[2]));
                // A header whose length is outside 0 to 1500 is logged and dropped, and no body is
                // read for it.
                if (length > maxPacketLength || length < 0) {
                    Logger.warn("RCCliThd-RECV", "date length invalid:" + length);
                    continue;
                }
                if (length > 0) {
                    // A body buffer of exactly the header's length is allocated for each packet,
                    // so the read loop stops as soon as it is full.
                    bodyBuffer = ByteBuffer.allocateDirect(length);
                    bodyBuffer.clear();
                    try {
                        while (bodyBuffer.hasRemaining()) {
                        final int read = channel.read(bodyBuffer);
                        if (read < 0) {
                            throw new IOException("end of stream");
                        }
                        // When nothing is available, the same stop checks as for the header run
                        // before a 100 ms wait.
                        if (read == 0) {
                            int exitFlag = RCClientThread.checkFlag(owner, 2);
                            if ( 1 == exitFlag) {
                                Logger.debug("RCCliThd-RECV", "exit flag is set, prepare to exit.");
                                return;
                            }
                            if (RCClientThread.disconnecting.get()) {
                                Logger.debug("RCCliThd-RECV", "disconnect flag is set, prepare to disconnect.");
                                return;
                            }
                            if (RCClientThread.socketClosed.get()) {
                                Logger.debug("RCCliThd-RECV", "disconnected by peer. to stop.");
                                return;
                            }
                            Thread.sleep(100);
                            continue;
                        }
                        }
                    } catch (IOException e) {
                        owner.notifyDisconnected();
                        RCClientThread.socketClosed.set(true);
                        Logger.error("RCCliThd-RECV", "socket read handling error, set to idle. "+ e.toString());
                        return;
                    }

                    bodyBuffer.flip();
                    // Handlers get the header and body together, so a length of 500 gives a
                    // 503-byte packet that starts with the type byte.
                    packet = new byte[bodyBuffer.remaining() + 3];
                    System.arraycopy(header, 0, packet, 0, 3);
                    bodyBuffer.get(packet, 3, packet.length - 3);
                } else {
                   // A zero length yields just the 3 header bytes.
                   packet = new byte[3];
                   System.arraycopy(header, 0, packet, 0, 3);
                }

                Logger.debug("RCCliThd-RECV", "read "
                        + packet.length + " bytes");
                final byte type = packet[0];
                
                // Types 3, 4, 5 and 8 go to their handlers, and a negative handler result is only
                // logged. Types 2 and 6 are only logged, and any other type is reported as
                // unhandled.
                switch (type) {
                    case 6:
                        Logger.error("RCCliThd-RECV", "receive send touch message");
                        break;
                    case 4:
                        Logger.debug("RCCliThd-RECV", "receive send key message");
                        if (ResponseHandler.handlePacket(packet) < 0) {
                            Logger.error("RCCliThd-RECV", "handle sendkey failed");
                        }
                        break;
                    case 8:
                        Logger.debug("RCCliThd-RECV", "RC input method");
                        if (RcInputHandler.handlePacket(packet) < 0) {
                            Logger.error("RCCliThd-RECV", "handle IME control failed");
                        }
                        break;
                    case 3:
                        Logger.debug("RCCliThd-RECV", "Play control packet");
                        if (PlayCtrlHandler.handlePlayControlPacket(packet) < 0) {
                            Logger.error("RCCliThd-RECV", "handle play control failed");
                        }
                        break;

                    case 5:
                        Logger.debug("RCCliThd-RECV", "version packet");
                        if (VersionHandler.parseVersionPacket(packet) < 0) {
                            Logger.error("RCCliThd-RECV", "handle version failed");
                        }
                        break;
                    case 2:
                        // do nothing. heart beat response.
                        Logger.debug("RCCliThd-RECV", "heart beat");
                        break;
                    default:
                        Logger.warn("RCCliThd-RECV", "type ["+type+"] not handled");
                }
            }
        } catch (final Exception e) {
            // Resetting the auth state here means the finally block does not report this
            // disconnect a second time.
            Logger.error("RCCliThd-RECV", "Error" + e.toString());
            owner.notifyDisconnected();
            owner.authState.setState(0);
            Logger.error("RCCliThd-RECV", "socket client handling error, set to idle");
        } finally {
            // Runs on every exit path, including the early returns after a failed connect or a
            // stop flag.
            RCClientThread.writerActive.set(false);
            owner.cancelConnectionTimer(); // cancel timer
            owner.onReceiverStopped();

            if (channel != null) {
                Logger.debug("RCCliThd-RECV", "close socket channel.");
                try{
                    channel.close();
                } catch (Exception e) {
                    Logger.error("RCCliThd-RECV", "close socket error" + e.toString());
                    e.printStackTrace();
                }
            } else {
                Logger.debug("RCCliThd-RECV", "socket channel is not valid.");
            }
            owner.clearQueue();
            RCClientThread.running = false;
            // Only an auth state of 1 triggers a disconnect report here; on unexpected errors the
            // catch block has already set it to 0.
            if (1 == owner.authState.getState()) {
                Logger.debug("RCCliThd-RECV", "Auth stopped.");
                owner.notifyDisconnected();
            }
            owner.authState.setState(0);

            Logger.warn("RCCliThd-RECV", "stopped, set to idle");
        }
    }
}
