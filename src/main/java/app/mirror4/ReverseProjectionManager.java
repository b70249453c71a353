/*
 * Runs a TCP server that receives a stream of length-prefixed images from a remote peer and hands
 * each decoded Bitmap to a MirrorListener. startServer launches a ConnectionAcceptor thread, which
 * binds a non-blocking ServerSocketChannel to an ephemeral port and gives each accepted channel to
 * a MirrorReceiver on a cached thread pool. startReverseProjection then uses the
 * RemoteControlManager to tell the peer which port to connect to. Two shared flags steer the
 * threads: running keeps the accept loop alive, and streaming lets receivers keep reading. stop
 * clears both flags and closes every channel.
 */
package app.mirror4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import com.evlerio.quasanix.common.ProtocolVersion;
import app.remote2.RemoteControlManager;

public class ReverseProjectionManager {
    /**
     * Local port chosen by the OS in openServerSocket, or -1 if opening failed. It stays 0 until
     * the acceptor thread has bound the socket, so startReverseProjection should run only after
     * isStarted returns true.
     */
    private int port;
    /**
     * Cleared by stop. The accept loop exits when accept returns nothing while this is false, or
     * when it notices the closed server channel while this is false.
     */
    private volatile AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Every receiver checks this between reads. Once it is false, each receiver returns at its
     * next check, and frames already read are not delivered.
     */
    private volatile AtomicBoolean streaming = new AtomicBoolean(false);
    /**
     * Live accepted channels, shared by the acceptor, the receivers and stop. The acceptor stops
     * accepting while the list holds 10 entries, and each receiver removes its own channel when it
     * exits.
     */
    private List<SocketChannel> connections = Collections.synchronizedList(new ArrayList<SocketChannel>());
    private ServerSocketChannel serverChannel = null;
    private ExecutorService executor = null;
    private Thread thread = null;
    /**
     * Set true only after the server socket is bound, and set back to false by stop.
     */
    private boolean started = false;
    private static final ProtocolVersion protocolVersion = new ProtocolVersion(1,
            "Reverse Projection Protocol Version 1.0");
    private RemoteControlManager remoteControl = null;
    private MirrorListener listener;

    /**
     * Called on a pool thread, not the UI thread. bmp is null when BitmapFactory cannot decode the
     * frame's bytes.
     */
    public interface MirrorListener {
        void onMirrorRefreshed(Bitmap bmp);
    }

    public ReverseProjectionManager(MirrorListener listener) {
        this.listener = listener;
    }

    private void stopStreaming() {
        streaming.set(false);
    }

