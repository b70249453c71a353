package com.xiaomi.mitv.phone.assistant.mine.settings;

import static com.xiaomi.mitv.phone.tvassistant.SettingsActivityTest.switchOf;
import static com.xiaomi.mitv.phone.tvassistant.SettingsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.mine.message.MessageActivityTest;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlSettingsActivity;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.SpUtils;

/** App settings, as the settings route opens them: the app's version shows, a remote control switch is stored and read back. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    @Test
    public void aRemoteControlSwitchIsStoredAndReadBackAfterARestartOfTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        MessageActivityTest.withoutATv(app);
        Router.route(app, "/app_settings");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppSettingActivity.class.getName(), started.getComponent().getClassName());

        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, started).setup().get();
        assertEquals("2.7.6", ((TextView) settings.findViewById(R.id.tv_app_versionName)).getText().toString());
        settings.findViewById(R.id.layout_remote_control).performClick();
        Intent rc = shadowOf(settings).getNextStartedActivity();
        assertEquals(RemoteControlSettingsActivity.class.getName(), rc.getComponent().getClassName());

        String vibrator = app.getResources().getStringArray(R.array.setting_quasanix_titles)[0];
        assertTrue(RCSettings.isVibratorEnabled(app));
        RemoteControlSettingsActivity first = Robolectric.buildActivity(RemoteControlSettingsActivity.class, rc).setup().get();
        tap(switchOf(first.getWindow().getDecorView(), vibrator));
        assertFalse(RCSettings.isVibratorEnabled(app));

        // A new screen shows the stored value: off, so a tap turns it on again.
        RemoteControlSettingsActivity second = Robolectric.buildActivity(RemoteControlSettingsActivity.class, rc).setup().get();
        tap(switchOf(second.getWindow().getDecorView(), vibrator));
        assertTrue(RCSettings.isVibratorEnabled(app));
    }
}
