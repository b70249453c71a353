/*
 * Wraps a blocking NIO socket channel to one host and port and reports outcomes as int codes
 * instead of throwing. connect4 opens the connection and tells a ConnectionListener; read, write
 * and their single-buffer helpers move bytes, and they close the client when the channel turns out
 * closed or the peer ends the stream. startReading runs a caller's callback in a loop on a pool
 * thread until close clears the reading flag. Atomic flags let each connect, error and removal
 * notice fire at most once, and error and removal share one flag, so whichever comes first
 * silences the other.
 */
package com.xiaomi.mitv.social.transmit.net.tcp;

import android.text.TextUtils;
import android.util.Log;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TcpClient {
    private static final String TAG = "SocialTCPClient";
    private SocketChannel channel;
    private String host;
    private int port;
    private ConnectionListener listener;

    /**
     * Set on the first successful connect; notifyDisconnectOnce checks it so a removal is reported
     * only after a connect was announced.
     */
    private volatile AtomicBoolean connectNotified = new AtomicBoolean(false);
    /**
     * Shared by handleError and notifyDisconnectOnce: once either fires, neither fires again.
     */
    private volatile AtomicBoolean errorNotified = new AtomicBoolean(false);
    /**
     * Gates startReading so only its first call starts a read task.
     */
    private volatile AtomicBoolean removeNotified = new AtomicBoolean(false);
    /**
     * Loop condition of the read task; close clears it to end the loop.
     */
    private volatile AtomicBoolean reading = new AtomicBoolean(false);
    private volatile AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * close calls shutdownNow on this pool, so a closed client cannot start reading again.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(20);

    public TcpClient(String host, int port) {
        this.host = host;
        this.port = port;
        // If opening fails, channel stays null and connect4 later reports -11.
        try {
            channel = SocketChannel.open();
            //block
            channel.configureBlocking(true);
        } catch (Exception e) {
            Log.w(TAG, "open channel failed");
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on success or when already connected, -11 without a channel, -12 when the channel
     * is closed, -14 for an empty host and -13 when connecting throws. Every failure goes through
     * handleError, so only the first failure across all calls reaches the listener.
     */
    public int connect4() {
        Log.i(TAG, "connect called");
        if (channel == null) {
            handleError(-11);
            return -11;
        }

        if (!channel.isOpen()) {
            handleError(-12);
            return -12;
        }

        if (channel.isConnected()) {
            return 0;
        }

        if (TextUtils.isEmpty(host)) {
            handleError(-14);
            return -14;
        }
        try {
            // In blocking mode this returns only once connected, or throws.
            channel.connect(new InetSocketAddress(host, port));
            connected.compareAndSet(false, true);
            notifyConnected();
            return 0;
        } catch (Exception e) {
            Log.w(TAG, "Unexpected exception,connect failed :" + e.getMessage());
            handleError(-13);
            return -13;
        } catch (Throwable t) {
            Log.w(TAG, "Unexpected throwable,connect failed :");
            handleError(-13);
            return -13;
        }
    }

    /**
     * The removal notice goes out before the channel closes. Nulling channel makes a later
     * connect4 return -11, while read and write return -21 once connected is cleared.
     */
    public int close() {
        try {
            if (channel != null) {
                Log.i(TAG, "close");
                notifyDisconnectOnce();
                channel.close();
                channel = null;
            }
        } catch (Exception e) {
            Log.d(TAG, "close error");
            e.printStackTrace();
        }
        // Ends the read loop after the current onRead returns.
        reading.compareAndSet(true, false);
        connected.compareAndSet(true, false);

        //stop read thread
        threadPool.shutdownNow();
        return 0;
    }

    public void startReading(final ReadCallback callback) {
        if (callback == null) {
            return;
        }

        // The task itself sets reading, so the loop starts as soon as the pool runs it.
        if (removeNotified.compareAndSet(false, true)) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "read thread start");
                    reading.compareAndSet(false, true);
                    // The callback does the actual reading, for example through readOne; the loop
                    // calls it again at once for as long as reading stays true.
                    while (reading.get()) {
                        callback.onRead();
                    }
                    Log.d(TAG, "read thread stop");
                }
            });
        }
    }

    public boolean isConnected() {
        return connected.get();
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Returns bytes written, -21 when not connected, 0 for a null or empty array and -22 on
     * failure; only closed-channel failures also close the client.
     */
    public long write(ByteBuffer[] data) {
        try {
            if (!isConnected()) {
                Log.d(TAG, "not connected,send failed");
                return -21;
            }

            if (data == null || data.length == 0) {
                Log.d(TAG, "data is empty,send failed");
                return 0;
            }

            // Counted only for the log: buffers with 10 and 5 bytes remaining plus a null one log
            // 15.
            int total = 0;
            for (int i = 0; i < data.length; i++) {
                total += (data[i] != null ? data[i].remaining() : 0);
            }

            long result;
            Log.d(TAG, "start send,count:" + total);

            if (data.length == 1) {
                result = channel.write(data[0]);
            } else {
                result = channel.write(data);
            }
            Log.d(TAG, "send done:" + result);
            return result;
        } catch (AsynchronousCloseException ce) {
            Log.w(TAG, "Unexpected AsynchronousClose exception,send failed");
            close();
            return -22;
        } catch (ClosedChannelException ce) {
            Log.w(TAG, "Unexpected Close exception,send failed");
            close();
            return -22;
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "Unexpected write exception,send failed");
        }
        return -22;
    }

    /**
     * A null buffer returns 0 rather than an error code.
     */
    public long writeOne(ByteBuffer data) {
        if (data == null) {
            Log.d(TAG, "data is null");
            return 0;
        }
        return write(new ByteBuffer[]{data});
    }

    /**
     * Returns bytes read, -1 at end of stream, -21 when not connected, 0 for no targets and -22 on
     * failure.
     */
    public long read(ByteBuffer[] targets) {
        try {
            if (!isConnected()) {
                Log.d(TAG, "not connected,read failed");
                return -21;
            }

            if (targets == null || targets.length == 0) {
                Log.d(TAG, "targets is empty,read failed");
                return 0;
            }

            long result;
            Log.d(TAG, "start read");
            if (targets.length == 1) {
                result = channel.read(targets[0]);
            } else {
                result = channel.read(targets);
            }

            // A negative count means the peer closed the stream; the client closes itself but
            // still hands -1 to the caller, and later reads return -21.
            if (result < 0) {
                Log.d(TAG, "read close");
                close();
            }

            Log.d(TAG, "read done:" + result);
            return result;
        } catch (AsynchronousCloseException ce) {
            Log.w(TAG, "Unexpected AsynchronousClose exception,send failed");
            close();
            return -22;
        } catch (ClosedChannelException ce) {
            Log.w(TAG, "Unexpected Close exception,read failed");
            close();
            return -22;
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "Unexpected write exception,read failed");
        }
        return -22;
    }

    public long readOne(ByteBuffer target) {
        if (target == null) {
            Log.d(TAG, "target is null");
            return 0;
        }
        return read(new ByteBuffer[]{target});
    }

    private void notifyConnected() {
        if (connectNotified.compareAndSet(false, true)) {
            onConnect();
        }
    }

    private void handleError(int errorCode) {
        if (errorNotified.compareAndSet(false, true)) {
            onError(errorCode);
        }
    }

    /**
     * If no connect was ever announced, the shared flag is still used up here, so a later error is
     * not reported either.
     */
    private void notifyDisconnectOnce() {
        if (errorNotified.compareAndSet(false, true)) {
            if (connectNotified.get()) {
                onRemoved();
            }
        }
    }

    /**
     * Protected hooks that subclasses may override; by default each logs and forwards to the
     * listener when one is set.
     */
    protected void onConnect() {
        Log.d(TAG, " connect create :" + toString());
        if (listener != null) {
            listener.onConnected();
        }
    }

    protected void onError(int errorCode) {
        Log.d(TAG, "connect error:" + host);
        if (listener != null) {
            listener.onErrorCode(errorCode);
        }
    }

    protected void onRemoved() {
        Log.d(TAG, "connect remove:" + toString());
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public String toString() {
        return "Connect{" + localAddress() + " => " +
                remoteAddress() +
                "}";
    }

    public interface ReadCallback {
        void onRead();
    }

    public interface ConnectionListener {
        void onConnected();

        void onErrorCode(int code);

        void onDisconnected();
    }

    private String localAddress() {
        // After close the channel is null, so this prints "local(null:0)".
        String localAddr = channel != null ? channel.socket().getLocalAddress().getHostAddress() : null;
        int localPort = channel != null ? channel.socket().getLocalPort() : 0;
        return "local(" + localAddr + ":" + localPort + ")";
    }

    private String remoteAddress() {
        return "remote(" + host + ":" + port + ")";
    }
}
