/*
 * Sends gamepad input to a remote device as short text commands over a UdtTransmitter control
 * channel. One single-thread executor runs channel preparation, every send and the final close in
 * submission order. prepareTransmit builds the manager and the target ConnectionId; once the
 * manager reports ready, the connection is opened (by prepareTransmit or by the listener), the
 * connected flag is set, the auth token is queued and the HeartbeatWatchdog starts. Public send
 * methods queue work only while connected, and sendRaw stamps lastSendTime for the watchdog.
 * release clears the flags, closes the manager, and stops the executor, the watchdog and the topic
 * callback.
 */
package app.gamepad.transmit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.milink.udt.api.UdtTransmitter;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.RockerView;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import app.util.AuthUtil;
import social.VersionListener;
import com.evlerio.quasanix.common.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 手柄传输器
 */
@SuppressLint("DefaultLocale")
public class GamepadTransmitter {

    /**
     * Also used as the log tag by HeartbeatWatchdog.
     */
    public static final String TAG = "u";


    //震动
    private Vibrator vibrator;

    //震动时间
    private volatile AtomicLong lastVibrateTime = new AtomicLong(0);

    //传输数据状态是否已经就绪
    private volatile AtomicBoolean transmitReady = new AtomicBoolean(false);

    //是否已经连接
    private volatile AtomicBoolean connected = new AtomicBoolean(false);

    //心跳监测看门狗
    private HeartbeatWatchdog watchdog;

    /**
     * Every queued job runs on this one thread, so preparation finishes before later sends run;
     * after release shuts it down, submit throws RejectedExecutionException.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private UdtTransmitter transmitManager;
    private ConnectionId connection;

    /**
     * Stays -1 until the first send, so the watchdog's first check sees a huge idle time. It is
     * written on the executor thread and read on the watchdog thread.
     */
    private long lastSendTime = -1L;

    private VersionListener versionListener;

    public GamepadTransmitter(RockerView leftRockerView, RockerView rightRockerView, Context context, ParcelDeviceData currentDevice) {
        leftRockerView.setTouchUpDownListener(this::onTouchUpDown);
        rightRockerView.setTouchUpDownListener(this::onTouchUpDown);

        leftRockerView.setRockerListener(this::sendLeftStickIfReady);
        rightRockerView.setRockerListener(this::sendRightStickIfReady);

        // Must run before registerListener, which registers the versionListener field that this
        // call assigns.
        initVersionListener(context);
        registerListener();

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Created before preparation is queued, because onTransmitManagerReady calls
        // watchdog.start.
        watchdog = new HeartbeatWatchdog(this);
        //在线程池中准备传输通道
        executor.submit(() -> prepareTransmitAsync(context, currentDevice));
    }

    /**
     * 发送左摇杆
     */
    private void sendLeftStick(float x, float y) {
        // Example: x = 0, y = -1 gives "abs-xy:128:1".
        Logger.log(TAG, "sendLeftOperate:" + String.format("%s:%s:%s", "abs-xy", toAxisValue(x), toAxisValue(y)));
        sendRaw(String.format("%s:%s:%s", "abs-xy", toAxisValue(x), toAxisValue(y)));
    }

    /**
     * 发送右摇杆
     */
    private void sendRightStick(float x, float y) {
        Logger.log(TAG, "sendRightOperate:" + String.format("%s:%s:%s", "abs-zrz", toAxisValue(x), toAxisValue(y)));
        sendRaw(String.format("%s:%s:%s", "abs-zrz", toAxisValue(x), toAxisValue(y)));
    }

    /**
     * 发送按键状态
     *
     * @param isDown  物理事件
     * @param keyCode 键位
     */
    private void sendLrsButton(boolean isDown, int keyCode) {
        // Example: a press of key code 96 sends "key-code-down:96" and its release sends
        // "key-code-up:96".
        String format = isDown ? "key-code-down:%d" : "key-code-up:%d";
        Logger.log(TAG, "sendLrsBtnEvent: Send Tcp:" + String.format(format, keyCode));
        sendRaw(String.format(format, keyCode));
        // 打开震动
        if (isDown) {
            vibrate();
        }

    }

    /**
     * 发送震动指令
     */
    private void vibrate() {
        vibrator.vibrate(50);
    }

    private void prepareTransmit(Context context, ParcelDeviceData currentDevice) {
        // Re-preparing closes the old manager first and clears both flags, so sends stop until the
        // new one connects.
        if (transmitManager != null) {
            transmitManager.close();
            transmitReady.set(false);
            connected.set(false);
        }
        // The topic count from AssistantDelegate serves as the version; zero or less stops
        // preparation below.
        int versionCode = AssistantDelegate.getOrCreate(App.getAppContext()).getTopicCount();
        Logger.log(TAG, "Prepare transmitManager: udtVersion :" + versionCode);

        // If this returns before a manager was ever created, transmitManager stays null, so
        // onVersionChanged can retry later.
        if (null == currentDevice || TextUtils.isEmpty(currentDevice.ip) || versionCode <= 0) {
            return;
        }

        // A version of 73 or more picks the first id; anything lower picks the second.
        int appId = versionCode >= 73 ? 0x7ea : 0x7e9;
        //通信初始化
        connection = new ConnectionId((int) ipToLong(currentDevice.ip), 6093, appId);
        // transmitListener is a field initializer, so it is already set before the constructor
        // queues this preparation.
        transmitManager = new UdtTransmitter(new ConnectionId(3333), context, transmitListener);
        transmitManager.start();
        Logger.log(TAG, "Prepare transmitManager: ip :" + currentDevice.ip + ", appId :" + appId);
        // Connects here only if transmitReady is already set, as onTransmitManagerReady does;
        // otherwise that callback makes the connection. A result of 0 counts as success.
        if (transmitReady.get() && !connected.get() && transmitManager.connect(connection, true) == 0) {
            //修正标记
            connected.set(true);
        }

    }

