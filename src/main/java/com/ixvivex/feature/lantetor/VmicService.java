/*
 * Singleton that runs one virtual-mic session through a state machine. startCmdService checks the
 * TV IP and state, moves to STARTING and starts the cmd service. setSendAudioPort stores the TV's
 * port and, unless it is INVALID_PORT, starts the record and send services on shared queues and
 * moves to STARTED. release sends an exit command and moves to RELEASING. releaseReal frees the
 * services, and restartIfNecessary returns to INIT and restarts if a start was requested
 * meanwhile. State is read and written under the instance lock.
 */
package com.ixvivex.feature.lantetor;

import android.app.Activity;
import android.content.Context;

import com.ixvivex.feature.lantetor.cmd.BaseCmd;

import lantetor.heartbeat.VmicHeartbeat;
import app.utils.ToastUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 虚拟Mic服务
 */
public enum VmicService {
    INSTANCE;

    public final static int INVALID_PORT = 1111;

    private Context mContext;


    private VmicCmdService cmdService = VmicCmdService.INSTANCE;

    private AudioSendService audioSendService = AudioSendService.INSTANCE;
    private AudioRecordService audioRecordService = AudioRecordService.INSTANCE;


    private InetAddress tvIp;


    /**
     * Volatile so the polling thread in requestAudioPort sees the success set by setSendAudioPort
     * and stops sending.
     */
    private volatile boolean reqPortSuc;

    /**
     * 当前音量
     */
    private int curVolume = 100;


    /**
     * 初始化本地cmd后，引入一个状态, 在停止时,状态变为RELEASING,
     * 若在此状态下,启动cmd服务,则记录状态，待释放完成后，自动启动
     */
    private AtomicBoolean needRestartAfterRelease = new AtomicBoolean(false);

    public int getCurVolume() {
        return curVolume;
    }

    /**
     * Last port given to setSendAudioPort, which may be INVALID_PORT; release checks it to choose
     * a cmd-only teardown.
     */
    private int port;

    /**
     * 获取当前使用的port
     */
    public int getCurrentUsedPort() {
        return port;
    }

