/*
 * Runs a remote-control client over one TCP connection. This thread runs a Looper that handles
 * connect, reconnect and queue posts. A SocketReceiver thread opens the channel, reads framed
 * packets and dispatches them by type, and a SocketSender thread drains the static sendQueue and
 * writes heartbeats. Command methods check the session handle and that the state is 2, build a
 * packet and pass its bytes to enqueue, which offers them to sendQueue on the looper thread.
 * Static AtomicBoolean flags, exitFlag and an idle timer coordinate shutdown: every socket loop
 * polls them and returns, and the receiver's finally block chooses between stopping for good and a
 * delayed reconnect. Events reach the app through the static video and photo AIDL callbacks, and
 * the thread must be started before anything posts to handler.
 */
package com.evlerio.quasanix.phone;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoInfo;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceDetails;
import common.DeviceInfo;
import com.evlerio.quasanix.common.Logger;
import quasanix.core.MessageQueue;
import com.evlerio.quasanix.common.ProtocolVersion;
import quasanix.core.QueueItem;
import quasanix.handler.PhotoCtrlHandler;
import quasanix.handler.SessionHandles;
import quasanix.model.TvStore;
import quasanix.packet.PacketCodec;
import quasanix.packet.PhotoCtrlData;
import quasanix.packet.PhotoCtrlPacket;
import quasanix.packet.PlayCtrlData;
import quasanix.packet.PlayCtrlPacket;
import quasanix.packet.ReleasePacket;
import quasanix.packet.VersionMessage;
import app.packet.RCHeader;
import app.tvauth.TvAuthManager;
import quasanix.QuasanixClient;
import crypto.CipherUtils;
import crypto.KeyHolder;
import net.NetworkUtils;
import security.PayloadCipher;
import video.callback.aidl.PlaybackListener;
import video.callback.aidl.VideoServiceCallback;

public class ClientThread extends Thread {
    /**
     * Static, so every ClientThread shares these two callbacks. Each notify method sets one to
     * null when a call throws DeadObjectException, and that side then gets no events until it
     * registers again.
     */
    public static VideoServiceCallback videoCallback;
    public static PlaybackListener photoCallback;
    /**
     * Target of the next connection. connect and connectDirect overwrite both before posting
     * startSocket, and SocketReceiver reads them when it opens the channel.
     */
    public static String serverIp;
    public static int serverPort;
    /**
     * Replaced by resetSendQueue whenever a socket thread exits, so users test it for null and
     * re-read the field each time instead of keeping a reference.
     */
    public static volatile MessageQueue sendQueue;
    /**
     * Set by disconnect and by the idle timeout. Both socket loops return when they see it, and
     * SocketReceiver.run clears it when a new connection attempt starts.
     */
    private static volatile AtomicBoolean disconnectFlag;
    private static volatile AtomicBoolean ioErrorFlag;
    /**
     * Reused by connect to parse a discovered device's extra data into remoteVersion.
     */
    private static DeviceDetails remoteInfoParser;
    private static ProtocolVersion remoteVersion;
    /**
     * 0 while running, 1 once stopClient asks to exit; only updateExitFlag writes it.
     */
    private static volatile int exitFlag;
    /**
     * True when this side started the disconnect, so notifyDisconnected and the receiver's type 4
     * handling skip telling the app about a disconnect it asked for.
     */
    private static volatile AtomicBoolean disconnectRequested;
    /**
     * True for the whole of SocketSender.run; connect and connectDirect wait for it to drop before
     * opening a new socket.
     */
    private static volatile AtomicBoolean sendingFlag;
    /**
     * True from a finished TCP connect until the receiver's finally block; connect also waits for
     * it to clear.
     */
    private static volatile AtomicBoolean connectedFlag;
    /**
     * Set on end of stream or a socket error on either thread. It makes both loops exit and sends
     * the receiver's finally down the stopping branch rather than a retry.
     */
    private static volatile AtomicBoolean peerDisconnectedFlag;
    /**
     * True while a SocketSender runs; connect and connectDirect treat it as an existing session
     * that must be released first.
     */
    private static volatile boolean running;
    /**
     * syncView batches view updates only when this is at least 1010, so with the default of 1000
     * every update is sent as its own packet.
     */
    public static int offerRVer;
    /**
     * Key loaded from the server's version reply. Once TvAuthManager reports authenticated, the
     * receiver decrypts and the sender encrypts every frame with it except types 2 and 10.
     */
    private KeyHolder decryptor;
    /**
     * 0 idle, 1 authenticating, 2 working, as the log lines name them; command methods only accept
     * 2.
     */
    private ConnectionState state = new ConnectionState();
    private Handler handler = null;
    /**
     * idleTimer and idleTask are guarded by lock and are both null when no timeout is armed.
     */
    private Timer idleTimer = null;
    /**
     * Zero-length array used only as a monitor for the idle timer fields.
     */
    private byte[] lock = new byte[0];
    private IdleTimeoutTask idleTask = null;
    private Context context = null;
    private WifiManager.WifiLock wifiLock = null;
    /**
     * Latest receiver thread; run() joins it after the looper quits.
     */
    private Thread socketThread = null;
    /**
     * Set by the receiver once the connection is up; run() joins it after the receiver.
     */
    private Thread sendThread = null;
    /**
     * Local address found at connect time; closePhoto sends it in the close packet.
     */
    private String localIp = null;
    private int mode = 1;
    private final int maxRetries;
    private final int retryDelayMs;
    /**
     * True from reconnect until the next receiver starts, which stops a second finally block from
     * scheduling another retry.
     */
    private volatile AtomicBoolean retryFlag;
    /**
     * Set by disconnectByUser so the receiver's finally takes the stopping branch.
     */
    private volatile AtomicBoolean stopFlag;
    /**
     * Retries scheduled since the last full stop; once above 3 the receiver stops instead of
     * retrying.
     */
    private int failCount;
    /**
     * Time of the last immediate view-sync send; 0 means batching has not started yet.
     */
    private long sentTime;
    /**
     * Time the last view update was buffered, used to compute the delta stored with the next one.
     */
    private long packageTime;
    /**
     * One-shot task and timer that flush pendingViews; both are null when no flush is armed.
     */
    private TimerTask syncTask;
    private Timer syncTimer;
    /**
     * View updates waiting to be merged into one sync packet. Every access synchronizes on the
     * list itself, because the sync timer thread drains it.
     */
    private List<PhotoCtrlData> pendingViews;
    /**
     * Opened by onVersionReceived; type 9 packets wait on it. It is only created in the
     * constructor, so once the first version reply opens it, it stays open for the life of this
     * object.
     */
    private CountDownLatch versionLatch;

    static {
        // Defaults before any connect: all flags cleared, no callbacks, a default server address
        // and port that connect and connectDirect overwrite, an empty send queue, and offerRVer
        // 1000, which keeps syncView unbatched.
        ClientThread.disconnectFlag = new AtomicBoolean(false);
        ClientThread.ioErrorFlag = new AtomicBoolean(false);
        ClientThread.disconnectRequested = new AtomicBoolean(false);
        ClientThread.sendingFlag = new AtomicBoolean(false);
        ClientThread.connectedFlag = new AtomicBoolean(false);
        ClientThread.peerDisconnectedFlag = new AtomicBoolean(false);
        ClientThread.running = false;
        ClientThread.videoCallback = null;
        ClientThread.photoCallback = null;
        ClientThread.serverIp = "192.168.1.4";
        ClientThread.serverPort = 6088;
        ClientThread.sendQueue = new MessageQueue(20);
        ClientThread.remoteInfoParser = new DeviceDetails();
        ClientThread.remoteVersion = new ProtocolVersion();
        ClientThread.offerRVer = 1000;
    }

    /**
     * Keeps the Context for the Wi-Fi lock and for finding the local address. No thread or socket
     * starts here, so start() must run before connect or any command is called.
     */
    public ClientThread(final Context context) {
        this.maxRetries = 3;
        this.retryDelayMs = 1000;
        this.retryFlag = new AtomicBoolean(false);
        this.stopFlag = new AtomicBoolean(false);
        this.failCount = 0;
        this.sentTime = 0L;
        this.packageTime = 0L;
        this.syncTask = null;
        this.syncTimer = null;
        this.pendingViews = new ArrayList<PhotoCtrlData>();
        this.versionLatch = new CountDownLatch(1);
        this.context = context;
    }