    private void registerListener() {
        Logger.log(TAG, "registerListener");
        //监听版本回调
        AssistantDelegate.getOrCreate(App.getAppContext()).registerTopicCallback(versionListener);
    }

    /**
     * 发送原始指令
     */
    private void sendRaw(String command) {
        // A blank command, or a missing manager or connection, drops the command without touching
        // lastSendTime.
        if (!TextUtils.isEmpty(command) && null != transmitManager && null != connection) {
            transmitManager.sendControl(connection, command.getBytes());
            // Each send resets the watchdog's idle clock, so regular input suppresses heartbeats.
            lastSendTime = System.currentTimeMillis();
        }
    }

    /**
     * 若连接成功，则发送设备id
     */
    private void sendDeviceIdWhenReady() {
        if (connected.get() && connected.get()) {
            // Queued so the token goes out on the executor thread, in order with other sends.
            executor.submit(this::sendDeviceId);
        }
    }

    private void unregisterListener() {
        Logger.log(TAG, "unregisterListener");
        AssistantDelegate.getOrCreate(App.getAppContext()).unregisterTopicCallback(versionListener);
    }

    /**
     * 摇杆每次按下抬起，都触发震动
     */
    private void onTouchUpDown() {
        long currentTime = System.currentTimeMillis();
        // Allows one vibration only when more than 100 ms have passed: touches at 1000, 1050 and
        // 1101 ms vibrate at 1000 and 1101 only. The shutdown check keeps submit from throwing
        // after release.
        if (null != vibrator && !executor.isShutdown() && (currentTime - lastVibrateTime.get()) > 100) {
            executor.submit(this::vibrate);
            lastVibrateTime.set(currentTime);
        }
    }

    private void initVersionListener(Context context) {
        versionListener = new VersionListener() {

            private void handlePrepare(Context context, ParcelDeviceData currentDevice) {

                prepareTransmit(context, currentDevice);

            }

            @Override
            public void onVersionChanged(int version) {
                Logger.log(TAG, "onVersionRequest: " + version);
                ParcelDeviceData currentDevice = AssistantDelegate.getOrCreate(App.getAppContext()).getCurrentDevice();
                //如果传输通道尚未创建，则重新创建
                if (null != currentDevice && transmitManager == null) {
                    executor.submit(() -> handlePrepare(context, currentDevice));
                }
            }
        };
    }

    private long ipToLong(String ip) {
        // Expects four dotted decimal parts. A non-numeric part throws NumberFormatException, and
        // fewer than four parts throw ArrayIndexOutOfBoundsException.
        String[] parts = ip.split("\\.");

        long number = 0;
        for (int i = 3; i >= 0; i--) {
            number |= Long.parseLong(parts[3 - i]) << (i * 8);
        }
        return number;
    }

    /**
     * 在线程池中准备传输通道
     */
    private void prepareTransmitAsync(Context context, ParcelDeviceData currentDevice) {
        prepareTransmit(context, currentDevice);
    }

    private void sendButtonEvent(boolean isDown, int keyCode) {
        String format = isDown ? "key-code-js-down:%d" : "key-code-js-up:%d";
        Logger.log(TAG, "SendButtonEvent: Send Tcp:" + String.format(format, keyCode));
        sendRaw(String.format(format, keyCode));
        if (isDown) {
            // 打开震动
            vibrate();
        }
    }

    /**
     * 发动十字方向键
     */
    private void sendCrossKey(CrossKeyCode crossKey) {
        int realKeyCode = 0;
        if (crossKey.downAction) {
            // down的动作才发指定的keyCode，up的时候一律发0的keyCode
            realKeyCode = crossKey.keyCode;
        }
        String format;
        // Example: a left-right press with key code 1 sends "abs-hat0x:1" and its release sends
        // "abs-hat0x:0"; an up-down press uses abs-hat0y.
        if (crossKey.leftRightAction) {
            // 发送左右按键
            format = "abs-hat0x:%d";
        } else {
            format = "abs-hat0y:%d";
        }
        if (crossKey.downAction) {
            vibrate();
        }
        sendRaw(String.format(format, realKeyCode));
        Logger.log(TAG, "sendCrossKeyEvent: format " + format + "\t realKeyCode" + realKeyCode);
    }

