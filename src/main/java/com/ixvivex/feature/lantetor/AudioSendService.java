package com.ixvivex.feature.lantetor;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.evlerio.quasanix.common.Logger;
import app.utils.ToastUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;

/**
 * Function: 音频发送服务
 */

enum AudioSendService {
    /**
     * Enum singleton: takes filled buffers from the data queue, writes a 100-byte header, sends
     * them over UDP and returns each buffer to the cache queue.
     */
    INSTANCE;

    private Context mContext;
    private ServiceState mState = ServiceState.UNINITIALIZED;
    private BlockingQueue<AudioBuffer> mCacheQueue;
    private BlockingQueue<AudioBuffer> mDataQueue;
    private Thread mThread;
    private int port;
    private InetAddress ip;
    private DatagramSocket mAudioSendSocket;
    private String frameMsg;

    // 不携带头信息的帧使用的空头部
    private byte[] emptyData = new byte[100];

    private void initService() {
        try {
            mThread = new Thread(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                sendAudioData();
            });
            // Binds local port 8703; if it is taken a toast is shown and the state stays
            // UNINITIALIZED.
            mAudioSendSocket = new DatagramSocket(8703);
            mState = ServiceState.INIT;
        } catch (SocketException e) {
            ToastUtil.showToast(mContext, "启动音频发送服务失败,8703端口占用");
            VmicLog.log("启动音频发送服务失败： " + e.getMessage());
        }
    }

    /**
     * Closes the socket and drops both queues, so setDataQueue and startService are needed again.
     */
    private void releaseReal() {
        VmicLog.log("AudioSendService real release");
        if (mAudioSendSocket != null) {
            mAudioSendSocket.close();
            mAudioSendSocket = null;
        }
        mDataQueue = null;
        mCacheQueue = null;
        setServiceState(ServiceState.UNINITIALIZED);
    }

    private void sendAudioData() {
        try {
            DatagramPacket packet = null;
            AudioBuffer sample;
            for (; ; ) {
                // Blocks until a frame arrives, so release is seen only when the next frame comes;
                // that frame is not returned to the cache.
                sample = mDataQueue.take();

                if (getServiceState() == ServiceState.RELEASING) {
                    releaseReal();
                    break;
                }
                // Text header "mi-start-read-now-port" must fit in 100 bytes or it overwrites
                // audio; three 13-digit times and a 5-digit port give 50 bytes.
                if (sample.startTime > 0) {
                    sample.recordTime = System
                            .currentTimeMillis();
                    byte[] buf = ("mi-" + sample.startTime + "-" +
                            sample.sendTime + "-" + System.currentTimeMillis()
                            + "-" + port).getBytes();
                    System.arraycopy(buf, 0, sample.data, 0, buf.length);
                    Logger.debug("LanteTorService", "send audio frame with mi info");
                } else {
                    // Zeroes the header so bytes left from an earlier header frame in this reused
                    // buffer are not sent.
                    System.arraycopy(emptyData, 0, sample.data, 0, 100);
                }
                // One packet is reused; the address comes from the first frame, later frames
                // update only data, length and port.
                if (null == packet) {
                    packet = new DatagramPacket(
                            sample.data,
                            sample.index + 100,
                            ip, port);
                } else {
                    packet.setData(sample.data, 0, sample.index + 100);
                    packet.setLength(sample.index + 100);
                    packet.setPort(port);
                }
                mAudioSendSocket.send(packet);
                // duration holds the time the send returned; frameMsg keeps the timings of the
                // last header frame.
                if (sample.startTime != 0) {
                    sample.duration = System
                            .currentTimeMillis();
                    frameMsg = sample.startTime + "-" + sample.sendTime + "-" +
                            sample.recordTime + "-" + sample.duration + "-";
                }
                // Returns the buffer so the recorder can reuse it.
                mCacheQueue.put(sample);
            }
        } catch (Exception e) {
            VmicLog.log("音频数据发送失败:" + e.getMessage());
            if (mAudioSendSocket != null) {
                mAudioSendSocket.close();
                mAudioSendSocket = null;
            }
            setServiceState(ServiceState.UNINITIALIZED);
        }
    }

    String getFrameMsg() {
        return frameMsg;
    }


    public int getPort() {
        return port;
    }

    /**
     * 获取服务当前状态
     *
     * @return 当前服务状态
     */
    public synchronized ServiceState getServiceState() {
        return mState;
    }

    boolean isRealReleased() {
        // True whenever the state is UNINITIALIZED, including before the first start.
        return mState == ServiceState.UNINITIALIZED;
    }

    /**
     * 当前状态转为释放中，停止 发送 并且释放资源
     */
    void release() {
        VmicLog.log("AudioSendService release");
        setServiceState(ServiceState.RELEASING);
    }

    void setContext(Context context) {
        mContext = (context instanceof Activity) ? context.getApplicationContext() : context;
    }

    public void setDataQueue(BlockingQueue<AudioBuffer> dataQueue, BlockingQueue<AudioBuffer> cacheQueue) {
        mDataQueue = dataQueue;
        mCacheQueue = cacheQueue;
    }

    void setIp(InetAddress ip) {
        this.ip = ip;
    }

    void setPort(int port) {
        this.port = port;
    }

    synchronized void setServiceState(ServiceState state) {
        mState = state;
    }

    /**
     * 启动音频发送服务
     */
    public void startService() {
        // Initializes only from UNINITIALIZED; without queues from setDataQueue the start fails
        // with a toast.
        if (getServiceState() == ServiceState.UNINITIALIZED) {
            initService();
        }
        if (mCacheQueue == null || mDataQueue == null) {
            VmicLog.log("启动音频发送服务失败, 队列为空");
            ToastUtil.showToast(mContext, "启动音频发送服务失败,未初始化缓存");
        } else {
            mThread.start();
            VmicLog.log("启动音频发送服务成功");
        }

    }
}
