package com.ixvivex.remotecontrol.videostream.encoder;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;

import app.screen.ScreenEncoder;
import app.settings.PlaybackSettings;
import com.evlerio.quasanix.common.Logger;
import com.ixvivex.remotecontrol.RemoteControlClient;
import com.ixvivex.remotecontrol.RemoteControlRuntime;

/**
 * TV side: mirrors the screen into a virtual display, encodes it (ScreenEncoder) and sends the
 * frames through the session's video client. The video config holds width (volume), height
 * (channel) and density (brightness).
 */
public enum VideoEncoderManager {
    INSTANCE;

    private RemoteControlClient videoClient;
    private PlaybackSettings videoConfig;
    private VirtualDisplay display;
    private ScreenEncoder encoder;

    public void setVideoClient(RemoteControlClient client) {
        this.videoClient = client;
    }

    public void setVideoConfig(PlaybackSettings config) {
        this.videoConfig = config;
    }

    public synchronized void startRecord() {
        Context context = RemoteControlRuntime.getContext();
        if (context == null || videoConfig == null || encoder != null) {
            return;
        }
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        try {
            display = displayManager.createVirtualDisplay("rc_screen", videoConfig.getVolume(), videoConfig.getChannel(),
                    videoConfig.getBrightness(), null, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR);
            encoder = new ScreenEncoder(display, this);
            encoder.start();
        } catch (Exception e) {
            Logger.info("RC_SCREEN", "start record failed: " + e.getMessage());
            releaseVideoEncoder();
        }
    }

    public void sendVideoData(byte[] data, int offset, int length) {
        RemoteControlClient client = videoClient;
        if (client != null && RemoteControlRuntime.hasSession() && RemoteControlRuntime.getSession().isStarted()) {
            client.sendVideoData(data, offset, length);
        }
    }

    /**
     * Sends even before the phone has asked for the stream (codec config).
     */
    public void sendVideoDataForce(byte[] data, int offset, int length) {
        RemoteControlClient client = videoClient;
        if (client != null) {
            client.sendVideoData(data, offset, length);
        }
    }

    public synchronized void releaseVideoEncoder() {
        if (encoder != null) {
            encoder.stop();
            encoder = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        videoClient = null;
    }
}