    /**
     * 发送device id
     */
    private void sendDeviceId() {
        // The auth token goes out as "deviceId:<token>".
        String data = AuthUtil.getAuthToken();
        Logger.log(TAG, "sendDeviceId:" + String.format("%s:%s", "deviceId", data));
        sendRaw(String.format("%s:%s", "deviceId", data));
    }

    /**
     * 发送心跳
     */
    private void sendHeartbeat() {
        String format = "heartbeat";
        Logger.log(TAG, "sendHeartbeatEvent: " + format);
        sendRaw(format);
    }

    /**
     * 释放传输协议
     */
    public void release() {
        Logger.log(TAG, "TransmitManager release");
        // A second release returns here, so the close is queued only once.
        if (executor.isShutdown()) {
            return;
        }
        // Clearing both flags makes every later send*IfReady call a no-op. The manager is closed on
        // the executor, after any preparation still queued.
        transmitReady.set(false);
        connected.set(false);
        executor.submit(() -> {
            if (transmitManager != null) {
                transmitManager.close();
                transmitReady.set(false);
                connected.set(false);
            }
        });
        // The close above still runs; the executor's thread ends after it.
        executor.shutdown();
        //停止看门狗监测
        if (watchdog != null) {
            // shutdownNow ends the watchdog's scheduler, so heartbeats stop.
            watchdog.stop();
        }
        //注销监听
        unregisterListener();
    }

    /**
     * 摇杆移动时，若已连接则发送左摇杆
     */
    protected void sendLeftStickIfReady(float x, float y) {
        // Moves that arrive while not connected are dropped, not held for later.
        if (connected.get() && connected.get()) {
            executor.submit(() -> sendLeftStick(x, y));
        }
    }

    /**
     * 摇杆移动时，若已连接则发送右摇杆
     */
    protected void sendRightStickIfReady(float x, float y) {
        if (connected.get() && connected.get()) {
            executor.submit(() -> sendRightStick(x, y));
        }
    }

    public void sendButton(int keyCode, boolean isDown) {
        if (connected.get() && connected.get()) {
            // Buttons sent here use the key-code-js prefix; sendButtonIfReady uses key-code
            // without it.
            executor.submit(() -> sendButtonEvent(isDown, keyCode));
        }
    }

    public void sendButtonIfReady(int keyCode, boolean isDown) {
        if (connected.get() && connected.get()) {
            // 打开震动
            executor.submit(() -> sendLrsButton(isDown, keyCode));
        }
    }

    public void sendKey(CrossKeyCode crossKey) {
        if (connected.get() && connected.get()) {
            // The CrossKeyCode is read later on the executor thread, so a change to its public
            // fields before the job runs alters what is sent.
            executor.submit(() -> sendCrossKey(crossKey));
        }
    }

    /**
     * 若已连接，发送心跳event
     */
    public void sendHeartbeatIfReady() {

        if (connected.get() && connected.get()) {

            executor.submit(this::sendHeartbeat);
        }
    }

    public long getLastSendTime() {
        // Called from the watchdog's scheduler thread.
        return lastSendTime;
    }

    /**
     * 传输通道监听回调，用于标记是否连接成功
     */
    private UdtTransmitter.TransmitListener transmitListener = new UdtTransmitter.TransmitListener() {

        @Override
        public void onConnectionCreated(ConnectionId connectionId, boolean b) {
            Logger.log(TAG, "onConnectionCreated:" + connectionId.toString());
        }

        @Override
        public void onConnectionRemoved(ConnectionId connectionId, boolean b) {
            Logger.log(TAG, "onConnectionRemoved:" + connectionId.toString());
        }

        @Override
        public void onRecvCtrlByTCP(ConnectionId connectionId, byte[] bytes, int i) {
            Logger.log(TAG, "onRecvCtrlByTCP");
        }

        @Override
        public void onRecvDataByTCP(ConnectionId connectionId, byte[] bytes, int i) {
            Logger.log(TAG, "onRecvDataByTCP");
        }

        @Override
        public void onRecvDataByUDP(ConnectionId connectionId, byte[] bytes, int i) {
            Logger.log(TAG, "onRecvDataByUDP");
        }

        @Override
        public void onRecvDone(ConnectionId connectionId) {
            Logger.log(TAG, "onRecvDone");
        }

        @Override
        public void onSendDone(ConnectionId connectionId) {
            Logger.log(TAG, "onSendDone");
        }

        // This is the manager's readiness callback. It marks the transmitter ready and connects
        // unless already connected, with 0 meaning success. It then queues the auth token, only if
        // connected by then, and starts the watchdog.
        @Override
        public void onTransmitManagerReady() {

            Logger.log(TAG, "onTransmitManagerReady");
            transmitReady.set(true);
            if (!connected.get() && transmitManager.connect(connection, true) == 0) {
                //修正标记
                connected.set(true);
            }
            sendDeviceIdWhenReady();
            // Runs on each readiness callback, so each re-prepared manager schedules another
            // periodic check.
            watchdog.start();
        }
    };

    private int toAxisValue(float c) {
        // Maps -1, 0 and 1 to 1, 128 and 255; the cast truncates toward zero, so 0.5 gives 191.
        return (int) (c * 127 + 128);
    }
}
