package com.evlerio.dknet.tcp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

/**
 * One TCP connection on a non-blocking channel. The constructor starts a thread that connects,
 * giving up after the timeout in ms (none when 0); once connected a ChannelReader and a
 * ChannelWriter serve the channel, and every event goes to the SocketEventListener with this
 * client.
 */
public class TcpClient implements Runnable, ReaderListener, WriterListener {

    public TcpClient(String host, int port, int timeoutMs, SocketEventListener listener) {
        this.host = host;
        this.port = port;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
        Thread thread = new Thread(this);
        this.thread = thread;
        thread.start();
    }

    @Override
    public void run() {
        SocketChannel channel = null;
        try {
            channel = SocketChannel.open();
            channel.configureBlocking(false);
            channel.connect(new InetSocketAddress(host, port));
            long end = System.currentTimeMillis() + timeoutMs;
            while (!channel.finishConnect()) {
                if ((timeoutMs > 0 && System.currentTimeMillis() >= end) || closed) {
                    channel.close();
                    listener.onConnectFailed(this);
                    return;
                }
                Thread.sleep(10L);
            }
        } catch (Exception e) {
            if (channel != null) {
                closeChannel(channel);
            }
            listener.onConnectFailed(this);
            return;
        }
        boolean opened = false;
        synchronized (this) {
            if (closed) {
                closeChannel(channel);
            } else {
                this.channel = channel;
                writer = new ChannelWriter(channel, this);
                reader = new ChannelReader(channel, this);
                opened = true;
            }
        }
        if (opened) {
            listener.onConnected(this);
        } else {
            listener.onConnectFailed(this);
        }
    }

    /**
     * Closes the channel and stops the writer; the reader then ends and onDisconnected follows.
     */
    public void close() {
        ChannelReader reader;
        synchronized (this) {
            closed = true;
            if (channel == null) {
                return;
            }
            closeChannel(channel);
            if (writer != null) {
                writer.shutdown();
                writer = null;
            }
            reader = this.reader;
        }
        if (reader != null) {
            reader.wakeup();
        }
    }

    /**
     * False until connected and after close; the data is sent by the writer thread.
     */
    public boolean send(byte[] data) {
        synchronized (this) {
            if (channel == null || writer == null || !channel.isConnected()) {
                return false;
            }
            writer.enqueue(data);
            return true;
        }
    }

    @Override
    public void onReaderExit(ChannelReader cr) {
        synchronized (this) {
            if (channel != null) {
                closeChannel(channel);
            }
            if (writer != null) {
                writer.shutdown();
                writer = null;
            }
            reader = null;
            if (disconnected) {
                return;
            }
            disconnected = true;
        }
        listener.onDisconnected(this);
    }

    @Override
    public void onDataReceived(ChannelReader cr, byte[] bytes) {
        listener.onDataReceived(this, bytes);
    }

    @Override
    public void onPacketWritten(ChannelWriter writer, int length) {
        listener.onDataSent(this, length);
    }

    private static void closeChannel(SocketChannel channel) {
        try {
            channel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    private final String host;
    private final int port;
    private final int timeoutMs;
    private final SocketEventListener listener;
    private Thread thread = null;
    private SocketChannel channel = null;
    private ChannelReader reader = null;
    private ChannelWriter writer = null;
    private volatile boolean closed = false;
    private boolean disconnected = false;
}
