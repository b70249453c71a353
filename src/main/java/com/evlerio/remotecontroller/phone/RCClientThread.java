/*
 * Runs a looper thread that owns one remote-control connection. Other threads post connect tasks
 * to its handler. startSocket starts a SocketReceiver thread and queues a version packet, and the
 * send methods build packets and add them to the shared static sendQueue once authState reads 2.
 * Static flags such as disconnecting, readerActive and writerActive coordinate teardown:
 * disconnect only sets flags, and a new connect waits for the reader and writer flags to clear. A
 * 10-second Timer is rearmed per connection phase. Results go back through the static
 * videoCallback, which is dropped when the remote side is dead. stopThread quits the looper, after
 * which run joins the socket and io threads.
 */
package com.evlerio.remotecontroller.phone;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.QuasanixSettings;
import com.evlerio.quasanix.common.BufferPool;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.RemoteVersion;
import com.evlerio.quasanix.common.ServerInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.photo.CommandParam;
import com.evlerio.quasanix.photo.ControlParam;
import com.evlerio.quasanix.photo.VersionInfo;
import com.evlerio.remotecontroller.packet.CommandPacket;
import com.evlerio.remotecontroller.packet.CustomCommandData;
import com.evlerio.remotecontroller.packet.CustomCommandPacket;
import com.evlerio.remotecontroller.packet.PlayVideoPacket;
import com.evlerio.remotecontroller.packet.RcInputEvent;
import com.evlerio.remotecontroller.packet.RcInputPacket;
import com.evlerio.remotecontroller.packet.ResponseBody;
import com.evlerio.remotecontroller.packet.SendKeyPacket;
import com.evlerio.remotecontroller.packet.SendTouchData;
import com.evlerio.remotecontroller.packet.SendTouchPacket;
import com.evlerio.remotecontroller.packet.VersionPacket;
import com.evlerio.remotecontroller.phone.ipc.RCEventListener;

