/*
 * Turns rocker moves, button presses and D-pad events into short text messages sent to the TV over
 * a TransmitManager connection. The constructor wires both RockerViews, registers a version
 * listener and queues setup on a single-thread executor. That same executor runs each send and
 * most vibrations, so messages leave in posting order. prepareTransmitManager builds the manager
 * and target ConnectionInfo. The connection is made there if transmitReady is already set, or else
 * in onTransmitManagerReady, which also queues the device id and starts the Watchdog. release
 * tears everything down, and a later setup task builds nothing.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.lanmera.xlog.XLog;
import com.xiaomi.milink.udt.api.ConnectionInfo;
import com.xiaomi.milink.udt.api.TransmitManager;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.RockerView;
import com.xiaomi.mitv.phone.assistant.permission.AuthTokenUtil;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.udt.VersionListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@SuppressLint("DefaultLocale")
public class GamePadClient {

    public static final String TAG = GamePadClient.class.getSimpleName();
    /**
     * Time of the last touch vibration; onTouchDown uses it to space vibrations more than 100 ms
     * apart.
     */
    private volatile AtomicLong lastVibrateTime = new AtomicLong(0);
    /**
     * Set by onTransmitManagerReady and cleared whenever a manager is released;
     * prepareTransmitManager reads it to decide whether it must connect itself.
     */
    private volatile AtomicBoolean transmitReady = new AtomicBoolean(false);
    /**
     * Gate for every post method and maybeSendDeviceId; it becomes true only when createConnection
     * returns 0 and is cleared with each manager release.
     */
    private volatile AtomicBoolean connected = new AtomicBoolean(false);
    private TransmitManager transmitManager;
    private ConnectionInfo connection;
    /**
     * One worker thread runs connection setup and every send, so messages reach sendRaw one at a
     * time in the order they were posted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written in release and read in prepareTransmitManager, both under the object lock, so a
     * setup task that runs after release builds nothing.
     */
    private boolean released = false;
    private Vibrator vibrator;
    /**
     * Holds -1 until the first send; sendRaw updates it, and Watchdog compares it with the clock
     * to decide whether a heartbeat is needed.
     */
    private long lastSendTime = -1;
    /**
     * Only onTransmitManagerReady changes state; the other callbacks just log, so data arriving
     * from the TV is not read.
     */
    private TransmitManager.TransmitListener transmitCallback = new TransmitManager.TransmitListener() {
        @Override
        public void onTransmitManagerReady() {
            XLog.logDebug(TAG, "onTransmitManagerReady");
            transmitReady.set(true);
            // A createConnection result of 0 counts as success; any other result leaves connected
            // false, so posts keep being dropped until a later setup connects.
            if (!connected.get()) {
                if (transmitManager.createConnection(connection, true) == 0) {  //如果transmitManager ready了，那就建立连接
                    connected.set(true);
                }
            }
            // The device id is queued after the connect attempt so it sees the new connected
            // value, and the watchdog starts only once the manager reports ready.
            maybeSendDeviceId();
            watchdog.start();
        }

        @Override
        public void onConnectionCreated(ConnectionInfo connectionInfo, boolean b) {
            XLog.logDebug(TAG, "onConnectionCreated:" + connectionInfo.toString());
        }

        @Override
        public void onConnectionRemoved(ConnectionInfo connectionInfo, boolean b) {
            XLog.logDebug(TAG, "onConnectionRemoved:" + connectionInfo.toString());
        }

        @Override
        public void onSendDone(ConnectionInfo connectionInfo) {
            XLog.logDebug(TAG, "onSendDone");
        }

        @Override
        public void onRecvDone(ConnectionInfo connectionInfo) {
            XLog.logDebug(TAG, "onRecvDone");
        }

        @Override
        public void onRecvCtrlByTCP(ConnectionInfo connectionInfo, byte[] bytes, int i) {
            XLog.logDebug(TAG, "onRecvCtrlByTCP");
        }

        @Override
        public void onRecvDataByTCP(ConnectionInfo connectionInfo, byte[] bytes, int i) {
            XLog.logDebug(TAG, "onRecvDataByTCP");
        }

        @Override
        public void onRecvDataByUDP(ConnectionInfo connectionInfo, byte[] bytes, int i) {
            XLog.logDebug(TAG, "onRecvDataByUDP");
        }
    };
    private VersionListener udtListener;
    private Watchdog watchdog;

    /**
     * Both rockers share the touch-down vibration, and rocker moves go to postLeftOperate and
     * postRightOperate; subclasses may re-route them after this constructor. Setup is queued on
     * the executor rather than run here.
     */
    public GamePadClient(RockerView left, RockerView right, Context context, ParcelDeviceData deviceData) {
        left.setTouchUpDownListener(() -> {
            onTouchDown();
        });
        right.setTouchUpDownListener(() -> {
            onTouchDown();
        });
        left.setRockerListener(this::postLeftOperate);
        right.setRockerListener(this::postRightOperate);
        createVersionListener(context);
        registerListener();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        executor.submit(() -> {
            connectInBackground(context, deviceData);
        });
        watchdog = new Watchdog(this);
    }

    private void connectInBackground(Context context, ParcelDeviceData data) {
        prepareTransmitManager(context, data);
    }

    private void createVersionListener(Context context) {
        udtListener = new VersionListener() {

            @Override
            public void onVersionChanged(int i) {
                XLog.logDebug(TAG, "onVersionRequest: " + i);
                ParcelDeviceData deviceData = AssistantDelegate.getInstance(App.isMainProcess()).getConnectedDevice();
                // Rebuilds only when no manager exists and a device is connected, covering a first
                // setup that found no IP or a zero UDT version.
                if (deviceData != null && transmitManager == null) {
                    executor.submit(() -> {
                        prepare(context, deviceData);
                    });
                }
            }

            private void prepare(Context context, ParcelDeviceData data) {
                prepareTransmitManager(context, data);
            }
        };
    }

    private void registerListener() {
        XLog.logDebug(TAG, "registerListener");
        AssistantDelegate.getInstance(App.isMainProcess()).addUdtListener(udtListener);
    }

    private void unregisterListener() {
        XLog.logDebug(TAG, "unregisterListener");
        AssistantDelegate.getInstance(App.isMainProcess()).removeUdtListener(udtListener);
    }

    /**
     * Synchronized with prepareTransmitManager so a release cannot interleave with a rebuild.
     * executor.shutdown lets queued tasks finish but rejects new submissions, which is why
     * onTouchDown checks isShutdown.
     */
    public synchronized void release() {
        XLog.logDebug(TAG, "TransmitManager release");
        released = true;
        if (transmitManager != null) {
            transmitManager.release();
            transmitReady.set(false);
            connected.set(false);
        }
        if (watchdog != null) {
            watchdog.stop();
        }
        unregisterListener();
        executor.shutdown();
    }

    private void maybeSendDeviceId() {
        if (connected.get() && connected.get()) {
            executor.submit(this::sendDeviceId);
        }
    }

    private void sendDeviceId() {
        String deviceId = AuthTokenUtil.getTvAuthToken();
        XLog.logDebug(TAG, "sendDeviceId");
        sendRaw(String.format("%s:%s", "deviceId", deviceId));
    }

    protected void postLeftOperate(float x, float y) {
        if (connected.get() && connected.get()) {
            executor.submit(() -> {
                sendLeftOperate(x, y);
            });
        }
    }

    /**
     * Left-stick message: for example, x = 1 and y = -1 give "abs-xy:255:1".
     */
    private void sendLeftOperate(float x, float y) {
        XLog.logDebug(TAG, "sendLeftOperate:" + String.format("%s:%s:%s", "abs-xy", toAxisValue(x), toAxisValue(y)));
        sendRaw(String.format("%s:%s:%s", "abs-xy", toAxisValue(x), toAxisValue(y)));
    }

    protected void postRightOperate(float x, float y) {
        if (connected.get() && connected.get()) {
            executor.submit(() -> {
                sendRightOperate(x, y);
            });
        }
    }

    /**
     * Same as the left stick but on the "abs-zrz" axis pair.
     */
    private void sendRightOperate(float x, float y) {
        XLog.logDebug(TAG, "sendRightOperate:" + String.format("%s:%s:%s", "abs-zrz", toAxisValue(x), toAxisValue(y)));
        sendRaw(String.format("%s:%s:%s", "abs-zrz", toAxisValue(x), toAxisValue(y)));
    }

    public void postButton(int keyCode, boolean down) {
        if (connected.get() && connected.get()) {
            executor.submit(() -> {
                sendButtonEvent(down, keyCode);
            });
        }
    }

    /**
     * Sends "key-code-js-down:<code>" or "key-code-js-up:<code>"; only a press vibrates, for 50
     * ms, after the message is sent.
     */
    private void sendButtonEvent(boolean down, int keyCode) {
        String eventType;
        if (down) {
            eventType = "key-code-js-down:%d";
        } else {
            eventType = "key-code-js-up:%d";
        }
        XLog.logDebug(TAG, "SendButtonEvent: Send Tcp:" + String.format(eventType, keyCode));
        sendRaw(String.format(eventType, keyCode));
        if (down) {
            vibrator.vibrate(50l);
        }
    }

    public void postLrsButton(int keyCode, boolean down) {
        if (connected.get() && connected.get()) {
            executor.submit(() -> {
                sendLrsButtonEvent(down, keyCode);
            });
        }
    }

    /**
     * Same as sendButtonEvent but with the "key-code-down" and "key-code-up" prefixes.
     */
    private void sendLrsButtonEvent(boolean down, int keyCode) {
        String eventType;
        if (down) {
            eventType = "key-code-down:%d";
        } else {
            eventType = "key-code-up:%d";
        }
        XLog.logDebug(TAG, "sendLrsBtnEvent: Send Tcp:" + String.format(eventType, keyCode));
        sendRaw(String.format(eventType, keyCode));
        if (down) {
            vibrator.vibrate(50l);
        }
    }

    /**
     * Called by Watchdog when the link has been quiet; sends the literal "heartbeat".
     */
    public void postHeartbeat() {
        if (connected.get() && connected.get()) {
            executor.submit(() -> {
                sendHeartbeat();
            });
        }
    }

    private void sendHeartbeat() {
        XLog.logDebug(TAG, "sendHeartbeatEvent: " + "heartbeat");
        sendRaw("heartbeat");
    }

    public void postKey(CrossKeyCode crossKeyCode) {
        Log.i(TAG, "sendKey: " + crossKeyCode);
        if (connected.get() && connected.get()) {
            executor.submit(() -> {
                sendCrossKey(crossKeyCode);
            });
        }
    }

    /**
     * A release sends 0 on the same axis, so keyCode is used only on a press. For example, a
     * release with leftRightAction true sends "abs-hat0x:0", and a press with it false sends
     * "abs-hat0y:<keyCode>".
     */
    private void sendCrossKey(CrossKeyCode crossKeyCode) {
        int realKeyCode = 0;
        if (crossKeyCode.downAction) {
            realKeyCode = crossKeyCode.keyCode;
        }
        String format = "abs-hat0x:%d";
        if (!crossKeyCode.leftRightAction) {
            format = "abs-hat0y:%d";
        }
        if (crossKeyCode.downAction) {
            vibrator.vibrate(50l);
        }
        sendRaw(String.format(format, realKeyCode));
        XLog.logDebug(TAG, "sendCrossKeyEvent: format " + format + "\t realKeyCode" + realKeyCode);
    }

    /**
     * Drops empty messages and any message sent before a manager and connection exist; bytes use
     * the platform default charset, and lastSendTime moves only when send is reached.
     */
    private void sendRaw(String message) {
        if (!TextUtils.isEmpty(message) && this.transmitManager != null
                && this.connection != null) {
            this.transmitManager.send(this.connection, message.getBytes());
            this.lastSendTime = System.currentTimeMillis();
        }
    }

    public long getLastSendTime() {
        return this.lastSendTime;
    }

    /**
     * Allows one vibration per 100 ms window: touches at 0, 80 and 150 ms vibrate only at 0 and
     * 150, since 80 - 0 is not over 100.
     */
    private void onTouchDown() {
        long currentTime = System.currentTimeMillis();
        if (vibrator != null && !executor.isShutdown() && currentTime - lastVibrateTime.get() > 100) {
            executor.submit(this::vibrate);
            lastVibrateTime.set(currentTime);
        }
    }

    private void vibrate() {
        vibrator.vibrate(50l);
    }

    /**
     * Any existing manager is released and both flags are cleared before a new one is built, so
     * state from an old connection never carries over.
     */
    private synchronized void prepareTransmitManager(Context context, ParcelDeviceData deviceData) {
        if (released) {
            return;
        }
        if (this.transmitManager != null) {
            this.transmitManager.release();
            transmitReady.set(false);
            connected.set(false);
        }
        int udtVersion = AssistantDelegate.getInstance(App.isMainProcess()).getUdtStatus();
        XLog.logDebug(TAG, "Prepare transmitManager: udtVersion :" + udtVersion);
        // Nothing is built without a non-empty IP and a positive UDT version; versions 73 and up
        // use appId 2026, and lower ones use 2025.
        if (deviceData != null && !TextUtils.isEmpty(deviceData.ip)
                && udtVersion > 0) {
            int appId = 2025;
            if (udtVersion >= 73) {
                appId = 2026;
            }
            connection = new ConnectionInfo((int) ipToLong(deviceData.ip), 6093,
                    appId);
            transmitManager = new TransmitManager(new ConnectionInfo(3333), context,
                    transmitCallback);
            transmitManager.init();
            XLog.logDebug(TAG, "Prepare transmitManager: ip :" + deviceData.ip + ", appId :" + appId);
            // Connects here only if transmitReady is already true after init; otherwise
            // onTransmitManagerReady does it.
            if (transmitReady.get()) {
                if (!connected.get()) {
                    if (transmitManager.createConnection(connection, true) == 0) {  //如果transmitManager ready了，那就建立连接
                        connected.set(true);
                    }
                }
            }
        }
    }

    // Packs a dotted IPv4 address into a number, first octet highest.
    private long ipToLong(String strIp) {
        String[] ip = strIp.split("\\.");
        long ret = 0;
        for (int i = 3; i >= 0; i--) {
            ret = (ret << 8) | (Long.parseLong(ip[3 - i]));
        }
        return ret;
    }

    // Maps a rocker value in [-1, 1] to an axis value around 128.
    private int toAxisValue(float v) {
        // The cast truncates toward zero: 0 gives 128, 1 gives 255, -1 gives 1 and 0.5 gives 191.
        return (int) (v * 127 + 128);
    }


}
