/*
 * Holds the process-wide remote-control configuration in a static field that init sets. Callers
 * read it through getConfig, which returns null before init, and through isPhoneOrUnset. When the
 * device is not a phone, init also copies screen-info values into the video encoder settings.
 * RemoteConfig is a mutable holder whose defaults describe a TV in gesture mode.
 */
package com.ixvivex.remotecontrol;

import android.text.TextUtils;

import app.remote.BackoffPolicy;
import app.settings.PlaybackSettings;
import com.ixvivex.remotecontrol.videostream.encoder.VideoEncoderManager;
import remotecontrol.http.RemoteControlApi;
import com.evlerio.quasanix.common.Logger;

import java.util.Map;

public class RcConfigManager {
    public enum DeviceType {
        UNKNOW, PHONE, TV, BOX
    }

    /**
     * Null until init runs, and getConfig returns it unchecked, so callers must handle null.
     */
    private static RemoteConfig sConfig;

    /**
     * Precondition: config must be non-null, because its appKey and headers are read right after
     * the log line.
     */
    static void init(RemoteConfig config) {
        Logger.info("RC_SCREEN", ">>>>> INIT CONFIG[" + (config == null) + "] <<<<<");
        sConfig = config;
        RemoteControlApi.init(config.appKey, config.headers);
        // This branch covers every non-phone type, including the default TV. It needs
        // RemoteControlRuntime's context to be set already, and it copies min delay to volume, max
        // delay to channel and delay to brightness.
        if (!sConfig.isPhone()) {
            PlaybackSettings playbackSettings = new PlaybackSettings();
            BackoffPolicy backoffPolicy = RemoteControlUtils.getScreenInfo(RemoteControlRuntime.getContext());
            playbackSettings.setVolume(backoffPolicy.getMinDelay());
            playbackSettings.setChannel(backoffPolicy.getMaxDelay());
            playbackSettings.setBrightness(backoffPolicy.getDelay());
            VideoEncoderManager.INSTANCE.setVideoConfig(playbackSettings);
        }
    }

    /**
     * Also true before init, so code that asks this treats an unconfigured process as a phone.
     */
    public static boolean isPhoneOrUnset() {
        return sConfig == null || sConfig.isPhone();
    }

    public static RemoteConfig getConfig() {
        return sConfig;
    }

    public static class RemoteConfig {
        private RemoteUiDelegate callback;
        private String serverHost;
        private String miAccount;
        private String appKey;
        private String verifyCode;
        private String deviceName;
        private String ptf;
        private String deviceCode;
        private String displayName;
        private String serverUrl;
        private String relayUrl;
        private boolean debug;
        /**
         * Because the default is TV, isPhone stays false unless setDeviceType(DeviceType.PHONE) is
         * called.
         */
        private DeviceType deviceType = DeviceType.TV;
        /**
         * 5 * 60 * 1000 = 300000 ms.
         */
        private long heartbeatInterval = 5 * 60 * 1000L;
        private int maxRetries = 20;
        private int packetSize = 800000;
        /**
         * Stays 0 unless setTimeout is called.
         */
        private long timeout;
        // 2: gesture mode, 1: touch mode
        private int viewMode = 2;

        private Map<String, String> headers;
        /**
         * Stays -1 unless set. getRetryCount does not read this field.
         */
        private int screenOrientation = -1;

        /**
         * Returns this for chaining, as setServerHost does; the other setters return void.
         */
        public RemoteConfig setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getPtf() {
            return ptf;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public String getServerHost() {
            return serverHost;
        }

        public String getDisplayName() {
            // A null or empty displayName falls back to a fixed default label.
            return TextUtils.isEmpty(displayName) ? "示例设备" : displayName;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public boolean isPhone() {
            return deviceType == DeviceType.PHONE;
        }

        public long getHeartbeatInterval() {
            return heartbeatInterval;
        }

        /**
         * Returns maxRetries, which is 20 by default.
         */
        public int getRetryCount() {
            return maxRetries;
        }

        public RemoteUiDelegate getCallback() {
            return callback;
        }

        public void setCallback(RemoteUiDelegate callback) {
            this.callback = callback;
        }

        public RemoteConfig setServerHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public void setMiAccount(String miAccount) {
            this.miAccount = miAccount;
        }

        public String getMiAccount() {
            return miAccount;
        }

        public String getRelayUrl() {
            return relayUrl;
        }

        public void setRelayUrl(String relayUrl) {
            this.relayUrl = relayUrl;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public long getTimeout() {
            return timeout;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public int getMode() {
            return viewMode;
        }
    }
}