    /**
     * Releases the Wi-Fi lock and reports progress 0 with code -4 to both callbacks.
     * SocketReceiver uses it when the connect times out or throws. A dead callback is set to null
     * so later reports skip it, and the method always returns 0.
     */
    private int reportError() {
        try {
            this.releaseWifiLock();
            if (ClientThread.videoCallback != null) {
                try {
                    ClientThread.videoCallback.onProgress(0, -4);
                }
                catch (DeadObjectException ex) {
                    Logger.warn("QuasanixCliThd", "sVideoServiceCallback dead:" + ex.toString());
                    ClientThread.videoCallback = null;
                }
            }
            if (ClientThread.photoCallback != null) {
                try {
                    ClientThread.photoCallback.onProgress(0, -4);
                }
                catch (DeadObjectException ex2) {
                    Logger.warn("QuasanixCliThd", "sPhotoServiceCallback dead:" + ex2.toString());
                    ClientThread.photoCallback = null;
                }
            }
        }
        catch (RemoteException e) {
            Logger.info("QuasanixCliThd", "service callback error." + e.toString());
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as reportError but with code -3. It is used after read or write errors, on failures
     * once failCount is above 3, and when a session ends while still authenticating. It catches
     * every Exception, so it cannot throw into the socket threads' error paths.
     */
    private int reportConnectFailed() {
        try {
            this.releaseWifiLock();
            if (ClientThread.videoCallback != null) {
                try {
                    ClientThread.videoCallback.onProgress(0, -3);
                }
                catch (DeadObjectException ex) {
                    Logger.warn("QuasanixCliThd", "sVideoServiceCallback dead:" + ex.toString());
                    ClientThread.videoCallback = null;
                }
            }
            if (ClientThread.photoCallback != null) {
                try {
                    ClientThread.photoCallback.onProgress(0, -3);
                }
                catch (DeadObjectException ex2) {
                    Logger.warn("QuasanixCliThd", "sPhotoServiceCallback dead:" + ex2.toString());
                    ClientThread.photoCallback = null;
                }
            }
            Logger.info("QuasanixCliThd", "connect to server failed");
        }
        catch (Exception e) {
            Logger.info("QuasanixCliThd", "service callback error." + e.toString());
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Asks SessionHandles for a handle, moves the state to 2 so command methods are accepted, then
     * reports progress 0 with that handle to each callback. It runs on the receiver thread after a
     * connect, and on the looper thread when connect finds the same session already up.
     */
    private int notifyConnected() {
        final int nHandle = SessionHandles.generateHandle();
        try {
            Logger.info("QuasanixCliThd", "call service callback. handle: " + nHandle);
            this.state.setState(2);
            if (ClientThread.videoCallback != null) {
                try {
                    ClientThread.videoCallback.onProgress(nHandle, 0);
                    Logger.info("QuasanixCliThd", "after call video service callback.");
                }
                catch (DeadObjectException ex) {
                    Logger.warn("QuasanixCliThd", "sVideoServiceCallback dead:" + ex.toString());
                    ClientThread.videoCallback = null;
                }
            }
            else {
                Logger.debug("QuasanixCliThd", "video service callback is not available.");
            }
            if (ClientThread.photoCallback != null) {
                try {
                    ClientThread.photoCallback.onProgress(nHandle, 0);
                    Logger.info("QuasanixCliThd", "after call photo service callback.");
                }
                catch (DeadObjectException ex2) {
                    Logger.warn("QuasanixCliThd", "sPhotoServiceCallback dead:" + ex2.toString());
                    ClientThread.photoCallback = null;
                }
            }
        }
        catch (Exception e) {
            Logger.error("QuasanixCliThd", "service callback error." + e.toString());
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Cancels the task and the Timer and purges it, so the timeout cannot fire and the Timer's
     * thread ends. The monitor is reentrant, so startIdleTimer can call this while holding lock,
     * and a call with no timer armed does nothing.
     */
    private void cancelIdleTimer() {
        synchronized (this.lock) {
            if (this.idleTimer != null) {
                this.idleTask.cancel();
                this.idleTimer.cancel();
                this.idleTimer.purge();
                this.idleTimer = null;
                this.idleTask = null;
            }
        }
    }

    /**
     * Drops every queued packet by swapping in a new queue. Both socket threads call it on exit,
     * so the next session starts with an empty queue.
     */
    private synchronized void resetSendQueue() {
        ClientThread.sendQueue = null;
        ClientThread.sendQueue = new MessageQueue(20);
    }

    /**
     * Restarts a one-shot 120000 ms (two minute) IdleTimeoutTask, which sets disconnectFlag unless
     * something cancels it first. It is started on connect, release, closePhoto and a peer's
     * release, and cancelled by playVideo, playUrl and requestPhoto. Returns -1 only when
     * Timer.schedule throws IllegalStateException.
     */
    private int startIdleTimer() {
        synchronized (this.lock) {
            this.cancelIdleTimer();
            this.idleTask = new IdleTimeoutTask();
            try {
                (this.idleTimer = new Timer()).schedule(this.idleTask, 120000L);
                Logger.info("QuasanixCliThd", "connection timer started.");
            }
            catch (IllegalStateException e) {
                Logger.error("QuasanixCliThd", "start timer error: " + e.toString());
                return -1;
            }
        }
        return 0;
    }

    /**
     * Called from the receiver's stopping branch. It always cancels the idle timer, but when the
     * app asked for the disconnect it returns before releasing the Wi-Fi lock or calling back.
     * Otherwise it releases the lock and calls onStarted on each callback, which the log lines
     * here treat as the disconnected signal.
     */
    private void notifyDisconnected() {
        this.cancelIdleTimer();
        if (ClientThread.disconnectRequested.get()) {
            Logger.debug("QuasanixCliThd", "instruction from app, not need to send back");
            return;
        }
        this.releaseWifiLock();
        if (ClientThread.videoCallback != null) {
            try {
                ClientThread.videoCallback.onStarted();
                Logger.info("QuasanixCliThd", "send disconnected to video activity");
            }
            catch (DeadObjectException ex) {
                Logger.warn("QuasanixCliThd", "sVideoServiceCallback dead:" + ex.toString());
                ClientThread.videoCallback = null;
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            Logger.info("QuasanixCliThd", "after call service callback.");
        }
        if (ClientThread.photoCallback != null) {
            try {
                ClientThread.photoCallback.onStarted();
                Logger.info("QuasanixCliThd", "send disconnected to photo activity");
            }
            catch (DeadObjectException ex2) {
                Logger.warn("QuasanixCliThd", "sPhotoServiceCallback dead:" + ex2.toString());
                ClientThread.photoCallback = null;
            }
            catch (RemoteException e2) {
                e2.printStackTrace();
            }
            Logger.info("QuasanixCliThd", "after call photo service callback.");
        }
    }

    /**
     * Writes only 0 or 1. Any other value, such as the 2 the socket loops pass, leaves exitFlag
     * unchanged and just reads it, so updateExitFlag(2) == 1 is how the loops test for a stop
     * request. It synchronizes on this instance even though exitFlag is static.
     */
    private synchronized int updateExitFlag(final int newExiFlag) {
        if (1 == newExiFlag || 0 == newExiFlag) {
            ClientThread.exitFlag = newExiFlag;
        }
        return ClientThread.exitFlag;
    }

    /**
     * Merges every pending view update into one type 9 packet. Returns -1 when nothing is pending,
     * because collectViewSync then returns null, or when the packet cannot be built. It runs on
     * the caller's thread from syncView, or on the sync Timer's thread.
     */
    private int sendViewSync() {
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        final byte[] data = this.collectViewSync();
        if (data == null) {
            return -1;
        }
        if (pcp.makeViewSyncData(new PhotoCtrlData(data)) == 0) {
            Logger.info("QuasanixCliThd", "make view sync success");
            // Queued as type 9, so the sender holds it until versionLatch has opened.
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add view sync to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make view sync failed!");
        return -1;
    }

    /**
     * Sums the lengths first, then copies each item's bytes back to back in list order and clears
     * the list, all under the list's lock so syncView cannot add in between. Example: items of 12
     * and 20 bytes give a 32-byte array with the second item starting at offset 12. An empty list,
     * or items that are all empty, returns null and leaves the list as it is.
     */
    private byte[] collectViewSync() {
        synchronized (this.pendingViews) {
            int length = 0;
            for (final PhotoCtrlData data : this.pendingViews) {
                Logger.info("QuasanixCliThd", "pcd Length = " + data.getData().length);
                length += data.getData().length;
            }
            Logger.info("QuasanixCliThd", "total totalLength = " + length);
            byte[] merged = null;
            if (length > 0) {
                merged = new byte[length];
                int offset = 0;
                for (final PhotoCtrlData pending : this.pendingViews) {
                    System.arraycopy(pending.getData(), 0, merged, offset, pending.getData().length);
                    offset += pending.getData().length;
                }
                this.pendingViews.clear();
            }
            return merged;
        }
    }

    /**
     * Runs on the receiver thread for a type 10 packet. When the peer's protocol version is above
     * 16777984 and the extra text is JSON with a non-empty secretKey, the key is RSA-decrypted
     * with this client's private key and loaded into a new KeyHolder; any failure leaves decryptor
     * null. A lower version also sets it to null. A null message or version returns without
     * opening versionLatch, so queued photo packets keep waiting.
     */
    private void onVersionReceived(final VersionMessage vi) {
        Logger.info("QuasanixCliThd", "onVersionBack");
        if (vi != null && vi.getProtocolVersion() != null) {
            if (vi.getProtocolVersion().getVersion() > 16777984) {
                Logger.debug("QuasanixCliThd", "\u652f\u6301\u52a0\u5bc6");
                if (!TextUtils.isEmpty((CharSequence)vi.getExtra())) {
                    Logger.debug("QuasanixCliThd", vi.getExtra());
                    try {
                        final JSONObject jobj = new JSONObject(vi.getExtra());
                        final String encrptyKey = jobj.optString("secretKey");
                        if (!TextUtils.isEmpty((CharSequence)encrptyKey)) {
                            final String decryptKey = CipherUtils.rsaDecrypt(encrptyKey, QuasanixClient.getClient().getKeyPair().getPrivateKey());
                            this.decryptor = new KeyHolder();
                            if (this.decryptor.setKey(decryptKey)) {
                                Logger.debug("QuasanixCliThd", "onVersionBack decryptKey loaded");
                            }
                            else {
                                this.decryptor = null;
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        this.decryptor = null;
                    }
                }
            }
            else {
                this.decryptor = null;
                Logger.debug("QuasanixCliThd", "\u4e0d\u652f\u6301\u52a0\u5bc6");
            }
            // Opened after the key handling whether or not a key loaded, so the sender's type 9
            // wait ends on any reply that carries a version.
            this.versionLatch.countDown();
        }
    }

    /**
     * Called only from the receiver's finally block on the retry path. Resetting exitFlag to 0
     * clears any stop request. retryFlag and disconnectFlag make the ending threads stop and keep
     * a second finally block from scheduling another retry. startSocket then runs on the looper
     * 1000 ms later with the last server id, and the new receiver clears these flags again.
     */
    private void reconnect() {
        Logger.debug("QuasanixCliThd", "enter reconnect");
        updateExitFlag(0);
        this.retryFlag.set(true);
        this.disconnect();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSocket(SessionHandles.getLastServerId(), null);
            }
        }, 1000L);
    }

    /**
     * Builds the type 10 version packet from the local protocol info. Its extra is a JSON object
     * with this device's id when a key pair exists, and an empty string otherwise. The reply is
     * handled by onVersionReceived, and the method returns -1 when encoding fails.
     */
    private int sendVersion() {
        Logger.info("QuasanixCliThd", "sendVersion");
        String jsonStr = "";
        final TvStore client = QuasanixClient.getClient();
        if (client != null && client.getKeyPair() != null) {
            final JSONObject jobj = new JSONObject();
            try {
                jobj.put("deviceId", (Object)client.getKeyPair().getDeviceId());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            jsonStr = jobj.toString();
        }
        final ProtocolVersion pi = QuasanixApplication.getProtocolInfo();
        Logger.info("QuasanixCliThd", "to send version:0x" + Integer.toHexString(pi.getVersion()) + " desc:" + pi.getDescription());
        final PacketCodec codec = new PacketCodec();
        if (codec.encode(new VersionMessage(pi, jsonStr)) == 0) {
            Logger.info("QuasanixCliThd", "make version success");
            // Type 10 is neither encrypted by the sender nor held on versionLatch, so it can go
            // out before the key exists.
            this.enqueue((byte)10, codec.getData());
            Logger.info("QuasanixCliThd", "add version to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make version failed");
        return -1;
    }

    /**
     * Replaces any armed sync timer with a one-shot that flushes pendingViews after 100 ms.
     * syncView re-arms it for each update that comes within 100 ms of the last immediate send, so
     * a steady stream keeps pushing the flush back until an immediate send happens.
     */
    private int startPhotoSyncTimer() {
        this.cancelSyncTimer();
        this.syncTask = new TimerTask() {
            @Override
            public void run() {
                sendViewSync();
            }
        };
        try {
            (this.syncTimer = new Timer()).schedule(this.syncTask, 100L);
            Logger.info("QuasanixCliThd", "Photo sync timer started.");
            return 0;
        }
        catch (IllegalStateException e) {
            Logger.info("QuasanixCliThd", "Photo sync timer error: " + e.toString());
            return -1;
        }
    }

    /**
     * Runs on the looper thread, posted by connect, connectDirect or reconnect. It empties the
     * queue, starts a new SocketReceiver thread, then queues the version packet; enqueue posts
     * behind this task, so the offer happens after startSocket returns and the packet waits in the
     * queue until the sender exists. The serverId argument is stored through setServerIp and could
     * through setServerId.
     */
    private int startSocket(final String serverId, final String could) {
        Logger.debug("QuasanixCliThd", "enter startSocket");
        if (ClientThread.sendQueue != null) {
            ClientThread.sendQueue.clear();
        }
        // State 1 is authentication. Commands are rejected until notifyConnected sets state 2. It is
        // set before the receiver starts, whose notifyConnected may run before this method returns.
        this.state.setState(1);
        Logger.info("QuasanixCliThd", "Set state to auth");
        try {
            Logger.info("QuasanixCliThd", "to start Socket thread.");
            (this.socketThread = new Thread(new SocketReceiver())).start();
            Logger.debug("QuasanixCliThd", "start Socket thread success.");
        }
        catch (Exception e) {
            Logger.error("QuasanixCliThd", "Strt connection to server error.");
            e.printStackTrace();
            return -1;
        }
        this.sendVersion();
        SessionHandles.setServerIp(serverId);
        SessionHandles.setServerId(could);
        return 0;
    }

    /**
     * Only raises flags and cancels the idle timer. The socket threads see disconnectFlag on their
     * next idle check and exit, and the receiver's finally closes the channel. disconnectRequested
     * keeps the app from being told about its own disconnect. Always returns 0.
     */
    private int disconnect() {
        Logger.info("QuasanixCliThd", "to disconnect.");
        ClientThread.disconnectRequested.set(true);
        ClientThread.disconnectFlag.set(true);
        this.cancelIdleTimer();
        return 0;
    }

    /**
     * Cancels and discards the view-sync timer so its pending flush does not run; with no timer
     * armed it does nothing.
     */
    private void cancelSyncTimer() {
        if (this.syncTimer != null) {
            this.syncTask.cancel();
            this.syncTimer.cancel();
            this.syncTimer.purge();
            this.syncTimer = null;
            this.syncTask = null;
        }
    }

    /**
     * Sets exitFlag to 1, which both socket loops read as a stop request. It then posts a quit to
     * the looper, so run() leaves Looper.loop() and joins the socket threads, and it cancels the
     * idle timer. If run() has not created handler yet, only the flag is set.
     */
    public void stopClient() {
        Logger.info("QuasanixCliThd", "to stop client thread.");
        this.updateExitFlag(1);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on handler's thread, so myLooper() is this ClientThread's looper.
                    Looper.myLooper().quit();
                }
            });
            this.cancelIdleTimer();
            return;
        }
        Logger.warn("QuasanixCliThd", "handler is null");
    }

    /**
     * Creates the lock once in mode 3, which Android defines as WIFI_MODE_FULL_HIGH_PERF, and
     * acquires it only when it is not already held. Because it is reference counted but acquired
     * at most once per hold, one releaseWifiLock frees it.
     */
    void acquireWifiLock() {
        if (this.wifiLock == null) {
            if (this.context == null) {
                Logger.error("QuasanixCliThd", "context is null");
                return;
            }
            final WifiManager wm = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
            this.wifiLock = wm.createWifiLock(3, "phoneservicelock");
            Logger.info("QuasanixCliThd", "wifi high perf lock");
            this.wifiLock.setReferenceCounted(true);
        }
        Logger.info("QuasanixCliThd", "To acquire wifi lock");
        if (!this.wifiLock.isHeld()) {
            this.wifiLock.acquire();
            Logger.info("QuasanixCliThd", "acquire wifi lock success");
        }
        else {
            Logger.debug("QuasanixCliThd", "wifi already locked");
        }
    }

    /**
     * Called from every error and disconnect report. The isHeld check skips release when the lock
     * was never acquired or has already been released.
     */
    void releaseWifiLock() {
        if (this.wifiLock != null) {
            Logger.debug("QuasanixCliThd", "to unlock wifi");
            if (this.wifiLock.isHeld()) {
                this.wifiLock.release();
            }
        }
        else {
            Logger.debug("QuasanixCliThd", "wifi already released");
        }
    }

    /**
     * Posts the offer to the looper thread, so every producer reaches sendQueue from that one
     * thread. The posted task retries until offer returns 0; if sendQueue is null at that moment,
     * result stays 0 and the packet is dropped. Returns 0 at once, so callers cannot tell whether
     * the packet was queued, and handler must already exist.
     */
    public int enqueue(final byte type, final byte[] data) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    int result = 0;
                    if (ClientThread.sendQueue != null) {
                        result = ClientThread.sendQueue.offer(type, data, 1);
                    }
                    if (result == 0) {
                        break;
                    }
                    Logger.warn("QuasanixCliThd", "add to queue failed, try again");
                }
            }
        });
        return 0;
    }

