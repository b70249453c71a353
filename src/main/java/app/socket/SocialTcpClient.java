/*
 * Wraps one blocking SocketChannel to a fixed host and port, with synchronous connect, scatter and
 * gather I/O, and a background loop that keeps calling a read callback. Failures come back as
 * negative codes, not exceptions: -11 to -14 from connect, -21 when not connected and -22 when the
 * channel fails. Shared atomic flags make onCreated fire once, on the first successful connect.
 * The same flags let the listener hear at most one of onRemoved or onError. The expected order is
 * construct, connect, read/write or startReading, then close; after close the channel is dropped
 * and connect returns -11.
 */
package app.socket;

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

public class SocialTcpClient {

    private String host;
    private int port;
    private SocketChannel channel;
    private SocialTcpListener listener;
    private volatile AtomicBoolean connectCreated = new AtomicBoolean(false);
    /**
     * Shared by the removal and error notices: the first one to run sets it, so only one of
     * onRemoved and onError ever reaches the listener. A close before any connect sets it too,
     * without a notice.
     */
    private volatile AtomicBoolean removedGuard = new AtomicBoolean(false);
    private volatile AtomicBoolean readStarted = new AtomicBoolean(false);
    /**
     * Condition of the read loop; close clears it, and the loop stops after the current callback
     * returns.
     */
    private volatile AtomicBoolean reading = new AtomicBoolean(false);
    private volatile AtomicBoolean connected = new AtomicBoolean(false);

    private ExecutorService executor = Executors.newFixedThreadPool(20);

    public interface SocialTcpReadCallback {
        void onReadable();
    }

    /**
     * onError only receives the connect codes -11 to -14; read and write failures are returned,
     * not reported here.
     */
    public interface SocialTcpListener {

        /**
         * error
         *
         * @param errorCode
         */
        void onError(int errorCode);

        void onRemoved();

        void onCreated();
    }

    /**
     * Blocking mode makes connect, read and write wait until done. If opening fails the channel
     * stays null and connect later returns -11.
     */
    public SocialTcpClient(String host, int port) {
        this.host = host;
        this.port = port;
        try {
            this.channel = SocketChannel.open();
            channel.configureBlocking(true);
        } catch (Exception e) {
            Log.w("SocialTCPClient", "open channel failed");
            e.printStackTrace();
        }
    }

    private String describeLocal() {
        String localAddress = null;
        if (channel != null) {
            localAddress = channel.socket().getLocalAddress().getHostAddress();
        }
        int localPort = 0;
        if (channel != null) {
            localPort = channel.socket().getLocalPort();
        }
        return "local(" + localAddress + ":" + localPort + ")";
    }

    private String describeRemote() {
        return "remote(" + host + ":" + port + ")";
    }

    private void notifyRemovedIfConnected() {
        if (removedGuard.compareAndSet(false, true) && connectCreated.get()) {
            onConnectRemoved();
        }
    }

    private void markCreated() {
        if (connectCreated.compareAndSet(false, true)) {
            onConnectCreated();
        }
    }

    private void notifyErrorOnce(int error) {
        if (removedGuard.compareAndSet(false, true)) {
            onConnectError(error);
        }
    }


