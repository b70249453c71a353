/*
 * Non-blocking TCP client built on AbstractWorker. connect2() records host and port and starts the
 * worker; beforeWork() connects the channel and opens a Selector; each doWork() pass ticks the
 * timers and sends readable keys to the subclass's readChannel() and writable keys to
 * flushQueue(). enqueue() appends to sendQueue2 under its lock and turns on write interest, and
 * flushQueue() drains it, resuming a partial write through pendingPacket and pendingBuffer.
 * Changes of connection state are reported through onConnectionChanged(), including heartbeat
 * timeouts. finalWork() closes everything and clears host and port.
 */
package rcc.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class SocketClient<D extends Packet> extends AbstractWorker implements HeartbeatTimer.HeartbeatListener {
    protected List<D> sendQueue2 = new ArrayList<>(); //数据发送队列
    private SocketChannel channel;
    private Selector selector; //多路复用器
    /**
     * The packet whose write stopped part way, and its buffer positioned where the write stopped.
     * Both are cleared once it completes and in finalWork().
     */
    private Packet pendingPacket;
    private ByteBuffer pendingBuffer;

    private HeartbeatTimer heartbeat;
    private IdleTimer idleTimer;

    private volatile boolean connected;

    private volatile boolean connecting;

    private volatile String host;
    private volatile int port;

    /**
     * select() blocks at most this long, so timers are checked about once a second even with no
     * traffic.
     */
    private int selectTimeout = 1000;

    /**
     * Guards only connect2's same-target check and the reconnect it may trigger.
     */
    private final Object lock = new Object();

    /**
     * Holds the queue lock. Empty or null packets are dropped, fully written ones removed, and a
     * partly written one kept with those behind it. Write interest ends here once the queue is empty;
     * enqueue() sets it again.
     */
    private void flushQueue(SocketChannel client) {
        synchronized (sendQueue2) {
            int i = 0;
            while (i < sendQueue2.size()) {
                D d = sendQueue2.get(i);
                // Null or empty packets are removed without being written.
                if (d == null || d.getData() == null || d.getData().length <= 0) {
                    sendQueue2.remove(i);
                    continue;
                }
                if (writePacket(d, client)) {
                    sendQueue2.remove(i);
                } else {
                    break;
                }
            }
            try {
                // Registering an already registered channel updates its interest set, so write
                // interest ends once the queue is empty.
                client.register(selector, sendQueue2.isEmpty() ? SelectionKey.OP_READ
                        : SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                selector.wakeup();
            } catch (ClosedChannelException e) {
                e.printStackTrace();
                stopWork();
            }
        }
    }

    /**
     * True only when the rest of the array has gone out, e.g. 100 bytes with 60 written gives
     * false and the next call resumes at byte 60. An IOException stops the worker.
     */
    private boolean writePacket(Packet packet, SocketChannel client) {
        if (null != packet && null != packet.getData()) {
            ByteBuffer buffer = packet == pendingPacket ? pendingBuffer : ByteBuffer.wrap(packet.getData());
            int size = 0;
            try {
                // A non-blocking write may take only part of the buffer, or nothing.
                size = client.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                // After an IOException the buffer is unchanged, so the packet stays pending and
                // false is returned.
                stopWork();
            }
            new StringBuilder().append("send ").append(size).append(" bytes to client");
            pendingPacket = buffer.hasRemaining() ? packet : null;
            pendingBuffer = buffer.hasRemaining() ? buffer : null;
            return !buffer.hasRemaining();
        }
        return false;
    }

    @Override
    public void onHeartbeatTimeout() {
        // Only the flags and the callback change; the channel stays open and the loop keeps
        // running.
        connected = false;
        onConnectionChanged(connected);
    }

    @Override
    protected void beforeWork() throws IOException, InterruptedException {
        if (this.channel == null) {
            channel = SocketChannel.open();
            // The channel is still in blocking mode here, so connect returns only once connected
            // or failed.
            channel.connect(new InetSocketAddress(host, this.port));
        } else {
            host = channel.socket().getInetAddress().getHostAddress();
        }
        channel.configureBlocking(false);
        // Polls every 2 ms for any connection still pending after switching to non-blocking mode.
        while (!channel.finishConnect()) {
            Thread.sleep(2);
        }
        selector = Selector.open();
        // Read interest only; write interest is added when enqueue() queues data.
        channel.register(selector, SelectionKey.OP_READ);
        connecting = true;
        if (heartbeat != null) {
            // Pausing gives the fresh connection a full interval before a heartbeat timeout can
            // fire.
            heartbeat.pause();
        }
        // The true callback is sent only on a transition from not connected.
        if (!connected) {
            connecting = false;
            connected = true;
            onConnectionChanged(connected);
        }
    }

    @Override
    protected void finalWork() {
        super.finalWork();
        try {
            if (channel != null) {
                channel.close();
            }
            if (selector != null) {
                selector.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Clearing host and port lets a later connect2() to the same target start fresh
            // instead of being treated as a duplicate.
            host = null;
            port = 0;
            channel = null;
            pendingPacket = null;
            pendingBuffer = null;
            connected = false;
            onConnectionChanged(connected);
            if (heartbeat != null) {
                // resume() zeroes lastTime, but the next beforeWork() pauses it again before any
                // tick.
                heartbeat.resume();
            }
            if (idleTimer != null) {
                idleTimer.reset();
            }
        }

    }

    @Override
    protected void onException(Exception e) {
        // super.onException() already calls stopWork(), so the loop ends on its next check.
        super.onException(e);
        connecting = false;
        connected = false;
    }

    @Override
    public void stopWork() {
        super.stopWork();
    }

    @Override
    protected void doWork() throws Exception {
        super.doWork();
        if (idleTimer != null) {
            idleTimer.checkTimeout();
        }

        if (heartbeat != null) {
            heartbeat.tick();
        }

        // Zero covers both a timeout and a wakeup from enqueue(); the new write interest is picked
        // up by the next select().
        if (selector.select(selectTimeout) == 0) {
            return;
        }

        Set<SelectionKey> keys = selector.selectedKeys();
        if (keys.size() == 0) {
            return;
        }
        Iterator<SelectionKey> it = keys.iterator();
        while (it.hasNext()) {
            SelectionKey key = it.next();
            // A key both readable and writable is only read on this pass; its write waits for the
            // next select().
            if (key.isReadable()) {
                if (heartbeat != null) {
                    // Each read restarts the heartbeat window. Example: a read at t=0, the tick at
                    // 10000 just clears the pause, and a tick a little later fires if no read came
                    // in between.
                    heartbeat.pause();
                }
                SocketChannel socketChannel = (SocketChannel) key.channel();
                readChannel(socketChannel);
            } else if (key.isWritable()) {
                if (idleTimer != null) {
                    // Only writes count as activity for the idle timer; reads do not.
                    idleTimer.markActive();
                }
                SocketChannel socketChannel = (SocketChannel) key.channel();
                flushQueue(socketChannel);
            }
            // Removed so the same readiness is not handled again on the next pass.
            it.remove();
        }
    }

    protected abstract void readChannel(SocketChannel channel) throws IOException;

    public void connect2(String host, int port) {
        synchronized (lock) {
            // Same target: ignored while connecting, re-reported as connected if already up,
            // otherwise restarted below.
            if (host.equals(this.host) && port == this.port) {
                if (connecting) {
                    return;
                } else if (connected) {
                    onConnectionChanged(true);
                    return;
                }
            }
            if (this.host != null) {
                // Blocks the caller until the previous run() has finished its cleanup.
                reconnect();
            }
        }

        new StringBuilder().append("connect ip:").append(host).append(" port:").append(port);
        // Set outside the lock, after any previous run has cleared host and port in finalWork().
        this.host = host;
        this.port = port;
        connecting = true;
        start();
    }

    public void reconnect() {
        stopWork();
        try {
            // An interrupt ends the wait early and the caller carries on anyway.
            awaitFinished();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public String getHost() {
        return host;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    protected abstract void onConnectionChanged(boolean connected);

    public void enqueue(D message) {
        // Messages offered while disconnected, including after a heartbeat timeout, are discarded
        // rather than queued.
        if (!connected) {
            return;
        }
        synchronized (sendQueue2) {
            sendQueue2.add(message);
            try {
                // connected only becomes true in beforeWork() after channel and selector exist, so
                // both are set here.
                channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                selector.wakeup();
            } catch (ClosedChannelException e) {
                e.printStackTrace();
                stopWork();
            }
        }
    }

    public void setIdleTimer(IdleTimer timer) {
        idleTimer = timer;
    }

    public void setHeartbeat(HeartbeatTimer heartbeat) {
        this.heartbeat = heartbeat;
        if (this.heartbeat != null) {
            // Registers this client so heartbeat timeouts mark it disconnected; a replaced timer
            // keeps its earlier listener.
            this.heartbeat.addListener(this);
        }
    }
}