    private void requestAudioPort() {
        VmicLog.log("请求电视端音频Port");
        String cmd = getReqPortCmd();
        new Thread(() -> {
            int reqTime = 0;
            // The request is sent while reqTime is 0 through 29, 300 ms apart, so about 9 s in
            // total. On the pass where reqTime is 30, the request is reported as failed.
            while (!reqPortSuc && reqTime < 31) {
                VmicLog.log("轮询请求电视端音频Port：" + reqTime);
                if (reqTime == 30) {
                    VmicLog.log("请求电视端Port失败");
                    onReqPortFail();
                    break;
                }
                reqTime++;
                sendCmd(cmd);
                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    // An interrupt ends polling without calling onReqPortFail.
                    break;
                }
            }
        }).start();
    }

    /**
     * 电视端分配port失败
     */
    private void onReqPortFail() {
        CmdDispatcher.init();
        ToastUtil.showToast(mContext, "请求电视端Port失败,可以退出此页面后重试");
        onlyNeedReleaseCmdService();
    }

    /**
     * @return true 只释放cmd服务 ;    false 需要释放cmd以及录制服务
     */
    private boolean onlyNeedReleaseCmdService() {
        // While STARTING, only the cmd service exists, so releasing it and returning to INIT is
        // enough. A false result tells release to continue with a full teardown.
        if (mState == ServiceState.STARTING) {// 录制服务尚未启动
            cmdService.release();
            setServiceState(ServiceState.INIT);
            return true;
        }
        return false;
    }

    /**
     * 电视端分配port成功
     *
     * @param port 电视端分配的port
     */
    void setSendAudioPort(int port) {
        VmicLog.log("请求电视端音频Port成功: " + port);
        // The port is stored even when it is INVALID_PORT, so release can later tell that no audio
        // session was set up.
        this.port = port;
        if (port != INVALID_PORT) {
            reqPortSuc = true;
            startAudioRecord(port);
        }

    }

    /**
     * 发送cmd服务成功后,若请求端口成功,
     * 开始发送音频
     *
     * @param port 目标port
     */
    private synchronized void startAudioRecord(int port) {
        // A second port reply after STARTED must not start the audio services twice.
        if (mState == ServiceState.STARTED) {
            return;
        }
        VmicLog.log("启动音频录制和音频发送服务");
        audioSendService.setPort(port);
        // Both services get the same two queues, each capped at 16. freeQueue starts with 16 empty
        // 1024-byte buffers and fullQueue starts empty.
        ArrayBlockingQueue<AudioBuffer> fullQueue = new ArrayBlockingQueue<>(16);

        BlockingQueue<AudioBuffer> freeQueue = new ArrayBlockingQueue<>(16);
        for (int i = 0; i < 16; i++) {
            freeQueue.add(new AudioBuffer(new byte[1024]));
        }

        audioRecordService.setDataQueue(fullQueue, freeQueue);
        audioRecordService.startService();
        audioSendService.setDataQueue(fullQueue, freeQueue);
        audioSendService.startService();
        setServiceState(ServiceState.STARTED);
    }


    public void registerDevice() {
        // VmicHeartbeat::new runs as a Runnable, so the heartbeat object is constructed on the
        // dispatcher's thread.
        CmdDispatcher.post(VmicHeartbeat::new);
    }


    public void sendCmd(String cmd) {
        cmdService.sendCmd(cmd);
    }

    public void sendCmd(BaseCmd cmd) {
        cmdService.sendCmd(cmd);
    }


    private String getVolumeCmd(float volumeScale) {
        // Example: setVolume(80) gives 0.8f, producing "363-0.8"; setVolume(100) produces
        // "363-1.0".
        return "363-" + volumeScale;
    }

    private String getReqPortCmd() {
        return "364-" + VmicInfo.getDeviceName();
    }

    private String getExitCmd() {
        // The exit command names the port the send service is using.
        return "360-" + audioSendService.getPort();
    }


    /**
     * 设置电视端IP
     *
     * @param ip 电视端IP
     */
    public void setIp(String ip) {
        try {
            // On failure tvIp keeps its previous value and the error is only logged.
            tvIp = InetAddress.getByName(ip);
            VmicLog.log("设置电视端ip: " + ip);
        } catch (UnknownHostException e) {
            VmicLog.log("ip 地址错误: " + ip + "-" + e.getMessage());
        }
    }


    public void setVmicCallback(VmicCallback callback) {
        VmicCallbackProxy.INSTANCE.setRealCallback(callback);
    }

    public void setIVMLog(LogListener logListener) {
        LogBuffer.listener = logListener;
    }

    public String getLogInfo() {
        return LogBuffer.getLog();
    }

    public void clearLog() {
        LogBuffer.clear();
    }

    Context getContext() {
        return mContext;
    }

    InetAddress getTvIp() {
        return tvIp;
    }

    public synchronized void startCmdService(Context context) {
        VmicLog.log("开始启动本地vmic cmd service");
        // CmdDispatcher is initialised before any check, so it is ready even when the start is
        // rejected.
        CmdDispatcher.init();
        // A missing IP or context rejects the start without changing state.
        if (tvIp == null || context == null) {
            VmicLog.log("没有获取到电视ip,虚拟Mic启动失败");
            ToastUtil.showToast(context, "没有获取到电视ip,虚拟Mic启动失败");
            return;
        }
        if (getState() == ServiceState.STARTING) {
            VmicLog.log("启动虚拟mic失败,服务正在启动");
            return;
        }
        if (getState() == ServiceState.STARTED) {
            VmicLog.log("启动虚拟mic失败,服务正在运行");
            return;
        }
        if (getState() == ServiceState.RELEASING) {
            VmicLog.log("启动虚拟mic失败,服务正在释放,释放完成后将自动重启服务");
            // Only the flag is recorded here; restartIfNecessary performs the start once release
            // finishes.
            needRestartAfterRelease.compareAndSet(false, true);
            return;
        }

        setServiceState(ServiceState.STARTING);

        if (context instanceof Activity) {
            // Keeping the application context instead of the Activity stops this singleton from
            // holding the Activity after it is destroyed.
            context = context.getApplicationContext();
        }

        mContext = context;

        cmdService.startService();
    }

    /**
     * Moves INIT to STARTING (startCmdService), then STARTED (startAudioRecord), then RELEASING
     * (release), then back to INIT.
     */
    private ServiceState mState = ServiceState.INIT;

    synchronized ServiceState getState() {
        return mState;
    }

    synchronized void setServiceState(ServiceState state) {
        this.mState = state;
    }

    /**
     * 释放本地服务
     */
    public synchronized void release() {
        VmicLog.log("release virtual mic service");
        // The checks run in order: nothing to free; only the cmd service; already releasing; cmd
        // service only because the port is INVALID_PORT; otherwise a full exit.
        if (mState == ServiceState.UNINITIALIZED || mState == ServiceState.INIT) {
            VmicLog.log("don't need release virtual service");
            return;
        }
        if (onlyNeedReleaseCmdService()) {
            VmicLog.log("only need release cmd service");
            return;
        }
        if (mState == ServiceState.RELEASING) {
            VmicLog.log("Virtual mic service is releasing");
            return;
        }
        if (port == INVALID_PORT) {
            cmdService.release();
            setServiceState(ServiceState.INIT);
            return;
        }
        // The exit command is sent and the state becomes RELEASING, but the services stay
        // allocated until releaseReal runs.
        setSendAudioData(true);
        String cmd = getExitCmd();
        sendCmd(cmd);
        setServiceState(ServiceState.RELEASING);
    }

    void releaseReal() {
        // The cmd, send and record services are released in that order. An exception skips the
        // remaining steps and is only logged.
        try {
            VmicLog.log("real release res");
            cmdService.release();
            audioSendService.release();
            audioRecordService.release();
            // Clearing reqPortSuc lets a later port request poll again, and the volume goes back
            // to its default of 100.
            reqPortSuc = false;
            curVolume = 100;
        } catch (Exception e) {
            VmicLog.log("release error: " + e.getMessage());
        }
    }

    void restartIfNecessary() {
        VmicLog.log("check need restart virtual mic service");
        // Returning to INIT first lets startCmdService pass its state checks.
        setServiceState(ServiceState.INIT);
        // 检查释放期间是否请求了重启
        if (needRestartAfterRelease.compareAndSet(true, false)) {
            VmicLog.log("need restart virtual mic service");
            startCmdService(mContext);
        }
        VmicLog.log("Don't need restart virtual mic service");
    }

    public void setSendAudioData(boolean enable) {
        audioRecordService.setSendAudioData(enable);
    }

    public boolean getSendAudioDataState() {
        return audioRecordService.getSendAudioDataState();
    }


    /**
     * 设置音量, 范围 0-100
     */
    public void setVolume(int volume) {
        // Out-of-range values are ignored, and no command is sent. Example: 50 becomes 0.5, which
        // sends "363-0.5".
        if (volume < 0 || volume > 100) {
            return;
        }
        curVolume = volume;
        String cmd = getVolumeCmd(curVolume / 100f);
        sendCmd(cmd);
    }

}