    /**
     * Reports removal before closing the channel, swallows any exception from closing and always
     * returns 0. shutdownNow interrupts the read task's thread, but the loop itself ends through
     * the cleared reading flag.
     */
    public int close() {
        try {
            if (channel != null) {
                notifyRemovedIfConnected();
                channel.close();
                channel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        reading.compareAndSet(true, false);
        connected.compareAndSet(true, false);
        executor.shutdownNow();
        return 0;
    }

    /**
     * Checks run in this order: no channel -11, closed channel -12, already connected 0 with no
     * notice, empty host -14; a failed blocking connect gives -13. Example: calling connect twice
     * returns 0 both times, and onCreated fires once.
     */
    public int connect() {
        if (channel == null) {
            notifyErrorOnce(-11);
            return -11;
        }
        if (!channel.isOpen()) {
            notifyErrorOnce(-12);
            return -12;
        }
        if (channel.isConnected()) {
            return 0;
        }
        if (TextUtils.isEmpty(host)) {
            notifyErrorOnce(-14);
            return -14;
        }

        try {
            // 同步连接
            channel.connect(new InetSocketAddress(host, port));
            connected.compareAndSet(false, true);
            markCreated();
        } catch (Exception e) {
            Log.w("SocialTCPClient", "Unexpected exception,connect failed :" + e.getMessage());
            notifyErrorOnce(-13);
            return -13;
        } catch (Throwable t) {
            Log.w("SocialTCPClient", "Unexpected throwable,connect failed :");
            notifyErrorOnce(-13);
            return -13;
        }
        return 0;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isConnected() {
        return connected.get();
    }

    /**
     * Subclasses may override the three notice hooks; the defaults only forward to the listener
     * when it is set.
     */
    protected void onConnectRemoved() {
        new StringBuilder().append("connect remove:").append(this.toString());
        if (listener != null) {
            listener.onRemoved();
        }
    }

    protected void onConnectCreated() {
        new StringBuilder().append(" connect create :").append(this.toString());
        if (listener != null) {
            listener.onCreated();
        }
    }

    protected void onConnectError(int error) {
        new StringBuilder().append("connect error:").append(host);
        if (listener != null) {
            listener.onError(error);
        }
    }


    /**
     * @return count of bytes read
     */
    public long read(ByteBuffer byteBuffer) {
        return byteBuffer == null
                ? 0
                : readBuffers(new ByteBuffer[]{byteBuffer});

    }

    /**
     * Returns the byte count, -1 at end of stream after closing the client, -21 if not connected
     * or -22 on failure. One buffer uses the plain read and several use the scattering read.
     * Closed-channel exceptions also close the client; other exceptions leave it open.
     */
    public long readBuffers(ByteBuffer[] bufs) {
        long count = 0;
        try {
            if (!isConnected()) {
                return -21L;
            }
            if (bufs == null || bufs.length == 0) {
                return 0;
            }
            if (bufs.length == 1) {
                 count = channel.read(bufs[0]);
            } else {
                 count = channel.read(bufs);
            }
            if (count < 0) {
                close();
            }
            new StringBuilder().append("read done:").append(count);
        } catch (AsynchronousCloseException e) {
            Log.w("SocialTCPClient", "Unexpected AsynchronousClose exception,send failed");
            close();
            return -22L;
        } catch (ClosedChannelException e) {
            Log.w("SocialTCPClient", "Unexpected Close exception,read failed");
            close();
            return -22L;
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("SocialTCPClient", "Unexpected write exception,read failed");
            return -22L;
        }
        return count;
    }

    /**
     * @return count of bytes written
     */
    public long write(ByteBuffer byteBuffer) {
        return byteBuffer == null
                ? 0
                : writeBuffers(new ByteBuffer[]{byteBuffer});
    }

    /**
     * Same codes as readBuffers except end of stream. total skips null entries; the gathering
     * write drains buffers in array order.
     */
    public long writeBuffers(ByteBuffer[] bufs) {
        long count = 0;
        try {
            if (!isConnected()) {
                return -21L;
            }
            if (bufs == null || bufs.length == 0) {
                return 0;
            }
            int total = 0;
            for (int i = 0; i < bufs.length; i++) {
                total += bufs[i] != null ? bufs[i].remaining() : 0;
            }
            new StringBuilder().append("start send,count:").append(total);
            if (bufs.length == 1) {
                 count = channel.write(bufs[0]);
            } else {
                count = channel.write(bufs);
            }
            new StringBuilder().append("send done:").append(count);
        } catch (AsynchronousCloseException e) {
            Log.w("SocialTCPClient", "Unexpected AsynchronousClose exception,send failed");
            close();
            return -22L;
        } catch (ClosedChannelException e) {
            Log.w("SocialTCPClient", "Unexpected Close exception,send failed");
            close();
            return -22L;
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("SocialTCPClient", "Unexpected write exception,send failed");
            return -22L;
        }
        return count;
    }


    /**
     * 后台循环执行socket read
     */
    public void startReading(final SocialTcpReadCallback callback) {
        if (callback == null) {
            return;
        }
        if (readStarted.compareAndSet(false, true)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    reading.compareAndSet(false, true);
                    while (reading.get()) {
                        callback.onReadable();
                    }
                }
            });
        }
    }

    @Override
    public String toString() {

        return "Connect{" + describeLocal() + " => " + describeRemote() + '}';
    }
}
