/*
 * Configures and starts this phone's remote-control connection. It builds a RemoteConfig with a
 * local device code, the account token, the PHONE device type and an optional idle timeout from
 * server settings, then hands it to RemoteControlCore.connect. A lazily created single instance
 * serves callers, including the error handler that starts remote control again on code 61500.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import android.text.TextUtils;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.RemoteControlCore;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import app.settings2.SettingsManager;
import app.utils.DeviceUtil;
import oaid.OaidHelper;
import app.io.DeviceIdHelper;

public class RemoteControlManager {

    public static RemoteControlManager getInstance() {
        return RemoteManagerInstanceHolder.instance;
    }

    private static class RemoteManagerInstanceHolder {
        private static RemoteControlManager instance = new RemoteControlManager();
    }

    private RemoteControlManager() {
    }

    private String getLocalDeviceId() {
        // Prefers the OAID and falls back to an MD5 of the Android ID when the OAID is empty.
        final String oaid = OaidHelper.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            return DeviceIdHelper.md5(DeviceUtil.getAndroidId(App.getAppContext()));
        }
        return oaid;
    }

    public void startRemoteControl() {
        RcConfigManager.RemoteConfig config = new RcConfigManager.RemoteConfig();
        config.setDeviceCode(getLocalDeviceId());
        config.setMiAccount(UserManager.getInstance().getAuthToken());
        config.setDeviceType(RcConfigManager.DeviceType.PHONE);
        config.setDebug(false);
        Settings settings = SettingsManager.getInstance().getSettings();
        if (settings != null) {
            // relayDisconnectIdleTime is read as seconds and turned into milliseconds, so "300"
            // gives 300000. An empty or missing value leaves the timeout unset here, and a
            // non-numeric one throws NumberFormatException.
            String rcTimeout = settings.getResMap().get("relayDisconnectIdleTime");
            if (!TextUtils.isEmpty(rcTimeout)) {
                config.setTimeout(Long.parseLong(rcTimeout) * 1000);
            }
        }
        RemoteControlCore.connect(App.getAppContext(), config);
    }
}