    private void startStreaming() {
        streaming.set(true);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Sends the menu control to the peer, then clears streaming so running receivers stop at their
     * next check. Without a remote control nothing is sent and streaming stays as it was.
     */
    public void closeReverseProjection() {
        RemoteControlManager control = this.remoteControl;
        if (control != null) {
            control.sendMenuControl();
            stopStreaming();
        } else {
            Log.e("ReverseProjectionManager", "Close reverse projection failed!");
        }
    }

    /**
     * Does nothing unless startServer has run since the last stop. Shutting down the executor does
     * not end receivers that are already running, so closing each channel is what ends their
     * blocked reads. The connections list is locked while it is iterated, as a synchronized list
     * requires. Clearing thread lets a later startServer create a fresh acceptor.
     */
    public void stop() {
        if (this.thread != null) {
            this.running.set(false);
            this.streaming.set(false);
            if (this.executor != null) {
                this.executor.shutdown();
            }
            synchronized (this.connections) {
                for (SocketChannel channel : this.connections) {
                    try {
                        channel.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            try {
                if (this.serverChannel != null) {
                    this.serverChannel.close();
                }
            } catch (IOException e) {
                Log.e("ReverseProjectionManager", "Close ServerSocketChannel failed!");
                e.printStackTrace();
            }
            this.started = false;
            this.serverChannel = null;
            this.thread = null;
        }

    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Forwards progress and filmlistNo unchanged to the remote control. Streaming and the server
     * are left untouched.
     */
    public void reset(int progress, int filmlistNo) {
        RemoteControlManager control = this.remoteControl;
        if (control != null) {
            control.sendProgressControl(progress, filmlistNo);
        } else {
            Log.e("ReverseProjectionManager", "Reset reverse projection failed!");
        }
    }

    public void setRemoteControl(RemoteControlManager control) {
        this.remoteControl = control;
    }

    /**
     * Sets streaming before telling the peer the port, so the receiver for the connection that
     * follows does not return at its first check. The port sent is whatever openServerSocket last
     * stored.
     */
    public void startReverseProjection() {
        RemoteControlManager control = this.remoteControl;
        if (control != null) {
            startStreaming();
            control.sendReverseAction(this.port);
        } else {
            Log.e("ReverseProjectionManager", "Start reverse projection failed!");
        }
    }

    /**
     * Starts the acceptor only when none exists, so a second call before stop is ignored. The
     * socket is bound later, on the new thread.
     */
    public void startServer() {
        if (this.thread == null) {
            ReverseProjectionManager.ConnectionAcceptor acceptor = new ReverseProjectionManager.ConnectionAcceptor();
            this.running.set(true);
            this.thread = new Thread(acceptor);
            this.thread.start();
        }
    }

    /**
     * Reads frames from one accepted channel and decodes each one into a Bitmap. It stops when
     * streaming is cleared, when the peer closes, or when a frame is malformed.
     */
    public class MirrorReceiver implements Runnable {
        private SocketChannel channel = null;
        private Socket socket = null;
        /**
         * Direct buffer reused for every header and body. Its capacity of 262144 bytes is also the
         * largest frame length accepted.
         */
        private ByteBuffer buffer = ByteBuffer.allocateDirect(262144);

        public MirrorReceiver(SocketChannel channel) {
            this.channel = channel;
            this.socket = channel.socket();
        }

        @Override
        public void run() {
            try {
                new StringBuilder().append("OOBInline:").append(this.socket.getOOBInline());

                // Spins with a 1 ms sleep until the channel reports that it is connected.
                while (!this.channel.finishConnect()) {
                    Thread.sleep(1L);
                }

                try {
                    // Each frame is a 4-byte length followed by the encoded image bytes.
                    while (true) {
                        this.buffer.clear();
                        this.buffer.limit(4);

                        // Channels returned by accept are in blocking mode, so each read waits for
                        // data. read returns 0 once the 4-byte limit is filled and -1 at end of
                        // stream, and either result ends the loop.
                        while (ReverseProjectionManager.this.streaming.get() && this.channel.read(this.buffer) > 0) {
                        }

                        if (!ReverseProjectionManager.this.streaming.get()) {
                            return;
                        }

                        // If the stream ended before 4 bytes arrived, getInt throws
                        // BufferUnderflowException and the generic catch below logs it. The length
                        // is read big-endian, the ByteBuffer default, so bytes 00 00 10 00 give
                        // 4096.
                        this.buffer.flip();
                        int msglen = this.buffer.getInt();
                        new StringBuilder().append("Image data length = ").append(msglen).append(" bytes.");
                        // A length outside 0 to capacity ends this receiver. For example, 300000
                        // exceeds 262144, so the channel is dropped rather than the buffer being
                        // enlarged.
                        if (msglen < 0 || msglen > this.buffer.capacity()) {
                            Log.e("RPServerRecvThread", "Invalid image data length: " + msglen);
                            return;
                        }
                        this.buffer.clear();
                        this.buffer.limit(msglen);

                        while (ReverseProjectionManager.this.streaming.get() && this.channel.read(this.buffer) > 0) {
                        }

                        // Space left in the buffer after the loop means the peer closed mid-frame.
                        // The partial image is discarded and the receiver exits.
                        if (!ReverseProjectionManager.this.streaming.get() || this.buffer.hasRemaining()) {
                            return;
                        }

                        this.buffer.flip();
                        if (ReverseProjectionManager.this.streaming.get() && ReverseProjectionManager.this.listener != null) {
                            // The bytes are copied out because a direct buffer offers no backing
                            // array to pass to decodeByteArray.
                            byte[] data = new byte[this.buffer.remaining()];
                            this.buffer.get(data);
                            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                            ReverseProjectionManager.this.listener.onMirrorRefreshed(bmp);
                        }
                    }
                } catch (SocketException e) {
                    // Socket errors whose text contains EPIPE end the receiver without a log
                    // entry. All other socket errors are logged.
                    if (!e.toString().contains("EPIPE")) {
                        Log.e("RPServerRecvThread", "Socket error:" + e.toString());
                    }
                } catch (Exception e) {
                    Log.e("RPServerRecvThread", "RPRecvThreadError: " + e.toString());
                }
            } catch (Exception e) {
                Log.e("RPServerRecvThread", "RPRecvThreadError: " + e.toString());
            } finally {
                new StringBuilder().append("List size before remove:").append(ReverseProjectionManager.this.connections.size());
                // Removing the channel frees a slot under the acceptor's limit of 10 before the
                // socket is closed.
                ReverseProjectionManager.this.connections.remove(this.channel);
                new StringBuilder().append("List size after  remove:").append(ReverseProjectionManager.this.connections.size());
                if (this.socket != null) {
                    try {
                        this.socket.close();
                    } catch (Exception e) {
                        Log.e("RPServerRecvThread", "Close socket error" + e.toString());
                    }
                }

            }

        }
    }

    /**
     * Owns the server socket for its whole life. It opens the socket, accepts connections until
     * running is cleared, and reopens the socket on a new port if it finds it closed while
     * running.
     */
    public class ConnectionAcceptor implements Runnable {
        public ConnectionAcceptor() {
        }

        @Override
        public void run() {
            try {
                if (!ReverseProjectionManager.this.running.get()) {
                    return;
                }
                // Streaming starts off for each new server, so any receiver accepted before
                // startReverseProjection returns at its first check.
                ReverseProjectionManager.this.streaming.set(false);

                try {
                    this.openServerSocket();
                } catch (Exception e) {
                    Log.e("RPServerMainThread", "Start RP ServerSocketChannel failed!");
                    e.printStackTrace();
                }

                // A cached pool runs each receiver on an idle thread if one exists and on a new
                // thread otherwise.
                ReverseProjectionManager.this.executor = Executors.newCachedThreadPool();

                while (true) {
                    // At 10 live connections the loop polls every 100 ms without accepting, so
                    // further peers wait in the socket backlog.
                    if (ReverseProjectionManager.this.connections.size() >= 10) {
                        new StringBuilder().append(ReverseProjectionManager.this.connections.size()).append(" excceed size limit ")
                                .append(10);
                        Thread.sleep(100L);
                        continue;
                    }

                    try {
                        // The server channel is non-blocking, so accept returns null when no peer
                        // is waiting. The loop then sleeps 100 ms and rechecks running, which is
                        // how stop ends it.
                        SocketChannel channel = ReverseProjectionManager.this.serverChannel.accept();
                        if (channel == null) {
                            if (!ReverseProjectionManager.this.running.get()) {
                                break;
                            }

                            Thread.sleep(100L);
                        } else {
                            new StringBuilder().append("List size before add:").append(ReverseProjectionManager.this.connections.size());
                            ReverseProjectionManager.this.connections.add(channel);
                            new StringBuilder().append("List size after  add:").append(ReverseProjectionManager.this.connections.size());
                            ReverseProjectionManager.this.executor.execute(ReverseProjectionManager.this.new MirrorReceiver(channel));
                            new StringBuilder().append("Connection from ").append(channel.socket().getInetAddress());
                        }
                    } catch (ClosedChannelException e) {
                        // ClosedChannelException is a subclass of IOException, so it must be
                        // caught before IOException. The channel is reopened only while running is
                        // true. The fresh bind picks a new ephemeral port, which the peer learns
                        // only from the next startReverseProjection.
                        Log.e("RPServerMainThread", "Accept socket Error:" + e.toString());
                        if (ReverseProjectionManager.this.serverChannel != null) {
                            try {
                                ReverseProjectionManager.this.serverChannel.close();
                            } catch (IOException ignored) {
                            }

                            if (!ReverseProjectionManager.this.running.get()) {
                                break;
                            }

                            try {
                                this.openServerSocket();
                            } catch (IOException e1) {
                                Log.e("RPServerMainThread", "Error" + e1.toString());

                                try {
                                    Thread.sleep(1000L);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Other accept failures are logged and retried after a one-second pause.
                        Log.e("RPServerMainThread", "Accept socket Error:" + e.toString());

                        try {
                            Thread.sleep(1000L);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (NoSuchFieldError e) {
                        Log.e("RPServerMainThread", "Accept socket Error:" + e.toString());

                        try {
                            Thread.sleep(1000L);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("RPServerMainThread", "RPServerThreadError:" + e.toString());
            } finally {
                // Closes the server socket however the loop ends, including after an unexpected
                // exception.
                if (ReverseProjectionManager.this.serverChannel != null) {
                    try {
                        ReverseProjectionManager.this.serverChannel.close();
                    } catch (Exception e) {
                        Log.e("RPServerMainThread", "Close socket server failed.");
                    }
                }

            }

        }

        /**
         * Binds to all local interfaces, then records the port and sets started. On failure the
         * port becomes -1 and the exception is passed on to the caller.
         */
        private void openServerSocket() throws Exception {
            try {
                ReverseProjectionManager.this.serverChannel = ServerSocketChannel.open();
                ReverseProjectionManager.this.serverChannel.configureBlocking(false);
                // Bind to any free port; the port is sent to the peer when projection starts.
                ReverseProjectionManager.this.serverChannel.socket().bind(new InetSocketAddress(0));
                ReverseProjectionManager.this.port = ReverseProjectionManager.this.serverChannel.socket().getLocalPort();
                ReverseProjectionManager.this.started = true;
                new StringBuilder().append("RPServerPort is: ").append(ReverseProjectionManager.this.port);
            } catch (Exception e) {
                ReverseProjectionManager.this.port = -1;
                throw e;
            }
        }
    }
}
