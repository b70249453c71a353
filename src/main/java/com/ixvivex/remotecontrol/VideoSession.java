/*
 * Video channel for one target device. Construction creates a VIDEO RemoteControlClient from the
 * command client's login response and registers it with the encoder manager. The session holds
 * ready and started flags, stream info and byte counters. With debug on, it logs and toasts
 * throughput every 30 s, counting received bytes on a phone or when no config is set, and sent
 * bytes otherwise. release closes the client and clears the target, and clearing the target stops
 * the reports from rescheduling.
 */
package com.ixvivex.remotecontrol;

import app.remote.ConnectionInfo;
import app.remote.LoginResponse;
import com.ixvivex.remotecontrol.model.constant.ClientTypeEnum;
import com.ixvivex.remotecontrol.videostream.encoder.VideoEncoderManager;
import com.evlerio.quasanix.common.Logger;

public class VideoSession {
    private long createTime = System.currentTimeMillis();
    private String toDeviceCode;
    private boolean ready;
    private RemoteControlClient videoClient;
    private ConnectionInfo streamInfo;
    private boolean started;
    private long startTime;
    private long receivedBytes;
    private long sentBytes;

    public VideoSession(String toDeviceCode) {
        this.toDeviceCode = toDeviceCode;
        startTime = System.currentTimeMillis();
        LoginResponse loginResponse = RemoteControlRuntime.getCmdClient().getConnectionInfo();
        if (loginResponse == null) {
            throw new IllegalStateException("relayInfo is null");
        }
        videoClient = new RemoteControlClient(loginResponse, ClientTypeEnum.VIDEO);
        VideoEncoderManager.INSTANCE.setVideoClient(videoClient);
        if (RcConfigManager.getConfig().isDebug()) {
            if (RcConfigManager.isPhoneOrUnset()) {
                scheduleReceiveReport();
            } else {
                scheduleSendReport();
            }
        }
    }

    private void reportReceived() {
        if (toDeviceCode != null) {
            // Example: 90 s after start, with 2,048,000 bytes received, this reports 90s and
            // 2000.0 kb.
            long time = (System.currentTimeMillis() - startTime) / 1000L;
            float bytes = ((float) receivedBytes) / 1024;
            Logger.info("RC_SCREEN", "屏幕录制时间： " + time + "s, 接收到的数据量： " + bytes + "kb");
            if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isDebug()) {
                RemoteControlUtils.showToastOnUiThread("屏幕录制时间： " + time + "s, 接收到的数据量： " + bytes + "kb");
            }
            // Reschedules every 30 s until release sets toDeviceCode to null.
            scheduleReceiveReport();
        }
    }

    private void reportSent() {
        if (toDeviceCode != null) {
            long time = (System.currentTimeMillis() - startTime) / 1000L;
            float bytes = ((float) sentBytes) / 1024;
            Logger.info("RC_SCREEN", "屏幕录制时间： " + time + "s, 发送数据量： " + bytes + "kb");
            if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isDebug()) {
                RemoteControlUtils.showToastOnUiThread("屏幕录制时间： " + time + "s, 发送数据量： " + bytes + "kb");
            }
            scheduleSendReport();
        }
    }

    private void scheduleReceiveReport() {
        RemoteControlUtils.postDelayed(this::reportReceived, 30 * 1000L);
    }

    private void scheduleSendReport() {
        RemoteControlUtils.postDelayed(this::reportSent, 30 * 1000L);
    }

    /**
     * Synchronized so that additions from different threads are not lost.
     */
    public synchronized void addReceivedBytes(long bytes) {
        this.receivedBytes += bytes;
    }

    public synchronized void addSentBytes(long sent) {
        this.sentBytes += sent;
    }

    /**
     * After release, getToDeviceCode and getStreamInfo return null and a later startStream only
     * logs an error.
     */
    public void release() {
        if (videoClient != null) {
            videoClient.close();
            videoClient = null;
        }
        toDeviceCode = null;
        streamInfo = null;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void pause() {
        if (videoClient != null) {
            videoClient.stop();
        }
    }

    public void startStream(boolean client) {
        if (videoClient != null) {
            // Reports a start status, sets the client's active flag from the argument, starts it,
            // and then notifies the forwarding listener.
            RemoteControlRuntime.notifyCmdStatus(1, client, 0, "start");
            videoClient.setActive(client);
            videoClient.start();
            RemoteControlCore.forwardingListener.onChange();
        } else {
            Logger.error("TEST_XM", "建立视频流时VideoClient is null");
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getToDeviceCode() {
        return toDeviceCode;
    }

    public RemoteControlClient getVideoClient() {
        return videoClient;
    }

    public ConnectionInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(ConnectionInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    /**
     * isReady supplies the heartbeat's videoChannelActive value.
     */
    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }
}