    /**
     * Sends the string's bytes as a type 9 build-handle-map packet and sets the same handle type
     * that registerPhotoCallback sets. Unlike most commands it checks only the working state and
     * takes no session handle.
     */
    int buildHandleMap(final String strData) {
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(1);
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        if (pcp.makeBuildHandleMapPacket(new PhotoCtrlData(strData.getBytes())) == 0) {
            Logger.info("QuasanixCliThd", "make build handle map success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add build handle map to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make build handle map failed");
        return -1;
    }

    /**
     * Connects to the discovered device whose id is could. If a session to that same id is
     * running, it only sends the connected notice again. For a different id it releases the
     * current handle, sleeps 200 ms so the release can go out, and flags a disconnect. It then
     * waits for the old threads, reads the address, port and version from discovery, and posts
     * startSocket. Returns -1 when the old socket does not close in time or the device is unknown;
     * 0 only means the start was posted.
     */
    public int connect(final String strServerID, final String could) {
        if (ClientThread.running) {
            Logger.info("QuasanixCliThd", "already running");
            final String connIp = SessionHandles.getConnectedId();
            if (connIp.equals(could)) {
                Logger.warn("QuasanixCliThd", "already connected, ignore:" + could);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyConnected();
                    }
                });
                return 0;
            }
            Logger.info("QuasanixCliThd", "release " + connIp + " first");
            this.release(SessionHandles.getCurrentHandle());
            try {
                Thread.sleep(200L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.disconnect();
        }
        // Up to 50 sleeps of 50 ms, about 2.5 s, for sendingFlag and connectedFlag to clear. This
        // blocks the caller's thread.
        if (ClientThread.disconnectFlag.get()) {
            int tmo = 0;
            Logger.warn("QuasanixCliThd", "waiting the socket disconnected");
            while (ClientThread.sendingFlag.get() || ClientThread.connectedFlag.get()) {
                ++tmo;
                if (tmo > 50) {
                    Logger.error("QuasanixCliThd", "waiting the socket disconnected error");
                    return -1;
                }
                try {
                    Thread.sleep(50L);
                }
                catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }
        final DeviceInfo deviceInfo = QuasanixClientService.discovery.getDeviceInfo(could);
        if (null == deviceInfo) {
            Logger.error("QuasanixCliThd", "Server info not found:" + could);
            return -1;
        }
        ClientThread.serverIp = deviceInfo.getIp();
        ClientThread.serverPort = deviceInfo.port;
        // When the extra data cannot be parsed, or carries no version, remoteVersion falls back to
        // a default ProtocolVersion.
        if (!ClientThread.remoteInfoParser.parseExtra(deviceInfo.extra)) {
            Logger.error("QuasanixCliThd", "parse extra data error");
            ClientThread.remoteVersion = new ProtocolVersion();
        }
        else {
            Logger.info("QuasanixCliThd", "parse extra data success");
            ClientThread.remoteVersion = ClientThread.remoteInfoParser.getProtocolVersion();
            if (ClientThread.remoteVersion == null) {
                Logger.debug("QuasanixCliThd", "no remote version info");
                ClientThread.remoteVersion = new ProtocolVersion();
            }
        }
        Logger.debug("QuasanixCliThd", "remote version:0x" + Integer.toHexString(ClientThread.remoteVersion.getVersion()) + " desc:" + ClientThread.remoteVersion.getDescription());
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                startSocket(strServerID, could);
            }
        });
        return 0;
    }

    /**
     * Same sequence as connect, but for a known address and port. An existing session counts as
     * the same one when serverIp equals strServerIP. remoteVersion is reset to a default because
     * no discovery data is read, and startSocket gets null as its second argument.
     */
    public int connectDirect(final String strServerID, final String strServerIP, final int port) {
        if (ClientThread.running) {
            Logger.info("QuasanixCliThd", "already running");
            final String serverIp = ClientThread.serverIp;
            if (serverIp != null && serverIp.equals(strServerIP)) {
                Logger.warn("QuasanixCliThd", "already connected, ignore:" + strServerIP);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyConnected();
                    }
                });
                return 0;
            }
            Logger.info("QuasanixCliThd", "release " + strServerIP + " first");
            this.release(SessionHandles.getCurrentHandle());
            try {
                Thread.sleep(200L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.disconnect();
        }
        if (ClientThread.disconnectFlag.get()) {
            int tmo = 0;
            Logger.warn("QuasanixCliThd", "waiting the socket disconnected");
            while (ClientThread.sendingFlag.get() || ClientThread.connectedFlag.get()) {
                ++tmo;
                if (tmo > 50) {
                    Logger.error("QuasanixCliThd", "waiting the socket disconnected error");
                    return -1;
                }
                try {
                    Thread.sleep(50L);
                }
                catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }
        ClientThread.serverIp = strServerIP;
        ClientThread.serverPort = port;
        ClientThread.remoteVersion = new ProtocolVersion();
        Logger.debug("QuasanixCliThd", "remote version:0x" + Integer.toHexString(ClientThread.remoteVersion.getVersion()) + " desc:" + ClientThread.remoteVersion.getDescription());
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                startSocket(strServerID, null);
            }
        });
        return 0;
    }

    /**
     * Every play and photo command follows this pattern: reject a handle that differs from the
     * current one, reject unless the state is 2, build the packet and enqueue it. A current handle
     * of 0 or below accepts any nHandle. For example, with current handle 5, nHandle 7 returns -1
     * and nHandle 5 goes on. Play control packets use queue type 3.
     */
    int pause(final int nHandle) {
        Logger.info("QuasanixCliThd", "to pause: ");
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        if (pcp.makePausePacket() == 0) {
            Logger.info("QuasanixCliThd", "make pause success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add pause to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make pause failed");
        return -1;
    }

    /**
     * Queues a type 9 clean-list packet built from fail and cmd, after the usual handle and state
     * checks.
     */
    public int photoClean(final int nHandle, final boolean fail, final int cmd) {
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(1);
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        if (pcp.makeCleanListPacket(new PhotoCtrlData(fail, cmd)) == 0) {
            Logger.info("QuasanixCliThd", "make photo clean success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add photo clean to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make photo clean failed");
        return -1;
    }

    /**
     * SessionHandles.clearHandle runs before the close packet is built, so the handle is gone even
     * when building fails. The close packet carries localIp, set by SocketReceiver at connect.
     * After queueing, the idle timer starts, so an unused connection drops after two minutes.
     */
    public int closePhoto(final int nHandle) {
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.clearHandle();
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        if (pcp.makeClosePacket(new PhotoCtrlData(this.localIp, false)) == 0) {
            Logger.info("QuasanixCliThd", "make photo close success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add photo close to queue success");
            this.startIdleTimer();
            return 0;
        }
        Logger.info("QuasanixCliThd", "make photo close failed");
        return -1;
    }

    /**
     * Queues a type 9 push-list packet for the given photos. Unlike the other photo commands, it
     * leaves the handle type unchanged.
     */
    public int pushPhotos(final int nHandle, final ParcelPhotoInfo[] photoInfo) {
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        if (pcp.makePushListPacket(new PhotoCtrlData(photoInfo)) == 0) {
            Logger.info("QuasanixCliThd", "make photo push success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add photo push to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make photo push failed");
        return -1;
    }

    /**
     * Builds a type 9 query with an empty id list and the local protocol version as read from the
     * client service. queryData is dereferenced in the log line before any check.
     */
    int queryPhotos(final int nHandle, final ParcelPhotoQueryData queryData) {
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(1);
        Logger.info("QuasanixCliThd", "to query: show [" + queryData.sortType + "] check availability [" + queryData.filterType + "]");
        final List<String> idList = new ArrayList<String>();
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        final int version = QuasanixClientService.getProtocolInfo().getVersion();
        if (pcp.makeQueryPacket(new PhotoCtrlData(queryData, idList, true, version)) == 0) {
            Logger.info("QuasanixCliThd", "make query success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add query to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make query failed");
        return -1;
    }

    /**
     * Queues a type 9 request for one record and cancels the idle timer, as the playback commands
     * do, so the idle timeout does not drop the connection.
     */
    public int requestPhoto(final int nHandle, final String recordId) {
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(1);
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        if (pcp.makeRequestPacket(new PhotoCtrlData(recordId, true)) == 0) {
            Logger.info("QuasanixCliThd", "make photo request success");
            this.enqueue((byte)9, pcp.getData());
            Logger.debug("QuasanixCliThd", "add photo request to queue success");
            this.cancelIdleTimer();
            return 0;
        }
        Logger.error("QuasanixCliThd", "make photo request failed");
        return -1;
    }

    /**
     * Queues a type 9 rotate packet carrying degree, the animation switch and scale as given; no
     * range check is made here.
     */
    public int rotatePhoto(final int nHandle, final int degree, final boolean animation, final float scale) {
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(1);
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        if (pcp.makeRotatePacket(new PhotoCtrlData(degree, animation, scale)) == 0) {
            Logger.info("QuasanixCliThd", "make photo rotate success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add photo rotate to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make photo rotate failed!");
        return -1;
    }

    /**
     * Maps the booleans onto short codes: next gives movement 2 and otherwise 1, and single gives
     * syncEffect 1 and otherwise 2. Example: next=true with single=false sends movement 2 and
     * syncEffect 2, with effect and effectSpeed passed through unchanged.
     */
    public int showPhoto(final int nHandle, final boolean next, final short effect, final short effectSpeed, final boolean single) {
        Logger.info("QuasanixCliThd", "photoShow enter2");
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(1);
        final short movement = (short) (next ? 2 : 1);
        final short syncEffect = (short) (single ? 1 : 2);
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        if (pcp.makeShowPacket(new PhotoCtrlData(movement, effect, effectSpeed, syncEffect)) == 0) {
            Logger.info("QuasanixCliThd", "make photo show success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add photo show to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make photo show failed");
        return -1;
    }

    /**
     * Below offerRVer 1010, each update becomes its own type 9 packet. From 1010 on, updates are
     * buffered in pendingViews, each tagged with the ms since the previous buffered one. They are
     * flushed either at once, when more than 100 ms have passed since the last immediate send, or
     * by a 100 ms timer. Returns -1 only when the handle or state check fails or an immediate
     * flush fails.
     */
    public int syncView(final int nHandle, final int t, final int[] v, final float s) {
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(1);
        Logger.info("QuasanixCliThd", "photoViewSync, mOfferRVer is " + ClientThread.offerRVer);
        if (ClientThread.offerRVer >= 1010) {
            // batch view syncs and send them at most every 100 ms
            int deltaInPackage = 0;
            // The first batched update sets both timestamps to now, so its interval is 0 and it
            // takes the timer path.
            if (this.sentTime == 0L) {
                this.packageTime = (this.sentTime = System.currentTimeMillis());
            }
            // Example: an update at 0 ms is buffered with delta 0 and arms the timer. One at 40 ms
            // is buffered with delta 40 and re-arms it, and both go out together near 140 ms. An
            // update at 200 ms then finds 200 ms since sentTime, is sent at once and moves
            // sentTime to 200.
            final long current = System.currentTimeMillis();
            // delta4Sent measures from packageTime and interval from sentTime; the log line prints
            // interval under the label delta4Sent.
            int delta4Sent = (int)(current - this.packageTime);
            final int interval = (int)(current - this.sentTime);
            synchronized (this.pendingViews) {
                if (this.pendingViews.size() != 0) {
                    deltaInPackage = delta4Sent;
                }
                Logger.info("QuasanixCliThd", "photoViewSync deltaInPackage = " + deltaInPackage + " delta4Sent = " + interval);
                final PhotoCtrlData pcd = new PhotoCtrlData(t, v, s, deltaInPackage);
                this.pendingViews.add(pcd);
            }
            // The armed timer is cancelled first, so each update either flushes now or re-arms a
            // single 100 ms timer.
            this.cancelSyncTimer();
            if (interval > 100) {
                if (0 != this.sendViewSync()) {
                    return -1;
                }
                // sentTime only advances on this path. Timer flushes leave it unchanged, so the
                // next update compares against the older time.
                this.sentTime = System.currentTimeMillis();
            }
            else {
                this.startPhotoSyncTimer();
            }
            this.packageTime = System.currentTimeMillis();
        }
        else {
            final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
            if (pcp.makeViewSyncData(new PhotoCtrlData(t, v, s)) != 0) {
                Logger.info("QuasanixCliThd", "make view sync failed!");
                return -1;
            }
            Logger.info("QuasanixCliThd", "make view sync success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add view sync to queue success");
        }
        return 0;
    }

    /**
     * Sets handle type 0, the value registerVideoCallback also uses. It builds one play packet
     * from the basic info, URL list and extra video info, passing web both inside the data and as
     * a separate argument, and cancels the idle timer once the packet is queued. basicInfo is
     * dereferenced in the log line before any check.
     */
    public int playVideo(final int nHandle, final ParcelVideoBasicInfo basicInfo, final List<ParcelVideoURL> urlList, final ParcelEvlerioVideoInfo evlerioVideoInfo, final boolean web) {
        Logger.info("QuasanixCliThd", "to play:" + basicInfo.title + " url:" + basicInfo.url);
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(0);
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        if (pcp.makePlayPacket(new PlayCtrlData(basicInfo, urlList, evlerioVideoInfo, web), web) == 0) {
            Logger.info("QuasanixCliThd", "make play success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add play to queue success");
            this.cancelIdleTimer();
            return 0;
        }
        Logger.info("QuasanixCliThd", "make play failed");
        return -1;
    }

    /**
     * Plays one URL through the same play packet with web set to false; otherwise it matches
     * playVideo, including cancelling the idle timer.
     */
    public int playUrl(final int nHandle, final String strUrl) {
        Logger.info("QuasanixCliThd", "to play:" + strUrl);
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(0);
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        if (pcp.makePlayPacket(new PlayCtrlData(strUrl), false) == 0) {
            Logger.info("QuasanixCliThd", "make play success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add play to queue success");
            this.cancelIdleTimer();
            return 0;
        }
        Logger.info("QuasanixCliThd", "make play failed");
        return -1;
    }

    /**
     * Queues a type 3 query packet with the byte 1 passed beside the query data. Unlike the photo
     * query, it does not change the handle type.
     */
    int queryVideo(final int nHandle, final ParcelQueryData queryData) {
        Logger.info("QuasanixCliThd", "to query: len[" + queryData.category + "] pos[" + queryData.genre + "] url[" + queryData.ageRating + "] title[" + queryData.region + "]");
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        if (pcp.makeQueryPacket(new PlayCtrlData(queryData, (byte)1)) == 0) {
            this.enqueue((byte)3, pcp.getData());
            return 0;
        }
        Logger.info("QuasanixCliThd", "make query failed");
        return -1;
    }

    /**
     * Replaces the photo callback without notifying the old one and sets handle type 1.
     */
    public void registerPhotoCallback(final PlaybackListener photoCallback) {
        Logger.debug("QuasanixCliThd", "register photo service callback");
        ClientThread.photoCallback = photoCallback;
        SessionHandles.setHandleType(1);
    }

    /**
     * Calls onFinished on the previous video callback before replacing it, so an earlier video
     * client is told when another registers; a RemoteException there is only printed. Then it sets
     * handle type 0.
     */
    public void registerVideoCallback(final VideoServiceCallback videoCallback) {
        Logger.debug("QuasanixCliThd", "register video service callback");
        if (ClientThread.videoCallback != null) {
            try {
                ClientThread.videoCallback.onFinished();
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ClientThread.videoCallback = videoCallback;
        SessionHandles.setHandleType(0);
    }

    /**
     * Ends the current session. When the state is not 2 it still calls disconnect, so a release
     * during authentication tears the socket down and returns -1. Otherwise it releases the handle
     * in SessionHandles before building the packet, queues a type 4 release built with byte 1, and
     * starts the idle timer. connect and connectDirect call it before switching servers.
     */
    int release(final int nHandle) {
        Logger.info("QuasanixCliThd", "to release: ");
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state");
            this.disconnect();
            return -1;
        }
        SessionHandles.release();
        final ReleasePacket rp = new ReleasePacket();
        if (rp.makeReleasePacket((byte)1) == 0) {
            Logger.info("QuasanixCliThd", "make release success");
            this.enqueue((byte)4, rp.getData());
            Logger.info("QuasanixCliThd", "add release to queue success");
            this.startIdleTimer();
            return 0;
        }
        Logger.info("QuasanixCliThd", "make release failed");
        return -1;
    }

    public int reserved(final String key, final String data) {
        return 0;
    }

    /**
     * Sets stopFlag in addition to the flags disconnect sets. Either one sends the receiver's
     * finally down the stopping branch instead of a reconnect.
     */
    public int disconnectByUser() {
        this.stopFlag.set(true);
        return this.disconnect();
    }

    /**
     * Clears the photo callback and the session handle whatever callback is registered.
     */
    public void unregisterPhotoCallback() {
        ClientThread.photoCallback = null;
        SessionHandles.clearHandle();
    }

    /**
     * Acts only when the given callback wraps the same binder as the registered one, so one client
     * cannot clear another's registration. Comparing asBinder() matters because separate AIDL
     * proxy objects can stand for one remote callback. A match also releases the session in
     * SessionHandles.
     */
    public void unregisterVideoCallback(final VideoServiceCallback callback) {
        if (ClientThread.videoCallback != null && callback.asBinder() == ClientThread.videoCallback.asBinder()) {
            ClientThread.videoCallback = null;
            SessionHandles.release();
        }
    }

    /**
     * Queues a type 3 resume packet under the usual handle and state checks.
     */
    int resume(final int nHandle) {
        Logger.info("QuasanixCliThd", "to resume: ");
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        if (pcp.makeResumePacket() == 0) {
            Logger.info("QuasanixCliThd", "make resume success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add resume to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make resume failed");
        return -1;
    }

    /**
     * Passes nPosition to the seek packet as given; no range check is made here.
     */
    int seek(final int nHandle, final int nPosition) {
        Logger.info("QuasanixCliThd", "to seek to: " + nPosition);
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        if (pcp.makeSeekPacket(new PlayCtrlData(nPosition)) == 0) {
            Logger.info("QuasanixCliThd", "make seek success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add seek to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make seek failed");
        return -1;
    }

    /**
     * Fills only the resolution field of an otherwise default PlayCtrlData before building the
     * type 3 packet.
     */
    int setResolution(final int nHandle, final byte reso) {
        Logger.info("QuasanixCliThd", "set resolution to: " + reso);
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        final PlayCtrlData pcd = new PlayCtrlData();
        pcd.setResolution(reso);
        if (pcp.makeResolutionPacket(pcd) == 0) {
            Logger.info("QuasanixCliThd", "make resolution success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add resolution to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make resolution failed");
        return -1;
    }

    /**
     * Fills only the source field of a default PlayCtrlData, the same way setResolution does.
     */
    int setSource(final int nHandle, final byte source) {
        Logger.info("QuasanixCliThd", "to set source to: " + source);
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        final PlayCtrlData pcd = new PlayCtrlData();
        pcd.setSource(source);
        if (pcp.makeSourcePacket(pcd) == 0) {
            Logger.info("QuasanixCliThd", "make source success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add source to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make source failed");
        return -1;
    }

    /**
     * Turns this thread into the looper thread. exitFlag is cleared, handler is bound to the new
     * Looper, and Looper.loop() runs posted tasks such as startSocket and enqueue offers until
     * stopClient quits it. Only then does it join the receiver and sender threads, which exit once
     * they read exitFlag as 1.
     */
    @Override
    public void run() {
        Logger.info("QuasanixCliThd", "ClientThread start");
        this.updateExitFlag(0);
        Looper.prepare();
        // handler stays null until this point, so connect, enqueue and every command that queues a
        // packet need the thread to have reached here.
        this.handler = new Handler();
        Looper.loop();
        Logger.debug("QuasanixCliThd", "waiting for socket thread to exit");
        try {
            if (this.socketThread != null) {
                this.socketThread.join();
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            if (this.sendThread != null) {
                this.sendThread.join();
            }
        }
        catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        Logger.debug("QuasanixCliThd", "ClientThread exit");
    }

    /**
     * Fills only the volume field of a default PlayCtrlData, then queues a type 3 packet after the
     * usual checks.
     */
    int setVolume(final int nHandle, final byte volume) {
        Logger.info("QuasanixCliThd", "to set volume to: " + volume);
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        final PlayCtrlData pcd = new PlayCtrlData();
        pcd.setVolume(volume);
        if (pcp.makeVolumePacket(pcd) == 0) {
            Logger.info("QuasanixCliThd", "make volume success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add volume to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make volume failed");
        return -1;
    }

    /**
     * Sends the string's bytes in a type 9 packet built by makeShowWithNewWayPacket. Like
     * buildHandleMap, it checks only the working state and takes no session handle.
     */
    int showPhotoNew(final String strData) {
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        SessionHandles.setHandleType(1);
        final PhotoCtrlPacket pcp = new PhotoCtrlPacket();
        if (pcp.makeShowWithNewWayPacket(new PhotoCtrlData(strData.getBytes())) == 0) {
            Logger.info("QuasanixCliThd", "make showPhotoNew success");
            this.enqueue((byte)9, pcp.getData());
            Logger.info("QuasanixCliThd", "add showPhotoNew to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make showPhotoNew failed");
        return -1;
    }

    /**
     * Queues a type 3 stop packet. Unlike release, it leaves the session handle and the idle timer
     * alone.
     */
    int stop(final int nHandle) {
        Logger.info("QuasanixCliThd", "to stop: ");
        final int handle = SessionHandles.getCurrentHandle();
        if (handle > 0 && handle != nHandle) {
            Logger.error("QuasanixCliThd", "handle does not match.");
            return -1;
        }
        if (2 != this.state.getState()) {
            Logger.error("QuasanixCliThd", "not in working state, auth first");
            return -1;
        }
        final PlayCtrlPacket pcp = new PlayCtrlPacket();
        if (pcp.makeStopPacket() == 0) {
            Logger.info("QuasanixCliThd", "make stop success");
            this.enqueue((byte)3, pcp.getData());
            Logger.info("QuasanixCliThd", "add stop to queue success");
            return 0;
        }
        Logger.info("QuasanixCliThd", "make stop failed");
        return -1;
    }

    /**
     * Plain int holder for the connection phase. 0 idle, 1 authenticating and 2 working are the
     * values this class writes, and it does no locking.
     */
    public class ConnectionState
    {
        private int state;

        public ConnectionState() {
            this.state = 0;
        }

        public int getState() {
            return this.state;
        }

        public void setState(final int state) {
            this.state = state;
        }
    }

    /**
     * Runs on the idle Timer's own thread and only sets disconnectFlag. The socket loops notice it
     * at their next idle check and exit, and the receiver's finally then takes the stopping
     * branch.
     */
    class IdleTimeoutTask extends TimerTask
    {
        @Override
        public void run() {
            Logger.debug("QuasanixCliThd", "idle, to disconnect");
            ClientThread.disconnectFlag.set(true);
        }
    }

    /**
     * Owns the SocketChannel for one connection attempt. It connects, starts the sender, reads
     * frames made of a 3-byte header and up to 1500 payload bytes, and dispatches them by type on
     * this thread. Its finally block closes the channel and either stops or schedules a reconnect.
     */
    public class SocketReceiver implements Runnable
    {
        private final int maxPayload;
        private ByteBuffer header;
        private ByteBuffer payload;
        private byte[] packet;
        private SocketChannel channel;

        public SocketReceiver() {
            this.maxPayload = 1500;
            // A 3-byte direct buffer kept across loop passes, so a header that arrives in pieces
            // is completed by later reads instead of being lost.
            this.header = ByteBuffer.allocateDirect(3);
            this.payload = null;
            this.packet = null;
            this.channel = null;
        }

        @Override
        public void run() {
            boolean timeout = false;
            try {
                Logger.info("QuasanixCliThd-RECV", "SocketService run enter");
                // Flags left from an earlier session are cleared before the connect, so an old
                // disconnect or peer loss does not end this one at once.
                ClientThread.disconnectFlag.set(false);
                ClientThread.disconnectRequested.set(false);
                ClientThread.ioErrorFlag.set(false);
                ClientThread.peerDisconnectedFlag.set(false);
                ClientThread.this.retryFlag.set(false);
                ClientThread.this.stopFlag.set(false);
                ClientThread.this.localIp = NetworkUtils.getActiveNetworkIp(ClientThread.this.context);
                Logger.debug("QuasanixCliThd-RECV", "Server IP: " + ClientThread.serverIp + " Local IP:" + ClientThread.this.localIp);
                (this.channel = SocketChannel.open()).configureBlocking(false);
                try {
                    // The channel is non-blocking, so connect can return before the handshake ends
                    // and finishConnect is polled. 50 sleeps of 100 ms give about 5 s, and the
                    // 51st unfinished check times out.
                    this.channel.connect(new InetSocketAddress(ClientThread.serverIp, ClientThread.serverPort));
                    int tmo = 0;
                    while (!this.channel.finishConnect()) {
                        if (++tmo % 10 == 0) {
                            Logger.debug("QuasanixCliThd-RECV", "Waiting for connection establish");
                        }
                        if (tmo > 50) {
                            timeout = true;
                            break;
                        }
                        Thread.sleep(100L);
                    }
                    // A timeout reports -4 and returns without setting peerDisconnectedFlag, so
                    // unless another stop flag is set, the finally block schedules a retry.
                    if (timeout) {
                        Logger.warn("QuasanixCliThd-RECV", "can not connect.");
                        ClientThread.this.reportError();
                        return;
                    }
                    // Marks a live TCP link for connect's wait loop until the finally block clears
                    // it.
                    ClientThread.connectedFlag.set(true);
                }
                catch (SocketException e) {
                    Logger.error("QuasanixCliThd-RECV", "connect to server failed: " + e.toString());
                    ClientThread.this.reportError();
                    // Rethrown so the outer catch logs it and the finally block decides between
                    // retry and stop.
                    throw e;
                }
                final Socket socket = this.channel.socket();
                // TCP_NODELAY turns off Nagle's algorithm, so short command frames are sent at
                // once instead of being held back to be combined.
                if (!socket.getTcpNoDelay()) {
                    Logger.info("QuasanixCliThd-RECV", "set to no delay");
                    socket.setTcpNoDelay(true);
                }
                else {
                    Logger.info("QuasanixCliThd-RECV", "already no delay");
                }
                // The sender starts only after the connection is up, and the sender is what sets
                // running to true.
                ClientThread.this.sendThread = new Thread(new SocketSender(this.channel));
                ClientThread.this.sendThread.start();
                Logger.info("QuasanixCliThd-RECV", "OOBInline: " + socket.getOOBInline());
                Logger.info("QuasanixCliThd-RECV", "socket to read from server");
                ClientThread.this.startIdleTimer();
                // The idle timer starts before notifyConnected moves the state to 2, so a
                // connection that gets no commands drops after two minutes.
                ClientThread.this.notifyConnected();
                Logger.debug("QuasanixCliThd-RECV", "success, set to working");
                while (true) {
                    // A header that came in part is kept and read on.
                    if (!this.header.hasRemaining()) {
                        this.header.clear();
                    }
                    try {
                        final int bytesread = this.channel.read(this.header);
                        // On a non-blocking channel, 0 (no data yet), -1 (end of stream) and a
                        // header not yet whole take this path. End of stream marks the peer as
                        // disconnected; then the exit, disconnect and peer flags are checked
                        // before sleeping 100 ms.
                        if (bytesread <= 0 || this.header.hasRemaining()) {
                            if (bytesread < 0) {
                                ClientThread.peerDisconnectedFlag.set(true);
                            }
                            if (1 == ClientThread.this.updateExitFlag(2)) {
                                Logger.info("QuasanixCliThd-RECV", "exit flag is set, prepare to exit.");
                                return;
                            }
                            if (ClientThread.disconnectFlag.get()) {
                                Logger.info("QuasanixCliThd-RECV", "disconnect flag is set, prepare to disconnect.");
                                return;
                            }
                            if (ClientThread.peerDisconnectedFlag.get()) {
                                Logger.info("QuasanixCliThd-RECV", "disconnected by peer. to stop.");
                                return;
                            }
                            // With no data the loop sleeps 100 ms, so flags and new frames are
                            // checked about ten times a second.
                            Thread.sleep(100L);
                        }
                        else {
                            // 3-byte header: type, then big-endian payload length
                            final byte[] mHeader = new byte[3];
                            this.header.flip();
                            this.header.get(mHeader, 0, 3);
                            byte mType = -1;
                            short mLength = 0;
                            mType = mHeader[0];
                            // The length is rebuilt from two signed bytes: 256 * mHeader[1] masked
                            // with 0xFF00 gives the high byte, and mHeader[2] & 0xFF gives the low
                            // byte. Example: bytes 0x03 0x01 0x2C give type 3 and length 256 + 44
                            // = 300. A high byte of 0x80 or more makes the short negative.
                            mLength |= (short) (256 * mHeader[1] & 0xFF00);
                            mLength |= (short) (mHeader[2] & 0xFF);
                            // Lengths outside 0 to 1500 are logged and that frame is not
                            // dispatched.
                            if (mLength > 1500 || mLength < 0) {
                                Logger.warn("QuasanixCliThd-RECV", "date length invalid:" + mLength);
                            }
                            else {
                                if (mLength > 0) {
                                    // A new buffer of exactly mLength bytes for each frame, so a
                                    // short read leaves hasRemaining true.
                                    this.payload = ByteBuffer.allocateDirect(mLength);
                                    this.payload.clear();
                                    try {
                                        int pRead = this.channel.read(this.payload);
                                        // A payload split across segments is read until it is
                                        // complete or the stream ends.
                                        while (pRead >= 0 && this.payload.hasRemaining()) {
                                            // Between partial reads it sleeps 20 ms, and it
                                            // returns as soon as any stop flag is set, dropping
                                            // the half-read frame.
                                            if (1 == ClientThread.this.updateExitFlag(2) || ClientThread.disconnectFlag.get() || ClientThread.peerDisconnectedFlag.get()) {
                                                Logger.info("QuasanixCliThd-RECV", "flag is set while reading payload, prepare to exit.");
                                                return;
                                            }
                                            Thread.sleep(20L);
                                            pRead = this.channel.read(this.payload);
                                        }
                                        if (!this.payload.hasRemaining()) {
                                            this.payload.flip();
                                            // Heartbeat (2) and version (10) frames, and any frame
                                            // before TvAuthManager reports authenticated, are used
                                            // as read. The rest are decrypted with decryptor and
                                            // given a new header carrying the decrypted length, so
                                            // handlers see a header that matches the plain
                                            // payload.
                                            if (mType == 2 || mType == 10 || !TvAuthManager.getInstance().isAuthed()) {
                                                System.arraycopy(mHeader, 0, this.packet = new byte[this.payload.remaining() + 3], 0, 3);
                                                this.payload.get(this.packet, 3, this.packet.length - 3);
                                            }
                                            else {
                                                final byte[] encryptData = new byte[this.payload.remaining()];
                                                this.payload.get(encryptData);
                                                final byte[] decryptData = ClientThread.this.decryptor.decrypt(encryptData, 0, encryptData.length);
                                                this.packet = new byte[decryptData.length + 3];
                                                // RCHeader supplies the 3 header bytes for the
                                                // original type and the decrypted length.
                                                System.arraycopy(new RCHeader(mHeader[0], (short)decryptData.length).getData(), 0, this.packet, 0, 3);
                                                System.arraycopy(decryptData, 0, this.packet, 3, decryptData.length);
                                            }
                                        }
                                        else {
                                            // Reached when the stream ended before the payload
                                            // filled (pRead was -1). The same flag checks run,
                                            // then after 100 ms the loop goes back to reading a
                                            // header.
                                            if (1 == ClientThread.this.updateExitFlag(2)) {
                                                Logger.info("QuasanixCliThd-RECV", "exit flag is set, prepare to exit.");
                                                return;
                                            }
                                            if (ClientThread.disconnectFlag.get()) {
                                                Logger.info("QuasanixCliThd-RECV", "disconnect flag is set, prepare to disconnect.");
                                                return;
                                            }
                                            Thread.sleep(100L);
                                            continue;
                                        }
                                    }
                                    catch (IOException e2) {
                                        // A read error on the payload reports -3 and marks the
                                        // peer gone, which makes the finally block stop instead of
                                        // retry.
                                        ClientThread.this.reportConnectFailed();
                                        ClientThread.peerDisconnectedFlag.set(true);
                                        Logger.error("QuasanixCliThd-RECV", "socket read handling error, set to idle. " + e2.toString());
                                        return;
                                    }
                                }
                                else {
                                    // A zero-length frame is passed on as its 3 header bytes
                                    // alone.
                                    System.arraycopy(mHeader, 0, this.packet = new byte[3], 0, 3);
                                }
                                switch (mType) {
                                    case 2: {
                                        if (HeartbeatHandler.handle(this.packet) < 0) {
                                            Logger.error("QuasanixCliThd-RECV", "handle heartbeat failed");
                                            break;
                                        }
                                        break;
                                    }
                                    case 3: {
                                        Logger.info("QuasanixCliThd-RECV", "Play control packet");
                                        if (PlayCtrlHandler.handlePacket(this.packet) < 0) {
                                            Logger.error("QuasanixCliThd-RECV", "handle play control failed");
                                            break;
                                        }
                                        break;
                                    }
                                    case 4: {
                                        Logger.debug("QuasanixCliThd-RECV", "receive released message");
                                        // A release that answers this side's own disconnect is not
                                        // passed to ReleaseHandler. A release the peer started
                                        // re-arms the idle timer before it is handled.
                                        if (ClientThread.disconnectRequested.get()) {
                                            Logger.debug("QuasanixCliThd-RECV", "disconnect command from app, not need inform");
                                            break;
                                        }
                                        ClientThread.this.startIdleTimer();
                                        if (ReleaseHandler.handleRelease(this.packet) < 0) {
                                            Logger.error("QuasanixCliThd-RECV", "handle play control failed");
                                            break;
                                        }
                                        break;
                                    }
                                    case 9: {
                                        Logger.info("QuasanixCliThd-RECV", "Photo control packet");
                                        if (PhotoCtrlHandler.handle(this.packet) < 0) {
                                            Logger.error("QuasanixCliThd-RECV", "handle play control failed");
                                            break;
                                        }
                                        break;
                                    }
                                    case 10: {
                                        Logger.info("QuasanixCliThd-RECV", "version packet");
                                        // onVersionReceived loads the key and opens versionLatch,
                                        // which lets queued type 9 packets go out.
                                        final VersionMessage vi = VersionHandler.parseVersionPacket(this.packet);
                                        ClientThread.this.onVersionReceived(vi);
                                        break;
                                    }
                                    default: {
                                        Logger.warn("QuasanixCliThd-RECV", "type [" + mType + "] not handled");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    catch (IOException e3) {
                        // Header read errors end the loop the same way payload errors do: report
                        // -3, mark the peer gone, and take the stopping branch of the finally
                        // block.
                        ClientThread.this.reportConnectFailed();
                        ClientThread.peerDisconnectedFlag.set(true);
                        Logger.error("QuasanixCliThd-RECV", "socket read handling error, set to idle. " + e3.toString());
                        break;
                    }
                }
            }
            catch (Exception e4) {
                Logger.error("QuasanixCliThd-RECV", "Error" + e4.toString());
                // The failure is reported here only when the peer is gone or failCount is above 3;
                // otherwise it is left to the finally block's retry.
                if (ClientThread.peerDisconnectedFlag.get() || ClientThread.this.failCount > 3) {
                    ClientThread.this.reportConnectFailed();
                    ClientThread.this.state.setState(0);
                    Logger.error("QuasanixCliThd-RECV", "socket client handling error, set to idle");
                }
            }
            finally {
                // Always clears connectedFlag, then takes one of three outcomes. It stops for good
                // when the app asked to stop, a disconnect was requested or the link went idle,
                // the peer dropped the link, or more than 3 retries have run. It schedules a
                // reconnect when no retry is already in progress. When
                // retryFlag is already set it does nothing more, because reconnect() is already
                // handling this session.
                ClientThread.connectedFlag.set(false);
                // reconnect unless stopped by the app, by a disconnect, by the peer or after too many failures
                if (ClientThread.this.stopFlag.get() || ClientThread.disconnectFlag.get() || ClientThread.peerDisconnectedFlag.get() || ClientThread.this.failCount > 3) {
                    // failCount goes back to 0, so a later connect gets its full set of retries.
                    ClientThread.this.failCount = 0;
                    ClientThread.this.notifyDisconnected();
                    if (null != this.channel) {
                        Logger.info("QuasanixCliThd-RECV", "close socket channel.");
                        try {
                            this.channel.close();
                        }
                        catch (Exception ex) {
                            Logger.error("QuasanixCliThd-RECV", "close socket error" + ex.toString());
                            ex.printStackTrace();
                        }
                    }
                    else {
                        Logger.info("QuasanixCliThd-RECV", "socket channel is not valid.");
                    }
                    ClientThread.this.resetSendQueue();
                    ClientThread.running = false;
                    // A session that never reached state 2 also reports -3 here, so the app hears
                    // that authentication ended.
                    if (ClientThread.this.state.getState() == 1) {
                        Logger.info("QuasanixCliThd-RECV", "Auth stopped.");
                        ClientThread.this.reportConnectFailed();
                    }
                    ClientThread.this.state.setState(0);
                    Logger.warn("QuasanixCliThd-RECV", "stopped, set to idle");
                }
                else if (!ClientThread.this.retryFlag.get()) {
                    if (null != this.channel) {
                        Logger.info("QuasanixCliThd-RECV", "close socket channel in retry.");
                        try {
                            this.channel.close();
                        }
                        catch (Exception ex) {
                            Logger.error("QuasanixCliThd-RECV", "close socket error" + ex.toString());
                            ex.printStackTrace();
                        }
                    }
                    else {
                        Logger.info("QuasanixCliThd-RECV", "socket channel is not valid.");
                    }
                    ClientThread.this.resetSendQueue();
                    ClientThread.running = false;
                    ClientThread.this.state.setState(0);
                    Logger.warn("QuasanixCliThd-RECV", "stopped, set to idle  in retry");
                    // reconnect sets retryFlag and posts a new startSocket 1000 ms later, and
                    // failCount is raised after it. Example: four retries leave failCount at 1, 2,
                    // 3 and then 4, and the next ending finds 4 above 3 and stops.
                    ClientThread.this.reconnect();
                    final ClientThread this$0 = ClientThread.this;
                    this$0.failCount++;
                }
            }
        }
    }

    /**
     * Drains sendQueue onto one connection's channel, encrypting once authenticated, and writes a
     * heartbeat when the queue stays empty. It exits on the exit, disconnect or peer flag. Its
     * finally clears running and sendingFlag and replaces the queue.
     */
    public class SocketSender implements Runnable
    {
        private SocketChannel socket;

        public SocketSender(final SocketChannel channel) {
            this.socket = channel;
            Logger.info("QuasanixCliThd-SEND", "SocketSend");
        }

        @Override
        public void run() {
            Logger.info("QuasanixCliThd-SEND", "SocketSend start");
            QueueItem qi = null;
            ByteBuffer toWrite = null;
            // running is set here, not at connect, so connect sees an existing session only once a
            // sender is up.
            ClientThread.running = true;
            ClientThread.sendingFlag.set(true);
            int idle = 0;
            try {
                while (true) {
                    if (null != ClientThread.sendQueue) {
                        qi = ClientThread.sendQueue.poll(100);
                    }
                    // poll returns null when nothing arrived. Each empty poll checks the stop
                    // flags before it counts toward a heartbeat.
                    if (null == qi) {
                        if (1 == ClientThread.this.updateExitFlag(2)) {
                            Logger.info("QuasanixCliThd-SEND", "exit flag is set, prepare to exit.");
                            break;
                        }
                        if (ClientThread.disconnectFlag.get()) {
                            Logger.info("QuasanixCliThd-SEND", "disconnect flag is set, prepare to disconnect.");
                            break;
                        }
                        if (ClientThread.peerDisconnectedFlag.get()) {
                            Logger.info("QuasanixCliThd-SEND", "disconnected by peer. to stop.");
                            break;
                        }
                        ++idle;
                        // idle counts empty polls since the last heartbeat; sending queued items
                        // does not reset it, so a heartbeat goes out after every eleventh empty
                        // poll.
                        if (idle <= 10) {
                            continue;
                        }
                        // send a heartbeat after more than 10 empty polls
                        final byte[] data = { 2, 0, 0 };
                        // A heartbeat is a bare header: type 2 and a zero length, the same layout
                        // the receiver decodes.
                        toWrite = ByteBuffer.wrap(data);
                        toWrite.clear();
                        try {
                            // Retries a partial non-blocking write. There is no sleep before the
                            // first attempt, a 20 ms sleep before attempts 2 to 100, and none
                            // before the 101st. After 101 attempts, about 2 s of sleeps, it logs
                            // and gives up on the rest of the buffer.
                            int tmo = 0;
                            while (true) {
                                if (tmo <= 0 || 100 <= tmo) {
                                    if (100 < tmo) {
                                        Logger.warn("QuasanixCliThd-SEND", "can not write to socket");
                                        break;
                                    }
                                }
                                else {
                                    try {
                                        Thread.sleep(20L);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                ++tmo;
                                final int written = this.socket.write(toWrite);
                                Logger.info("QuasanixCliThd-SEND", "send " + written + " bytes to server");
                                if (toWrite.position() < toWrite.capacity()) {
                                    continue;
                                }
                                break;
                            }
                        }
                        catch (SocketException e3) {
                            // Only SocketException is caught around the heartbeat write. Other
                            // IOExceptions, such as ClosedChannelException, reach the outer catch
                            // and end the sender.
                            ClientThread.peerDisconnectedFlag.set(true);
                            ClientThread.this.reportConnectFailed();
                            Logger.error("QuasanixCliThd-SEND", "Socket error: " + e3.toString());
                            break;
                        }
                        idle = 0;
                    }
                    else {
                        // Only the five known types are written; any other item is logged and
                        // dropped.
                        switch (qi.type) {
                            case 2:
                            case 3:
                            case 4:
                            case 9:
                            case 10: {
                                if (9 == qi.type) {
                                    // Photo packets (type 9) block the sender until the version
                                    // reply has set up decryptor, or until the exit, disconnect
                                    // or peer flag is set. Queued items behind one wait as well.
                                    while (!ClientThread.this.versionLatch.await(100L, TimeUnit.MILLISECONDS)) {
                                        if (1 == ClientThread.this.updateExitFlag(2) || ClientThread.disconnectFlag.get() || ClientThread.peerDisconnectedFlag.get()) {
                                            Logger.info("QuasanixCliThd-SEND", "flag is set while waiting for version, prepare to exit.");
                                            return;
                                        }
                                    }
                                }
                                // Encryption mirrors the receiver: types 2 and 10, and all traffic
                                // before authentication, go as built, and everything else goes
                                // through PayloadCipher with decryptor.
                                if (TvAuthManager.getInstance().isAuthed() && qi.type != 2 && qi.type != 10) {
                                    qi.data = PayloadCipher.encrypt(qi.data, ClientThread.this.decryptor);
                                }
                                toWrite = ByteBuffer.wrap(qi.data);
                                toWrite.clear();
                                try {
                                    // The same bounded retry as the heartbeat write: about 2 s of
                                    // sleeps before the rest of the packet is abandoned.
                                    int tmo = 0;
                                    while (true) {
                                        if (tmo <= 0 || 100 <= tmo) {
                                            if (100 < tmo) {
                                                Logger.warn("QuasanixCliThd-SEND", "can not write to socket");
                                                break;
                                            }
                                        }
                                        else {
                                            try {
                                                Thread.sleep(20L);
                                            }
                                            catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        ++tmo;
                                        final int written = this.socket.write(toWrite);
                                        Logger.info("QuasanixCliThd-SEND", "send " + written + " bytes to server");
                                        if (toWrite.position() >= toWrite.capacity()) {
                                            break;
                                        }
                                    }
                                }
                                catch (ClosedChannelException e2) {
                                    // Only a closed channel is caught here. The sender then moves
                                    // on to its next poll, where peerDisconnectedFlag makes it
                                    // exit.
                                    ClientThread.peerDisconnectedFlag.set(true);
                                    ClientThread.this.reportConnectFailed();
                                    Logger.error("QuasanixCliThd-SEND", "Socket error: " + e2.toString());
                                }
                                break;
                            }
                            default: {
                                Logger.warn("QuasanixCliThd-SEND", "type [" + qi.type + "] not handled");
                                break;
                            }
                        }
                    }
                }
            }
            catch (Exception e4) {
                Logger.error("QuasanixCliThd-SEND", "Error" + e4.toString());
                // As in the receiver, a failure is reported only when the peer is gone or
                // failCount is above 3.
                if (ClientThread.peerDisconnectedFlag.get() || ClientThread.this.failCount > 3) {
                    ClientThread.this.reportConnectFailed();
                }
            }
            finally {
                // Clearing sendingFlag and running here is what connect and connectDirect wait for
                // before they open a new socket.
                ClientThread.sendingFlag.set(false);
                ClientThread.this.resetSendQueue();
                ClientThread.running = false;
            }
        }
    }
}