import java.net.InetAddress;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class RCClientThread extends Thread {

    private static final String TAG = "RCClientThread";
    /**
     * Only 0 or 1 can be stored, through setState; run sets 0 and stopThread sets 1.
     */
    private static volatile int connectState = 0;

    /**
     * These flags are static, so every RCClientThread instance shares them.
     */
    static volatile AtomicBoolean disconnecting = new AtomicBoolean(false);
    static volatile AtomicBoolean timeoutFired = new AtomicBoolean(false);
    static volatile AtomicBoolean disconnectedByApp = new AtomicBoolean(false);
    static volatile AtomicBoolean readerActive = new AtomicBoolean(false);
    static volatile AtomicBoolean writerActive = new AtomicBoolean(false);
    static volatile AtomicBoolean socketClosed = new AtomicBoolean(false);
    /**
     * connect and connectDirect read this to decide whether to reuse or tear down the current
     * session.
     */
    static volatile boolean running = false;
    /**
     * Single listener shared by every instance and by NetworkCongestionTask; each notify method
     * sets it to null on DeadObjectException.
     */
    public static RCEventListener videoCallback = null;

    /**
     * Default endpoint; connect and connectDirect overwrite serverIp and serverPort before posting
     * a socket task, and notifyHostCheck probes serverIp.
     */
    public static String serverIp = "192.168.1.4";
    public static int serverPort = 30612;

    /**
     * Used as the auth state: startSocket sets 1 while the version handshake is pending,
     * notifyConnected sets 2, and every send method requires 2.
     */
    ClientCounter authState = new ClientCounter(this);

    /**
     * Created in run on this thread's looper; connect, connectDirect and handleCongestion post to
     * it without a null check, so run must have created it first.
     */
    private Handler handler = null;
    /**
     * timer and timeoutTask are guarded by lock; cancelConnectionTimer clears both together.
     */
    private Timer timer = null;
    private WatchdogTask timeoutTask = null;

    /**
     * Shared outbound queue, constructed with 20; enqueue fills it and clearQueue empties it
     * before each new socket.
     */
    public static BufferPool sendQueue = new BufferPool(20);

    /**
     * 0 once run starts, 1 after startTimeoutPhase, 2 after handleCongestion; each later phase
     * also restarts the timer.
     */
    int connectionPhase = 0;

    private Context context = null;

    private Thread socketThread = null;
    /**
     * run joins this after socketThread when it is set.
     */
    Thread ioThread = null;

    /**
     * connect parses each server's extra data with this and keeps the resulting remoteVersion;
     * connectDirect resets remoteVersion to a default.
     */
    private static QuasanixSettings extraParser = new QuasanixSettings();
    private static RemoteVersion remoteVersion = new RemoteVersion();

    /**
     * Serializes timer start and cancel so only one WatchdogTask is scheduled at a time.
     */
    private Object lock = new Object();

    public RCClientThread(Context ct) {
        this.context = ct;
    }

    /**
     * Retries add until it returns 0, with no sleep or limit, so the caller spins while the queue
     * rejects the packet; the static synchronized lock keeps callers from interleaving. Always
     * returns 0.
     */
    public static synchronized int enqueue(byte type, byte[] buffer) {
        while (sendQueue.add(type, buffer, 1) != 0) {
            Logger.warn(TAG, "add to queue failed, try again");
        }

        Logger.debug(TAG, "add to queue success");
        return 0;
    }

    /**
     * Other values are ignored and the current state is returned either way; for example,
     * setState(5) leaves it unchanged.
     */
    synchronized int setState(int state) {
        if (1 == state || 0 == state) {
            connectState = state;
        }

        return connectState;
    }

    private boolean isHostReachable(String host) {
        boolean isReachable = false;
        try {
            // Waits up to 1000 ms; any exception, such as an unresolvable host, yields false.
            isReachable = InetAddress.getByName(host).isReachable(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info(TAG, "ip: " + host + " Reachable? " + isReachable);
        return isReachable;
    }

    /**
     * Builds a version packet from the service's protocol info and the given key, and queues it as
     * type 5; returns -1 only if packet building fails.
     */
    private int sendVersion(String key) {
        RemoteVersion remoteVer = RCClientService.getProtocolInfo();
        Logger.debug(TAG, "to send version:"
                + "0x" + Integer.toHexString(remoteVer.getVersionCode())
                + " desc:" + remoteVer.getDescription());
        int rc = -1;
        VersionPacket sendPacket = new VersionPacket();
        VersionInfo versionInfo = new VersionInfo(remoteVer, key);
        rc = sendPacket.makeVersionPacket(versionInfo);
        if (rc != 0) {
            Logger.debug(TAG, "make version failed");
            rc = -1;
        } else {
            Logger.debug(TAG, "make version success");
            enqueue((byte) 5, sendPacket.toBytes());
            Logger.debug(TAG, "add version to queue success");
            rc = 0;
        }
        return rc;
    }

    /**
     * Runs on the looper thread through a posted task. The queue is cleared before the receiver
     * thread starts, which discards packets queued for an earlier session. The version packet is
     * then queued and authState set to 1. The arguments shift roles: serverName goes to
     * sendVersion as its key, key to SessionIds.setTag, and tag to setLabel.
     */
    int startSocket(String serverName, String key, String tag) {
        int rc = -1;
        Logger.debug(TAG, "startSocket");

        clearQueue();

        try {
            Logger.debug(TAG, "to start Socket thread.");
            socketThread = new Thread(new SocketReceiver(this));
            socketThread.start();
            Logger.info(TAG, "start Socket thread success.");
            rc = 0;
        } catch (Exception ex) {
            Logger.error(TAG, "Strt connection to server error.");
            ex.printStackTrace();
            // If the thread cannot start, no version is sent and -1 is returned.
            return rc;
        }

        sendVersion(serverName);
        authState.setCount(1);
        SessionIds.setTag(key);
        SessionIds.setLabel(tag);
        Logger.debug(TAG, "Set state to auth");

        return rc;
    }

    /**
     * Generates a new session id and sets authState to 2 so the send methods accept calls, then
     * reports success with onResult(sessionId, 0). Other exceptions are logged, and 0 is still
     * returned.
     */
    final int notifyConnected() {
        int rc = 0;
        int sessionId = SessionIds.generateSessionId();
        try {
            Logger.debug(TAG, "call service callback. handle: " + sessionId);

            authState.setCount(2);

            if (videoCallback != null) {
                try {
                    videoCallback.onResult(sessionId, 0);
                    Logger.debug(TAG, "after call video service callback.");
                } catch (DeadObjectException e) {
                    Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                    videoCallback = null;
                }
            } else {
                Logger.info(TAG, "video service callback is not available.");
            }

        } catch (Exception e) {
            Logger.error(TAG, "service callback error." + e.toString());
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Reports failure as onResult(0, -3); always returns 0.
     */
    final int notifyConnectFailed() {
        int rc = 0;
        try {
            if (videoCallback != null) {
                try {
                    videoCallback.onResult(0, -3);
                } catch (DeadObjectException e) {
                    Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                    videoCallback = null;
                }
            }
            Logger.debug(TAG, "connect to server failed");
        } catch (Exception e) {
            Logger.debug(TAG, "service callback error." + e.toString());
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * Probes serverIp for up to a second on the calling thread, then reports -4 if the host
     * answers or -5 if not, both with session 0.
     */
    final int notifyHostCheck() {
        int rc = 0;

        try {
            if (videoCallback != null) {
                try {
                    if (isHostReachable(serverIp)) {
                        videoCallback.onResult(0, -4);
                    } else {
                        videoCallback.onResult(0, -5);
                    }
                } catch (DeadObjectException e) {
                    Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                    videoCallback = null;
                }
            }
        } catch (RemoteException e) {
            Logger.debug(TAG, "service callback error." + e.toString());
            e.printStackTrace();
        }
        return rc;
    }

    final synchronized void clearQueue() {
        sendQueue.clear();
    }

    /**
     * Phase 1 starts a fresh 10-second watchdog.
     */
    final void startTimeoutPhase() {
        connectionPhase = 1;
        startConnectionTimer();
    }

    final void handleCongestion() {
        // The congestion notice goes through the handler so the listener is called on the looper
        // thread; the phase then becomes 2 and the watchdog restarts.
        handler.post(new NetworkCongestionTask(this));
        connectionPhase = 2;
        startConnectionTimer();
    }

    /**
     * Cancels any pending watchdog before scheduling a new one 10000 ms ahead, so at most one
     * WatchdogTask is pending; returns -1 if the Timer rejects the task.
     */
    private int startConnectionTimer() {
        synchronized (lock) {
            cancelConnectionTimer();
            timeoutTask = new WatchdogTask(this);
            try {
                timer = new Timer();
                timer.schedule(timeoutTask, 10000L);
                Logger.debug(TAG, "connection timer started.");
                return 0;
            } catch (IllegalStateException e) {
                return -1;
            }
        }
    }

    final void cancelConnectionTimer() {
        synchronized (lock) {
            if (timer != null) {
                // Both the task and its Timer are cancelled and dropped; timeoutFired is reset
                // even when no timer was running.
                timeoutTask.cancel();
                timer.cancel();
                timer.purge();
                timer = null;
                timeoutTask = null;
            }
            timeoutFired.set(false);
        }
    }

    final void notifyDisconnected() {
        // When disconnectedByApp is set, the callback is skipped, so a disconnect the app asked
        // for is not reported back to it.
        if (disconnectedByApp.get()) {
            Logger.info(TAG, "instruction from app, not need to send back");

        } else {
            if (videoCallback != null) {
                try {
                    videoCallback.onDisconnected();
                    Logger.debug(TAG, "send disconnected to video activity");
                } catch (DeadObjectException e) {
                    Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                    videoCallback = null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Logger.debug(TAG, "after call service callback.");
            }
        }
    }

    /**
     * Guards shared by every send method: a positive current session id must equal handle (a
     * session id of 0 or less lets any handle through), and authState must be 2. The packet is
     * then built and queued as type 7, or -1 is returned if building fails.
     */
    public int sendCommand(int handle, int key, int param, int value) {
        int rc = -1;

        int sessionId = SessionIds.getSessionId();
        if (sessionId > 0 && sessionId != handle) {
            Logger.error(TAG, "Handle does not match.");
            return rc;
        }

        if (2 != authState.getCount()) {
            Logger.error(TAG, "Not in working state, auth first");
            return rc;
        }

        CommandPacket sendPacket = new CommandPacket();
        CommandParam commandParam = new CommandParam(key, param, value);
        rc = sendPacket.makePacket(commandParam);
        if (0 != rc) {
            Logger.debug(TAG, "Make send failed");
            rc = -1;
        } else {
            enqueue((byte) 7, sendPacket.toBytes());
            Logger.debug(TAG, "Add send to queue success");

            rc = 0;
        }

        return rc;
    }

    /**
     * Same guards as sendCommand; an RcInputPacket is queued as type 8.
     */
    public int sendStringCommand(int handle, int key, String value) {
        int rc = -1;

        int sessionId = SessionIds.getSessionId();
        if (sessionId > 0 && sessionId != handle) {
            Logger.error(TAG, "Handle does not match.");
            return rc;
        }

        if (2 != authState.getCount()) {
            Logger.error(TAG, "Not in working state, auth first");
            return rc;
        }

        RcInputPacket sendPacket = new RcInputPacket();
        RcInputEvent commandParam = new RcInputEvent(key, value);
        rc = sendPacket.makePacket(commandParam);
        if (0 != rc) {
            Logger.debug(TAG, "Make send failed");
            rc = -1;
        } else {
            enqueue((byte) 8, sendPacket.toBytes());
            Logger.debug(TAG, "Add send to queue success");

            rc = 0;
        }

        return rc;
    }

    /**
     * Same guards; the log line tolerates a null event, and RCClientServiceStub.sendKey rejects
     * null before calling here. Queued as type 4.
     */
    public int sendKey(int handle, KeyEvent event, String extra) {
        Logger.debug(TAG, "to send key:" + (event == null ? "null" : event.toString()) + " extra:" + extra);
        int rc = -1;

        int sessionId = SessionIds.getSessionId();
        if (sessionId > 0 && sessionId != handle) {
            Logger.error(TAG, "handle does not match.");
            return rc;
        }

        if (2 != authState.getCount()) {
            Logger.error(TAG, "not in working state, auth first");
            return rc;
        }

        SendKeyPacket sendPacket = new SendKeyPacket();
        ResponseBody responseBody = new ResponseBody(event, extra);
        rc = sendPacket.makeSendPacket(responseBody);
        if (rc != 0) {
            Logger.debug(TAG, "make send failed");
            rc = -1;
        } else {
            Logger.debug(TAG, "make send success");
            enqueue((byte) 4, sendPacket.toBytes());
            Logger.debug(TAG, "add send to queue success");
            rc = 0;
        }

        return rc;
    }

    /**
     * Same guards; the touch packet is queued as type 6.
     */
    public int sendMotionEvent(int handle, MotionEvent motionEvent, String extra) {
        int rc = -1;
        int sessionId = SessionIds.getSessionId();
        Logger.info(TAG, "Handle1: " + handle);
        Logger.info(TAG, "Handle2: " + sessionId);
        if (sessionId > 0 && sessionId != handle) {
            Logger.error(TAG, "handle does not match.");
            return rc;
        }

        if (2 != authState.getCount()) {
            Logger.error(TAG, "not in working state, auth first");
            return rc;
        }

        SendTouchPacket sendPacket = new SendTouchPacket();
        SendTouchData responseBody = new SendTouchData(motionEvent, extra);
        rc = sendPacket.makeSendPacket(responseBody);
        if (rc != 0) {
            Logger.debug(TAG, "make send failed");
            rc = -1;
        } else {
            enqueue((byte) 6, sendPacket.toBytes());
            Logger.debug(TAG, "add send to queue success");
            rc = 0;
        }

        return rc;
    }

    /**
     * Same guards in an if-else chain; basicInfo must not be null because the first line reads its
     * title and url. Queued as type 3.
     */
    public int playVideo(int handle, ParcelVideoBasicInfo basicInfo,
                         ParcelEvlerioVideoInfo dkVideoInfo) {
        Logger.debug(TAG, "to play:" + basicInfo.title + " url:" + basicInfo.url);
        int rc = -1;

        int sessionId = SessionIds.getSessionId();
        if (sessionId > 0 && sessionId != handle) {
            Logger.error(TAG, "handle does not match.");
        } else if (2 != authState.getCount()) {
            Logger.error(TAG, "not in working state, auth first");
        } else {
            PlayVideoPacket videoPacket = new PlayVideoPacket();
            ControlParam controlParam = new ControlParam(basicInfo, null, dkVideoInfo, false);
            rc = videoPacket.makePacket(controlParam);
            if (rc != 0) {
                Logger.debug(TAG, "make play failed");
                rc = -1;
            } else {
                Logger.debug(TAG, "make play success");
                enqueue((byte) 3, videoPacket.toBytes());
                Logger.debug(TAG, "add play to queue success");
                rc = 0;
            }
        }

        return rc;
    }

    /**
     * Returns 0 when a socket task is posted or the same label is already connected, and -1 when
     * the server info is missing or teardown does not finish in time.
     */
    public int connect(String serverName, String key, String tag) {
        int rc = -1;
        if (running) {
            Logger.debug(TAG, "already running");
            String label = SessionIds.getLabel();
            // A different or absent label means a different session; disconnect only sets flags,
            // and the wait below gives the reader and writer time to stop.
            if (label == null || !label.equals(tag)) {
                Logger.debug(TAG, "disconnect " + label + " first");
                disconnect();
            } else {
                Logger.warn(TAG, "already connected, ignore:" + tag);
                handler.post(new ConnectedCallbackTask(this));
                return 0;
            }
        }

        if (disconnecting.get()) {
            Logger.warn(TAG, "waiting the socket disconnected");
            int i = 0;
            // Polls every 50 ms for at most 50 sleeps, about 2.5 seconds; if readerActive or
            // writerActive is still true on the 51st check, -1 is returned.
            while (readerActive.get() || writerActive.get()) {
                i++;
                if (i > 50) {
                    Logger.error(TAG, "waiting the socket disconnected error");
                    return rc;
                }
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        ServerInfo sInfo = RCClientService.deviceStore.getServerInfo(tag);
        if (sInfo == null) {
            Logger.error(TAG, "Server info not found:" + tag);
        } else {
            serverIp = sInfo.getIp();
            serverPort = sInfo.port;

            rc = 0;

            // If the extra data cannot be parsed, or carries no version, a default RemoteVersion
            // is used.
            if (!extraParser.parse(sInfo.extra)) {
                Logger.error(TAG, "parse extra data error");
                remoteVersion = new RemoteVersion();
            } else {
                Logger.debug(TAG, "parse extra data success");

                remoteVersion = extraParser.getRemoteVersion();
                if (remoteVersion == null) {
                    Logger.info(TAG, "no remote version info");
                    remoteVersion = new RemoteVersion();
                }
            }

            Logger.info(TAG, "remote version:"
                    + "0x" + Integer.toHexString(remoteVersion.getVersionCode())
                    + " desc:" + remoteVersion.getDescription());

            // serverName, key and tag pass unchanged to startSocket, which runs on the looper
            // thread.
            handler.post(new ConnectSocketTask(this, serverName, key, tag));
        }

        return rc;
    }

    /**
     * Matches an existing session by ip, not by label; a match posts RetryCallbackTask to run
     * notifyConnected again. The socket task gets only serverName and key, so the label becomes
     * null.
     */
    public int connectDirect(String serverName, String key, String ip, int port) {
        int rc = -1;

        if (running) {
            Logger.debug(TAG, "already running");
            if (serverIp != null && serverIp.equals(ip)) {
                Logger.warn(TAG, "already connected, ignore:" + ip);
                handler.post(new RetryCallbackTask(this));
                return 0;
            }

            Logger.debug(TAG, "release " + ip + " first");
            disconnect();
        }

        if (disconnecting.get()) {
            Logger.warn(TAG, "waiting the socket disconnected");
            int i = 0;
            while (readerActive.get() || writerActive.get()) {
                i++;
                if (i > 50) {
                    Logger.error(TAG, "waiting the socket disconnected error");
                    return rc;
                }
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        serverIp = ip;
        serverPort = port;
        // A direct connection has no advertised version, so the default is used.
        remoteVersion = new RemoteVersion();

        rc = 0;
        handler.post(new ConnectSocketNoPortTask(this, serverName, key));

        return rc;
    }

    public void clearCallback() {
        videoCallback = null;
    }

    public void registerCallback(RCEventListener cb) {
        Logger.info(TAG, "register video service callback");
        videoCallback = cb;
    }

    /**
     * Only sets flags: disconnectedByApp suppresses the onDisconnected callback, and disconnecting
     * makes the next connect wait for readerActive and writerActive. Always returns 0.
     */
    public int disconnect() {
        Logger.debug(TAG, "to disconnect.");

        int rc = -1;

        disconnectedByApp.set(true);
        disconnecting.set(true);
        rc = 0;

        return rc;
    }

    /**
     * Same guards; queued as type 9.
     */
    public int sendCustomCommand(int handle, int key, String value) {
        int rc = -1;

        int sessionId = SessionIds.getSessionId();
        if (sessionId > 0 && sessionId != handle) {
            Logger.error(TAG, "Handle does not match.");
            return rc;
        }

        if (2 != authState.getCount()) {
            Logger.error(TAG, "Not in working state, auth first");
            return rc;
        }

        CustomCommandPacket sendPacket = new CustomCommandPacket();
        CustomCommandData commandParam = new CustomCommandData(key, value);
        rc = sendPacket.makePacket(commandParam);
        if (0 != rc) {
            Logger.debug(TAG, "Make send failed");
            rc = -1;
        } else {
            enqueue((byte) 9, sendPacket.toBytes());
            Logger.debug(TAG, "Add send to queue success");

            rc = 0;
        }

        return rc;
    }

    /**
     * Sets state 1 and posts LooperQuitTask; if run has not created the handler yet, only the
     * state changes.
     */
    public void stopThread() {
        Logger.debug(TAG, "to stop client thread.");

        setState(1);

        if (handler == null) {
            Logger.warn(TAG, "handler is null");
        } else {
            handler.post(new LooperQuitTask(this));
        }
    }

    @Override
    public void run() {
        Logger.debug(TAG, "ClientThread start");

        setState(0);
        connectionPhase = 0;

        // The order is prepare, then the handler bound to this looper, then loop, which blocks
        // until LooperQuitTask quits it.
        Looper.prepare();
        handler = new Handler();
        Looper.loop();

        // After the loop ends, waits for the socket thread and then the io thread; an interrupt
        // skips only that one wait.
        Logger.info(TAG, "waiting for socket thread to exit");
        try {
            if (socketThread != null) {
                socketThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            if (ioThread != null) {
                ioThread.join();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Logger.info(TAG, "ClientThread exit");
    }
}
