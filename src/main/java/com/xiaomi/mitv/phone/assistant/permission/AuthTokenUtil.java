/*
 * Reads the screen-show switch from the current settings and hands out a per-install token. The
 * token is created once from a random UUID, stored in default preferences under "tv_auth", and
 * returned unchanged on every later call.
 */
package com.xiaomi.mitv.phone.assistant.permission;

import android.text.TextUtils;

import app.util2.SpUtils;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.settings.SettingsManager;
import com.xiaomi.mitv.phone.assistant.settings.SwitchBuilder;

import java.util.UUID;

public class AuthTokenUtil {

    /**
     * Returns false while SettingsManager has no settings loaded yet.
     */
    public static boolean isScreenShowOn() {
        boolean isScreenShowOn = false;
        Settings settings = SettingsManager.getInstance().getSettings();
        if (settings != null) {
            isScreenShowOn = settings.isSwitchOn(SwitchBuilder.AppSwitch.SCREEN_SHOW_SWITCH);
        }
        return isScreenShowOn;
    }

    /**
     * Synchronized so that two threads arriving together cannot both see an empty value and store
     * different tokens.
     */
    public synchronized static String getTvAuthToken() {
        String key = "tv_auth";
        String authToken = SpUtils.getDefaultString(App.getAppContext(), key, "");
        if (TextUtils.isEmpty(authToken)) {
            // Removing the four hyphens from the 36-character UUID leaves a 32-character hex
            // string.
            authToken = UUID.randomUUID().toString().replace("-", "");
            SpUtils.putDefaultString(App.getAppContext(), key, authToken);
        }
        return authToken;
    }
}
