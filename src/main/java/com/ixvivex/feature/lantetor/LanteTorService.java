/*
 * Coordinates a virtual microphone session with the TV. startService opens the command channel and
 * polls the TV for an audio port. A "460" reply reaches setSendAudioPort, which starts audio
 * recording and sending. release asks the TV to end the session with a "360" command, and sending
 * that command triggers releaseReal. mState moves from INIT to STARTING to STARTED to RELEASING,
 * and a start request made while releasing is kept in needRestartAfterRelease. reqPortGeneration
 * lets an early release or a new start cancel an older polling thread.
 */
package com.ixvivex.feature.lantetor;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.util2.DeviceInfo;
import app.util2.ThreadPools;
import app.utils.ToastUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public enum LanteTorService {
    INSTANCE;
    public static final int INVALID_PORT = 1111;
    private AudioSendService audioSendService;
    private LanteTorCmdService cmdService;
    private AudioRecordService audioRecordService;
    private InetAddress tvIp;
    private int port;
    private volatile boolean reqPortSuc;
    /**
     * This is incremented for each new port request and on each early cancel. Every polling thread
     * keeps the value it started with and stops once the two differ.
     */
    private volatile int reqPortGeneration;
    private Context mContext;
    private ServiceState mState = ServiceState.UNINITIALIZED;
    private AtomicBoolean needRestartAfterRelease = new AtomicBoolean(false);
    private String localIp;
    private int curVolume = 100;
    private String remoteIp;
    private PortCallback mPortCallback;

    private LanteTorService() {
        cmdService = LanteTorCmdService.INSTANCE;
        audioSendService = AudioSendService.INSTANCE;
        audioRecordService = AudioRecordService.INSTANCE;
        // Enum field initializers run first, so the service begins in INIT rather than
        // UNINITIALIZED, and release returns at once until a start happens.
        mState = ServiceState.INIT;
    }

    private String getExitCmd() {
        // The exit command carries the audio send port, for example 360-9000. LanteTorCmdService
        // ends its sender loop after sending any command that starts with 360.
        return "360" + "-" + audioSendService.getPort();
    }

    private String getReqPortCmd(Context context) {
        // This also stores the local address that later heartbeat commands include.
        localIp = DeviceInfo.getLocalIp(context);
        return "364-" + localIp;
    }

    private String getVolumeCmd(float volume) {
        return "363-" + volume;
    }

    private void onReqPortFail() {
        // This runs on the polling thread, which has no Looper of its own, and preparing one lets
        // the toast be created there.
        prepareLooperIfNeed();
        ToastUtil.showToast(mContext, "请求电视端Port失败,可以退出此页面后重试");
        onlyNeedReleaseCmdService();
    }

    private synchronized boolean onlyNeedReleaseCmdService() {
        // This applies only while a port is still awaited. Bumping the generation stops the
        // polling thread, and because no audio service has started yet, closing the command
        // channel is enough.
        if (mState == ServiceState.STARTING) {
            reqPortGeneration++;
            cmdService.release();
            setServiceState(ServiceState.INIT);
            return true;
        }
        return false;
    }

    private void prepareLooperIfNeed() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    private void requestAudioPort(Context context) {
        VmicLog.log("请求电视端音频Port");
        String reqPortCmd = getReqPortCmd(context);
        final int generation = ++reqPortGeneration;
        // poll the TV for its audio port every 300 ms, giving up after 30 tries
        new Thread(() -> {
            int count = 0;
            while (true) {
                // Counts 0 to 29 each send one request, so 30 requests go out over about 9
                // seconds. Polling ends early once reqPortSuc is set by setSendAudioPort or the
                // generation changes.
                if (reqPortSuc || count >= 31 || generation != reqPortGeneration) {
                    break;
                }
                VmicLog.log("轮询请求电视端音频Port：" + count);
                if (count == 30) {
                    VmicLog.log("请求电视端Port失败");
                    // Here this is the LanteTorService instance, so the generation check and
                    // onReqPortFail share a monitor with release and startService and cannot
                    // interleave with them.
                    synchronized (this) {
                        if (generation == reqPortGeneration) {
                            onReqPortFail();
                        }
                    }
                    break;
                }
                count++;
                sendCmd(reqPortCmd);
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    break;
                }
            }
        }).start();
    }

    private synchronized void startAudioRecord(int port) {
        // The TV may answer several of the polled requests, and this check makes only the first
        // 460 reply start audio.
        if (mState == ServiceState.STARTED) {
            return;
        }
        VmicLog.log("启动音频录制和音频发送服务");
        audioSendService.setPort(port);
        // sendQueue starts with 16 empty 1024-byte buffers and loadQueue starts empty. The same
        // two queues go to both the record service and the send service.
        ArrayBlockingQueue<AudioBuffer> loadQueue = new ArrayBlockingQueue<>(16);
        BlockingQueue<AudioBuffer> sendQueue = new ArrayBlockingQueue<>(16);
        for (int i = 0; i < 16; i++) {
            sendQueue.add(new AudioBuffer(new byte[1024]));
        }
        audioRecordService.setDataQueue(loadQueue, sendQueue);
        audioRecordService.setSendAudioData(true);
        audioRecordService.startService();
        audioSendService.setDataQueue(loadQueue, sendQueue);
        audioSendService.startService();
        setServiceState(ServiceState.STARTED);
    }

    public void clearLog() {
        LogBuffer.clear();
    }

    public int getCurVolume() {
        return curVolume;
    }

    public int getCurrentUsedPort() {
        return port;
    }

    public String getLocalIp() {
        return localIp;
    }

    public String getLogInfo() {
        return LogBuffer.getLog();
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public boolean getSendAudioDataState() {
        return audioRecordService.getSendAudioDataState();
    }

    synchronized ServiceState getState() {
        return mState;
    }

    public synchronized void release() {
        VmicLog.log("release virtual mic service");
        if (mState == ServiceState.UNINITIALIZED || mState == ServiceState.INIT) {
            VmicLog.log("don't need release virtual service");
            return;
        }

        // A release during port polling only closes the command channel and returns the state to
        // INIT.
        if (onlyNeedReleaseCmdService()) {
            VmicLog.log("only need release cmd service");
            return;
        }

        if (mState == ServiceState.RELEASING) {
            VmicLog.log("Virtual mic service is releasing");
            return;
        }

        // The TV answered with INVALID_PORT, so audio never started and only the command channel
        // needs closing.
        if (this.port == INVALID_PORT) {
            cmdService.release();
            setServiceState(ServiceState.INIT);
            return;
        }

        // The exit command goes out asynchronously through sendCmd. The real teardown happens in
        // releaseReal once the sender thread has sent it, and RELEASING blocks new starts in the
        // meantime.
        setSendAudioData(true);
        String cmd = getExitCmd();
        sendCmd(cmd);
        setServiceState(ServiceState.RELEASING);
    }

    void releaseReal() {
        // The command sender thread calls this after a 360 command goes out, and mState is left as
        // it is. Clearing reqPortSuc keeps the next session's polling from stopping at once.
        try {
            VmicLog.log("real release res");
            cmdService.release();
            audioSendService.release();
            audioRecordService.release();
            reqPortSuc = false;
            curVolume = 100;
        } catch (Exception e) {
            VmicLog.log("release error: " + e.getMessage());
        }
    }

    void restartIfNecessary() {
        VmicLog.log("check need restart virtual mic service");
        setServiceState(ServiceState.INIT);
        // compareAndSet reads and clears the flag in one step, so a start request made during
        // release causes exactly one restart, using the context saved by the last startService.
        if (needRestartAfterRelease.compareAndSet(true, false)) {
            VmicLog.log("need restart virtual mic service");
            startService(mContext);
        }
        VmicLog.log("Don't need restart virtual mic service");
    }

    public void sendCmd(String cmd) {
        // cmdService.sendCmd blocks when its 16-slot queue is full, and handing the call to the
        // pool keeps callers, including the synchronized release, from blocking.
        ThreadPools.execute(() -> cmdService.sendCmd(cmd));
    }

    public void setContext(Context context) {
        // This keeps the long-lived singletons from holding an Activity.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        cmdService.setContext(context);
        audioSendService.setContext(context);
        audioRecordService.setContext(context);
    }

    public void setIVMLog(LogListener listener) {
        LogBuffer.listener = listener;
    }

    public void setIp(String ipStr) {
        try {
            // For an unknown host, the previous tvIp and remoteIp stay in place.
            tvIp = InetAddress.getByName(ipStr);
            cmdService.setIp(tvIp);
            audioSendService.setIp(tvIp);
            remoteIp = ipStr;
            VmicLog.log("设置电视端ip: " + ipStr);
        } catch (UnknownHostException e) {
            VmicLog.log("ip 地址错误: " + ipStr + "-" + e.getMessage());
        }
    }

    public void setRequestPortCallback(PortCallback callback) {
        this.mPortCallback = callback;
    }

    public void setSendAudioData(boolean sendAudioData) {
        audioRecordService.setSendAudioData(sendAudioData);
    }

    void setSendAudioPort(int port) {
        VmicLog.log("请求电视端音频Port成功: " + port);
        this.port = port;
        // INVALID_PORT is recorded but starts nothing and leaves reqPortSuc false, so polling
        // continues until a real port arrives or the 30-request limit is reached.
        if (port != INVALID_PORT) {
            // The state is read before startAudioRecord so that the callback fires only for the
            // first valid port. A second 460-9000 finds STARTED and skips the callback.
            boolean alreadyStarted = getState() == ServiceState.STARTED;
            reqPortSuc = true;
            startAudioRecord(port);
            if (mPortCallback != null && !alreadyStarted) {
                mPortCallback.onPortReady();
            }

        }
    }

    synchronized void setServiceState(ServiceState state) {
        mState = state;
    }

    public void setVolume(int volume) {
        // Values outside 0 to 100 are ignored. For example, 75 becomes 0.75 and is sent as
        // 363-0.75, and 100 is sent as 363-1.0.
        if (volume >= 0 && volume <= 100) {
            curVolume = volume;
            float volumeFloat = ((float) volume) / 100;
            String volumeCmd = getVolumeCmd(volumeFloat);
            sendCmd(volumeCmd);
        }
    }

    public synchronized void startService(Context context) {
        VmicLog.log("开始启动本地virtualmicservice");
        prepareLooperIfNeed();
        // tvIp must have been set through setIp first.
        if (tvIp == null || context == null) {
            VmicLog.log("没有获取到电视ip,虚拟Mic启动失败");
            ToastUtil.showToast(context, "没有获取到电视ip,虚拟Mic启动失败");
            return;
        }

        if (getState() == ServiceState.STARTING) {
            VmicLog.log("启动虚拟mic失败,服务正在启动");
            return;
        } else if (getState() == ServiceState.STARTED) {
            VmicLog.log("启动虚拟mic失败,服务正在运行");
            return;
        } else if (getState() == ServiceState.RELEASING) {
            VmicLog.log("启动虚拟mic失败,服务正在释放,释放完成后将自动重启服务");
            // Nothing starts now, and restartIfNecessary starts the service again once release has
            // finished.
            needRestartAfterRelease.compareAndSet(false, true);
            return;
        }
        setServiceState(ServiceState.STARTING);
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        mContext = context;
        cmdService.startService();
        requestAudioPort(context);
    }

    public interface PortCallback {
        void onPortReady();
    }
}
