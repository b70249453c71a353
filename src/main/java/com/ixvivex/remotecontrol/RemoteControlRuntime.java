package com.ixvivex.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvivex.remotecontrol.model.constant.ClientTypeEnum;
import com.ixvivex.remotecontrol.videostream.encoder.VideoEncoderManager;
import remotecontrol.http.RemoteControlApi;
import com.evlerio.quasanix.common.Logger;
import app.mirror2.MirrorServiceManager;
import app.remote.BackoffPolicy;
import app.remote.ConnectionInfo;
import app.remote.DeviceResponse;
import app.remote.LoginResponse;
import app.remote.PathRequest;
import app.remote.ServerSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 运行时管理器，处理 Session、心跳、连接、回调分发。
 */
public class RemoteControlRuntime {

    private static final String TAG = "RC_SCREEN";

    /** 注册的回调列表 */
    private static List<CallbackEntry> callbacks = new ArrayList<>(4);
    /** Activity 弱引用 */
    private static WeakReference<Activity> activityRef;

    private static SessionListener listener;
    /** 当前会话 */
    private static VideoSession session;
    /** 是否连接中 */
    private static boolean connected;
    /** 当前活动时间戳 */
    private static long lastActivityTime;
    /** 心跳时间戳 */
    private static long lastHeartbeatTime;
    /** 重连中 */
    private static boolean retrying;
    /** 重试次数 */
    private static int retryCount;

    /** 命令客户端 */
    private static BaseClient cmdClient;
    /** 服务器配置 */
    private static ServerSettings settings;
    /** 连接请求 */
    private static ConnectionInfo connectRequest;

    /** 已启用的设备 ID 列表 */
    private static List<String> enabledIds;
    /** 设备列表缓存 */
    private static Map<String, List> devicesByGroup;
    /** 时间戳映射 */
    private static Map<String, Long> timestamps;
    /** 连接回调 */
    private static ConnectCallback connectCallback;
    /** 列表结果回调 */
    private static ListResultCallback sessionCallback;
    private static Context appContext;

    private RemoteControlRuntime() {
    }

    public static void setListener(SessionListener eventListener) {
        listener = eventListener;
    }

    /**
     * 初始化运行时。
     */
    static void init(Context context, RcConfigManager.RemoteConfig config,
                     SessionListener eventListener) {
        // An Activity is replaced by its application context so this static field does not hold
        // the Activity.
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }

