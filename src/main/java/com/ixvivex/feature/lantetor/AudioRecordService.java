package com.ixvivex.feature.lantetor;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import app.utils.ToastUtil;

import java.util.concurrent.BlockingQueue;

/**
 * Function: 负责录制音频并缓存到音频队列中，不会将音频内容进行发送，音频内容的发送由
 * AudioSendService 负责
 */

enum AudioRecordService {
    /**
     * Enum singleton: takes empty buffers from the cache queue, fills them from the microphone and
     * hands them to the data queue.
     */
    INSTANCE;

    private static final int RATE = 22050;
    private static final int SEND_HEADER_TRIGGER_COUNT = 100;
    private Context mContext;
    private ServiceState mState = ServiceState.UNINITIALIZED;
    private BlockingQueue<AudioBuffer> mCacheQueue;
    private BlockingQueue<AudioBuffer> mDataQueue;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private boolean mSendAudioData;

    private void initService() {
        try {
            // 22050 Hz mono 16-bit PCM with an 800-byte buffer; if construction throws, the state
            // stays UNINITIALIZED and no thread is created.
            mAudioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC, RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    800);
            // Created here but started only in startService.
            mThread = new Thread(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                recordAudioData();
            });
            mState = ServiceState.INIT;
        } catch (Exception e) {
            VmicLog.log("init AudiRecordService Exception: " + e.getMessage());
        }
    }

    private void recordAudioData() {
        try {
            int i = 0, numberOfBytesRead;
            AudioBuffer sample;

            // Recording starts only if AudioRecord initialized; otherwise reads return an error
            // code instead of bytes.
            if(mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                VmicLog.log("start record audio data");
                mAudioRecord.startRecording();
            }

            for (;;) {
                i++;
                // Blocks until the sender returns a buffer, so the number of buffers in the cache
                // bounds how far recording runs ahead.
                sample = mCacheQueue.take();
                // data must hold at least 900 bytes: a 100-byte header plus up to 800 audio bytes
                // read at offset 100.
                sample.startTime = System.currentTimeMillis();
                // 前 100 字节留给头信息
                numberOfBytesRead = mAudioRecord.read(
                        sample.data,
                        100,
                        800);
                sample.sendTime = System.currentTimeMillis();
                // Every 100th frame, e.g. frames 100, 200, 300, sends a heartbeat and keeps its
                // timestamps.
                if (i == SEND_HEADER_TRIGGER_COUNT) {
                    LanteTorCmdService.INSTANCE.sendHeartBeat();
                    i = 0;
                } else {
                    // 只有触发心跳的帧才携带头信息，其余帧时间信息置零
                    sample.startTime = 0;
                    sample.sendTime = 0;
                }
                // Bytes read; the sender uses this as the payload length.
                sample.index = numberOfBytesRead;
                // When sending is off, buffers go straight back to the cache so the loop keeps
                // draining the microphone.
                if (mSendAudioData) {
                    mDataQueue.put(sample);
                } else {
                    mCacheQueue.put(sample);
                }
                // Leaves only once RELEASING is set and the send service is UNINITIALIZED; the
                // check follows each read, so one more frame is recorded after release().
                if (getServiceState() == ServiceState.RELEASING && AudioSendService
                        .INSTANCE
                        .isRealReleased()) {
                    break;
                }
            }
            // Reached only through the break; an exception skips it.
            releaseReal();
        } catch (Exception e) {
            VmicLog.log("录制音频失败： " + e.getMessage());
        }
    }

    private void releaseAudioRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            } catch (Exception e) {
                VmicLog.log("释放AudioTrack异常： " + e.getMessage());
            }
        }
    }

    private void releaseReal() {
        VmicLog.log("AudioRecordService real release");
        releaseAudioRecord();
        mDataQueue = null;
        mCacheQueue = null;
        mSendAudioData = false;
        setServiceState(ServiceState.UNINITIALIZED);
        // Runs after the state is UNINITIALIZED so a restart can initialize this service again.
        LanteTorService.INSTANCE.restartIfNecessary();
    }

    boolean getSendAudioDataState() {
        return mSendAudioData;
    }

    /**
     * 获取服务当前状态
     *
     * @return 当前服务状态
     */
    public synchronized ServiceState getServiceState() {
        return mState;
    }

    /**
     * 当前状态转为释放中，停止 录制 并且释放资源
     */
    void release() {
        VmicLog.log("AudioRecordService release");
        setServiceState(ServiceState.RELEASING);
    }

    void setContext(Context context) {
        // Keeps the application context for activities so this singleton holds no activity.
        mContext = (context instanceof Activity) ? context.getApplicationContext() : context;
    }

    public void setDataQueue(BlockingQueue<AudioBuffer> dataQueue, BlockingQueue<AudioBuffer> cacheQueue) {
        mDataQueue = dataQueue;
        mCacheQueue = cacheQueue;
    }

    void setSendAudioData(boolean sendAudioData) {
        mSendAudioData = sendAudioData;
    }

    synchronized void setServiceState(ServiceState state) {
        mState = state;
    }

    /**
     * 启动音频录制服务
     */
    public void startService() {
        // Initializes only from UNINITIALIZED; setDataQueue must be called first or start fails
        // with a toast.
        if (getServiceState() == ServiceState.UNINITIALIZED) {
            initService();
        }
        if (mCacheQueue == null || mDataQueue == null) {
            if(mContext != null) {
                ToastUtil.showToast(mContext, "启动音频录制服务失败");
            }
        } else {
            mThread.start();
            VmicLog.log("音频录制服务启动成功");
        }
    }
}
