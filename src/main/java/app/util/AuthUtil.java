/*
 * Supplies a per-install token stored in the default shared preferences under "tv_auth", and reads
 * the screen-show switch from the settings manager.
 */
package app.util;

import android.text.TextUtils;

import app.settings2.SettingsManager;
import app.util2.SpUtils;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.settings.SwitchBuilder;

import java.util.UUID;

public class AuthUtil {
    /**
     * Synchronized, so two first-time callers cannot each generate and store a different token.
     * The token is a random UUID with its dashes stripped, which leaves 32 hex characters.
     */
    public static synchronized String getAuthToken() {
        String auth = SpUtils.getDefaultString(App.getAppContext(), "tv_auth", "");
        if (TextUtils.isEmpty(auth)) {
            auth = UUID.randomUUID().toString().replace("-", "");
            SpUtils.putDefaultString(App.getAppContext(), "tv_auth", auth);
        }
        return auth;
    }

    public static boolean isScreenShowSwitchOn() {
        Settings settings = SettingsManager.getInstance().getSettings();
        // Settings that are not loaded yet count as the switch being off.
        if(settings != null) {
            return settings.isSwitchOn(SwitchBuilder.AppSwitch.SCREEN_SHOW_SWITCH);
        } else {
            return false;
        }
    }
}