        listener = eventListener;
        // IDs are loaded before the config is set. The config must be set before startSession,
        // which reads the client type.
        loadIds();
        RcConfigManager.init(config);
        startSession();
    }

    public static ConnectionInfo getConnectRequest() {
        return connectRequest;
    }

    static synchronized void setConnectRequest(ConnectionInfo request) {
        connectRequest = request;
    }

    static BaseClient getCmdClient() {
        return cmdClient;
    }

    static void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    static RemoteControlActivity getActivity() {
        // setActivity must be given a RemoteControlActivity, or this cast throws.
        return activityRef != null && activityRef.get() != null ? (RemoteControlActivity) activityRef.get() : null;
    }

    static List<String> getIds() {
        return enabledIds;
    }

    public static boolean isIdEnabled(String id) {
        List<String> ids = enabledIds;
        return ids != null && ids.contains(id);
    }

    static void addId(String id) {
        if (enabledIds == null) {
            enabledIds = new ArrayList<>(4);
        }
        enabledIds.add(id);
        RemoteControlUtils.saveHistory(appContext);
    }

    /**
     * 加载已保存的 ID。
     */
    private static void loadIds() {
        String idStr = RemoteControlUtils.loadHistory(appContext);
        if (TextUtils.isEmpty(idStr)) {
            return;
        }
        // The saved history is split on '-', so a '-' inside an ID would yield two entries. Empty
        // history leaves enabledIds null, and isIdEnabled then returns false.
        String[] ids = idStr.split("-");
        if (enabledIds == null) {
            enabledIds = new ArrayList<>(4);
        }
        for (String id : ids) {
            enabledIds.add(id);
        }
    }

    static void registerCallback(CallbackEntry callbackEntry) {
        callbacks.add(callbackEntry);
        Logger.debug(TAG, "InternalCallbackSize: " + callbacks.size());
    }

    static void setConnectCallback(ConnectCallback callback) {
        connectCallback = callback;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setSessionCallback(ListResultCallback callback) {
        sessionCallback = callback;
    }

    public static ListResultCallback getSessionCallback() {
        return sessionCallback;
    }

    public static synchronized boolean hasCmdClient() {
        return cmdClient != null;
    }

    public static synchronized boolean hasSession() {
        return session != null;
    }

    static void addCallback(int type, RemoteControlCore.ResultCallback resultCallback) {
        CallbackEntry callbackEntry = new CallbackEntry();
        callbackEntry.type = type;
        callbackEntry.callback = resultCallback;
        registerCallback(callbackEntry);
    }

    /**
     * Matching callbacks run later through RemoteControlUtils.post, not on the calling thread. For type
     * 1303, data must be a ConnectionInfo.
     */
    static <T> void dispatchCallbacks(int type, final T data) {
        // hasSession and the session read are separate steps.
        if (type == 1303 && hasSession()) {
            session.setStreamInfo((ConnectionInfo) data);
        }
        if (callbacks.isEmpty()) {
            return;
        }
        for (final CallbackEntry callbackEntry : callbacks) {
            if (callbackEntry.type == type) {
                RemoteControlUtils.post(new Runnable() {
                    public void run() {
                        notifyCallback(callbackEntry, type, data);
                    }
                });
            }
        }
    }

    /**
     * 通知回调。
     */
    private static void notifyCallback(CallbackEntry entry, int type, Object data) {
        entry.callback.onResult(type, data);
    }

    public static boolean isConnected() {
        // Without a session this is false whatever the flag holds.
        if (hasSession()) {
            return connected;
        }
        return false;
    }

    static boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null
                && !activityRef.get().isFinishing()
                && !activityRef.get().isDestroyed();
    }

    /**
     * 延迟查询配置。
     */
    private static void queryRcConfigDelayed() {
        queryRcConfig();
    }

    /**
     * 重新启动视频流。
     */
    private static void pollHeartbeat() {
        if (hasSession()) {
            session.startStream(true);
        }
    }

    /**
     * 重试请求设置。
     */
    private static void resetRetry() {
        RemoteControlApi.fetchSettings();
        retrying = false;
    }

    /**
     * 心跳超时检查。
     */
    private static void checkHeartbeatTimeout(long timeout) {
        if (!hasSession()) {
            return;
        }
        synchronized (RemoteControlRuntime.class) {
            // The phone side reports code 60700 and the other side 60900. Both go through
            // handleError.
            if (System.currentTimeMillis() - lastHeartbeatTime > timeout) {
                if (RcConfigManager.isPhoneOrUnset()) {
                    handleError(60700, "receive tv heart beat timeout");
                } else {
                    handleError(60900, "receive phone heart beat timeout");
                }
            } else {
                scheduleHeartbeat(false);
            }
        }
    }

    /**
     * 活动超时检查。
     */
    private static void checkActivityTimeout(long timeout) {
        // Returns when the session was created after the last recorded activity. resetState zeroes
        // lastActivityTime, so a check left over from a destroyed session finds any real
        // createTime larger and stops its chain here.
        if (!hasSession() || getSession().getCreateTime() > lastActivityTime) {
            return;
        }
        if (System.currentTimeMillis() - lastActivityTime > timeout) {
            RemoteControlCore.stopRemoteControl(false);
            if (listener != null) {
                listener.onConnecting();
            }
        } else {
            scheduleActivityCheck();
        }
    }

    /**
     * 发送心跳。
     */
    private static void sendHeartbeat() {
        // While a session exists, a heartbeat goes out and the next is scheduled 1000 ms later.
        // Destroying the session ends the loop.
        synchronized (RemoteControlRuntime.class) {
            if (session != null) {
                RcClientDelegateImpl.INSTANCE.sendHeartBeatRequest();
                scheduleSendHeartbeat();
            }
        }
    }

    /**
     * 查询配置。
     */
    private static void queryRcConfig() {
        // Without network, the query is retried every 5000 ms until a connection exists.
        if (RemoteControlUtils.isNetworkConnected(appContext)) {
            doNothing();
            Logger.info(TAG, "QUERY RC CONFIG-------------->");
            RemoteControlApi.fetchSettings();
        } else {
            RemoteControlUtils.postDelayed(new Runnable() {
                public void run() {
                    queryRcConfigDelayed();
                }
            }, 5000);
        }
    }

    /**
     * 通知设备状态。
     */
    public static void notifyDeviceStatus(int status, int errorCode, String msg) {
        if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isDebug()) {
            RemoteControlUtils.showToastOnUiThread("Cmd status: status: " + status + ", errorCode: " + errorCode + ", msg: " + msg);
        }
        if (listener != null) {
            listener.onDeviceStatus(status, errorCode, msg);
        }
        // On the non-phone side, status 2 also resets the heartbeat manager.
        if (status == 2 && !RcConfigManager.isPhoneOrUnset()) {
            HeartbeatManager.resetHeartbeat();
        }
    }

    /**
     * 处理错误。
     */
    public static void handleError(int errorCode, String msg) {
        Logger.info(TAG, "onError: " + errorCode + ", " + msg);
        // Before a config is set, errors go only to the listener, since the client type cannot be
        // read.
        if (RcConfigManager.getConfig() == null) {
            if (listener != null) {
                listener.onError(errorCode, msg);
            }
        } else if (RcConfigManager.isPhoneOrUnset()) {
            // For these two codes the session is kept and only the stream is restarted.
            // getSession() must be non-null here.
            if (errorCode == 60500 || errorCode == 61300) {
                if (errorCode == 61300) {
                    notifyCmdStatus(3, getSession().getVideoClient().isConnected(), errorCode, msg);
                } else {
                    notifyCmdStatus(4, getSession().getVideoClient().isConnected(), errorCode, msg);
                }
                RemoteControlUtils.showToastOnUiThread("\u89c6\u9891\u6d41\u65ad\u8fde\uff0c\u6b63\u5728\u5c1d\u8bd5\u91cd\u65b0\u94fe\u63a5...");
                reconnectLater();
                return;
            }
            if (errorCode == 60000) {
                notifyDeviceStatus(3, errorCode, msg);
            } else if (errorCode == 60600 || errorCode == 60700) {
                notifyDeviceStatus(4, errorCode, msg);
            }
            // Every other phone-side error ends the session, including codes with no status
            // notification.
            closeSession(false);
            if (listener != null) {
                listener.onError(errorCode, msg);
            }
        } else {
            DebugLog.log("Error: " + errorCode + ", msg: " + msg);
            switch (errorCode) {
                case 60000:
                    int delay = settings != null ? settings.getConnectDelay() : 0;
                    cmdClient.reconnectAfter(delay > 0 ? 0 : RemoteControlUtils.randomInt(delay));
                    break;
                case 60100:
                case 61200:
                case 62100:
                    if (hasCmdClient()) {
                        cmdClient.close();
                        cmdClient = null;
                    }
                    retryRequestSettings();
                    break;
                // The session is destroyed at once. The command client is closed only if the
                // heartbeat check times out, and only then are settings requested again.
                case 60900:
                    if (cmdClient != null) {
                        HeartbeatManager.scheduleTimeoutCheck(new HeartbeatManager.HeartbeatCallback() {
                            @Override
                            public void onResponse() {
                            }

                            @Override
                            public void onTimeout() {
                                if (cmdClient != null) {
                                    cmdClient.close();
                                    cmdClient = null;
                                }
                                retryRequestSettings();
                            }
                        });
                    }
                    destroySession();
                    break;
                case 61100:
                case 61300:
                    reconnectLater();
                    break;
            }
        }
    }

    public static void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public static void notifyStopped() {
        if (listener != null) {
            listener.onSessionEnd();
        }
    }

    /**
     * 通知命令状态。
     */
    public static void notifyCmdStatus(int status, boolean connected, int errorCode, String msg) {
        if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isDebug()) {
            RemoteControlUtils.showToastOnUiThread("Cmd status: status: " + status + ", errorCode: " + errorCode + ", msg: " + msg);
        }
        if (listener != null) {
            listener.onSessionStart(status, connected, errorCode, msg);
        }
    }

    /**
     * 回调超时并结束 Activity。
     */
    public static void finishSessionAfter(String deviceId, long timeout) {
        if (listener != null) {
            listener.onTimeout(deviceId, timeout);
        }
        finishActivity();
    }

    /**
     * 根据端类型查询设备信息或配置。
     */
    private static void startSession() {
        // The phone side clears any old connect request before querying device info. The other
        // side queries the config.
        if (RcConfigManager.isPhoneOrUnset()) {
            connectRequest = null;
            RemoteControlApi.queryDeviceInfo();
        } else {
            queryRcConfig();
        }
    }

    /**
     * 根据登录结果准备连接信息。
     */
    public static void prepareConnectRequest(LoginResponse response) {
        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setHost(response.getPayload().getDeviceCode());
        connectionInfo.setDeviceCode(response.getPayload().getToken());

        BackoffPolicy screenInfo = RemoteControlUtils.getScreenInfo(appContext);
        connectionInfo.setPort(screenInfo.getMinDelay());
        connectionInfo.setSpeed(screenInfo.getMaxDelay());
        connectionInfo.setRetryCount(screenInfo.getDelay());

        setConnectRequest(connectionInfo);
        // The pending callback is flushed at most once, then cleared, so a later request does not
        // flush it again.
        ConnectCallback callback = connectCallback;
        if (callback != null) {
            callback.flush();
            connectCallback = null;
        }
    }

    /**
     * 注册设备成功。
     */
    public static void onRegisterDevice(LoginResponse loginResponse) {
        Logger.info(TAG, "onRegisterDeviceSuccess");
        MirrorServiceManager.setRunning(false);
        RcConfigManager.getConfig().setRelayUrl(loginResponse.getPayload().getDeviceCode());
        RcConfigManager.getConfig().setDeviceName(loginResponse.getPayload().getToken());

        // Only one command client is kept. The config fields above are still updated when this
        // returns early.
        if (hasCmdClient()) {
            DebugLog.log("\u6ce8\u518c\u8bbe\u5907\u6210\u529f\u540e\uff0ccmdClient\u6ca1\u6709\u91ca\u653e");
            return;
        }
        BaseClient rcNettyClient = new BaseClient(loginResponse, ClientTypeEnum.CONTROL);
        setCmdClient(rcNettyClient);
        notifyDeviceStatus(1, 0, "start");
        rcNettyClient.startConnectThread();
    }

    public static void setCmdClient(BaseClient rcNettyClient) {
        cmdClient = rcNettyClient;
    }

    /**
     * 重置重试计数。
     */
    public static synchronized void resetRetryCount() {
        retrying = false;
        retryCount = 0;
    }

    /**
     * 重连。
     */
    public static void reconnectLater() {
        // The stream is paused now and restarted after 1000 ms, but only if a session still exists
        // then.
        if (hasSession()) {
            getSession().pause();
        }
        RemoteControlUtils.postDelayed(new Runnable() {
            public void run() {
                pollHeartbeat();
            }
        }, 1000);
    }

    /**
     * 停止远程控制。
     */
    static synchronized void closeSession(boolean finishActivity) {
        // The quit command is sent before destroySession, because on the phone side resetState
        // closes and drops cmdClient.
        if (hasSession()) {
            // cmdClient.getConnectionInfo() and session are read here, so both must be set when
            // cmdClient is non-null.
            if (RcConfigManager.isPhoneOrUnset() && cmdClient != null) {
                PathRequest quitRequest = new PathRequest();
                quitRequest.setPath("quiteRemoteControl");
                quitRequest.setSendDeviceCode(cmdClient.getConnectionInfo().getPayload().getDeviceCode());
                quitRequest.setToDeviceCode(session.getToDeviceCode());
                quitRequest.setDataStr("{}");
                cmdClient.sendPassThroughCmd(quitRequest, true);
            }
            destroySession();
        }
        // The state reset and the status-4 "close" notification happen even when there was no
        // session.
        connected = false;
        resetState();
        notifyDeviceStatus(4, 0, "close");
        if (finishActivity) {
            finishActivity();
        }
    }

    /**
     * 销毁会话。
     */
    static synchronized void destroySession() {
        Logger.info(TAG, "======== Destroy Session ==========");
        VideoEncoderManager.INSTANCE.releaseVideoEncoder();
        if (session != null) {
            session.release();
            session = null;
        }
        RemoteControlCore.forwardingListener.onStop();
        resetState();
    }

    /**
     * 重置状态。
     */
    private static void resetState() {
        // Only the phone side drops the command client and all registered callbacks. The other
        // side keeps cmdClient across sessions.
        if (RcConfigManager.isPhoneOrUnset()) {
            if (cmdClient != null && !cmdClient.closed) {
                cmdClient.close();
            }
            cmdClient = null;
            callbacks.clear();
        }
        // Zeroing both times also stops pending activity checks; see checkActivityTimeout.
        lastHeartbeatTime = 0;
        lastActivityTime = 0;
    }

    /**
     * 结束 Activity。
     */
    static void finishActivity() {
        // Finishes only a live Activity but always drops the reference.
        if (isActivityAlive()) {
            activityRef.get().finish();
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * 处理设备服务器。
     */
    public static void handleDeviceServers(DeviceResponse deviceResponse) {
        List ids;
        if (deviceResponse == null) {
            Logger.warn("onGetDeviceServerSuccess\u8fd4\u56de\u4e00\u4e2anull!!!!\u9700\u8981\u68c0\u67e5\u4f20\u5165\u53c2\u6570\u662f\u5426\u6b63\u786e");
            return;
        }
        Map<String, List> deviceMap = new HashMap<>();

        // Device IDs are grouped by group name, keeping the response order within each group.
        for (DeviceResponse.DeviceList.DeviceItem item : deviceResponse.getDeviceList().getDevices()) {
            if (deviceMap.get(item.getDetail().getIp()) == null) {
                ids = new LinkedList<>();
            } else {
                ids = deviceMap.get(item.getDetail().getIp());
            }
            ids.add(item.getDeviceId());
            deviceMap.put(item.getDetail().getIp(), ids);
        }
        devicesByGroup = deviceMap;
        // One ONLINE_CHECK client is started per group, and getConnectRequest() must already be
        // set. For example, devices A and B in group g1 and C in g2 give {g1:[A,B], g2:[C]} and
        // two clients, started in HashMap order.
        for (String key : deviceMap.keySet()) {
            LoginResponse loginResponse = new LoginResponse();
            LoginResponse.LoginPayload payload = new LoginResponse.LoginPayload();
            payload.setControlServer(key);
            payload.setTvList(deviceMap.get(key));
            payload.setDeviceCode(getConnectRequest().getHost());
            payload.setToken(getConnectRequest().getDeviceCode());
            loginResponse.setPayload(payload);
            BaseClient rcClient = new BaseClient(loginResponse, ClientTypeEnum.ONLINE_CHECK);

            rcClient.startConnectThread();

        }
    }

    public static Map<String, List> getDevicesByGroup() {
        return devicesByGroup;
    }

    public static ServerSettings getSettings() {
        return settings;
    }

    public static VideoSession getSession() {
        return session;
    }

    /**
     * 记录时间戳。
     */
    public static synchronized void recordTimestamp(String deviceCode) {
        // Empty device codes are not recorded.
        if (!TextUtils.isEmpty(deviceCode)) {
            if (timestamps == null) {
                timestamps = new HashMap<>(4);
            }
            timestamps.put(deviceCode, System.currentTimeMillis());
        }
    }

    public static synchronized long getTimestamp(String deviceCode) {
        // -1 means no time was recorded for this code.
        if (timestamps == null || timestamps.isEmpty() || timestamps.get(deviceCode) == null) {
            return -1;
        }
        return timestamps.get(deviceCode);
    }

    public static void setLastActivityTime(long time) {
        lastActivityTime = time;
    }

    /**
     * 刷新心跳时间戳，参数未使用。
     */
    public static synchronized void updateHeartbeatTime(boolean received) {
        lastHeartbeatTime = System.currentTimeMillis();
    }

    public static void onSettingsReceived(ServerSettings serverSettings) {
        Logger.info(TAG, "onRequestSettingsSuccess: " + serverSettings);
        settings = serverSettings;

        // Settings are stored even when null or unavailable, and getSettings then returns that
        // value.
        if (serverSettings == null || !serverSettings.isConnectionAvailable()) {
            return;
        }

        // Registration is delayed by a random amount derived from the connect delay; debug mode
        // uses a fixed 10000 ms.
        long delay = RemoteControlUtils.randomInt(settings.getConnectDelay());
        if (RcConfigManager.getConfig().isDebug()) {
            delay = 10000;
        }
        String msg = "delay register tv device: " + delay + "ms";
        Logger.info(TAG, msg);
        DebugLog.log(msg);
        RemoteControlUtils.postDelayed(new Runnable() {
            public void run() {
                RemoteControlApi.registerDevice();
            }
        }, delay);
    }

    /**
     * 重试请求设置。
     */
    public static synchronized void retryRequestSettings() {
        // With no network, retrying falls back to the 5000 ms config polling and does not count a
        // retry.
        if (!RemoteControlUtils.isNetworkConnected(appContext)) {
            queryRcConfig();
            return;
        }
        Logger.info(TAG, "retry request setting, retrying: " + retrying);
        doNothing();
        // The flag allows only one delayed settings fetch at a time; resetRetry clears it after
        // fetching. retryCount only resets through resetRetryCount, so each retry may wait longer.
        if (retrying) {
            return;
        }
        retryCount++;
        retrying = true;
        long delay = RemoteControlUtils.getReconnectDelay(retryCount);
        if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isDebug()) {
            RemoteControlUtils.showToastOnUiThread("retry count: " + retryCount + ", retryDelay: " + (delay / 1000));
        }
        RemoteControlUtils.postDelayed(new Runnable() {
            public void run() {
                resetRetry();
            }
        }, delay);
    }

    /**
     * 空方法。
     */
    private static void doNothing() {
    }

    /**
     * 处理透传结果。
     */
    public static void onPassThroughResult(int result, String data, String deviceCode) {
        // Result 1 builds the session before telling the listener. Result 0 passes the returned
        // data, and other results are ignored.
        if (result == 1) {
            buildSession(deviceCode);
            if (listener != null) {
                listener.onVerifyRequired(true, "{}");
            }
        } else if (result == 0 && listener != null) {
            listener.onVerifyRequired(false, data);
        }
    }

    /**
     * 创建 Session。
     */
    static synchronized void buildSession(String deviceCode) {
        // Any previous session is replaced by the new one.
        Logger.info(TAG, "build session: " + deviceCode);
        session = new VideoSession(deviceCode);
        // On the phone side the first heartbeat check starts from the last activity time and the
        // stream starts at once. The other side waits for the device with connected cleared.
        if (RcConfigManager.isPhoneOrUnset()) {
            RcClientDelegateImpl.INSTANCE.sendPassThroughRequest("queryTvInfo", "{}", deviceCode, true);
            lastHeartbeatTime = lastActivityTime;
            scheduleHeartbeat(true);
            session.startStream(false);
            // The remote screen shows the stream; onConnected starts it once the video is up.
            Intent intent = new Intent(appContext, RemoteControlActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } else {
            connected = false;
            RemoteControlUtils.sendText(deviceCode);
            lastHeartbeatTime = System.currentTimeMillis();
            scheduleHeartbeat(true);
        }
        RemoteControlCore.forwardingListener.onStart();
    }

    /**
     * 连接成功后显示视频。
     */
    static void onConnected() {
        // session must be non-null here.
        notifyCmdStatus(2, session.getVideoClient().isConnected(), 0, "success");
        session.setStarted(true);
        // On the phone side a connection starts the heartbeat loop, the idle timer and the video
        // on a live Activity.
        if (RcConfigManager.isPhoneOrUnset()) {
            scheduleSendHeartbeat();
            lastActivityTime = System.currentTimeMillis();
            scheduleActivityCheck();
            if (listener != null) {
                listener.onDisconnect();
            }
            if (isActivityAlive()) {
                ((RemoteControlActivity) activityRef.get()).startVideoStream();
            }
        } else {
            RcClientDelegateImpl.INSTANCE.sendHeartBeatRequest();
        }
    }

    /**
     * 安排心跳超时检查，首次检查的间隔更长。
     */
    private static void scheduleHeartbeat(boolean first) {
        // The first check waits and tolerates 9000 ms; later checks come every 3000 ms and allow
        // 3000 ms since the last heartbeat. The chain ends when the session is gone or a timeout
        // is reported.
        long delay;
        if (first) {
            delay = 9000L;
        } else {
            delay = 3000L;
        }
        final long timeout = delay;
        RemoteControlUtils.postDelayed(new Runnable() {
            public void run() {
                checkHeartbeatTimeout(timeout);
            }
        }, delay);
    }

    /**
     * 安排活动超时检查，未配置时默认 5 分钟。
     */
    public static void scheduleActivityCheck() {
        // The check runs once per timeout and compares against the latest activity, so stopping
        // lags by between one and two timeouts. With the 300000 ms default, activity at 100 s
        // after a check is seen at 300 s as 200 s idle and rescheduled; the check at 600 s sees
        // 500 s and stops.
        long timeout = RcConfigManager.getConfig().getTimeout();
        if (timeout <= 0L) {
            timeout = 300000L;
        }
        final long delay = timeout;
        RemoteControlUtils.postDelayed(new Runnable() {
            public void run() {
                checkActivityTimeout(delay);
            }
        }, timeout);
    }

    /**
     * 一秒后发送心跳。
     */
    private static void scheduleSendHeartbeat() {
        RemoteControlUtils.postDelayed(new Runnable() {
            public void run() {
                sendHeartbeat();
            }
        }, 1000);
    }

    /**
     * Entries compare equal by type alone, whatever their callbacks.
     */
    static class CallbackEntry {
        int type;
        RemoteControlCore.ResultCallback callback;

        /**
         * 比较类型。
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return type == ((CallbackEntry) obj).type;
        }
    }
}
