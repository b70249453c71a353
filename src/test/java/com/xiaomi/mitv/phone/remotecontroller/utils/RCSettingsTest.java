package com.xiaomi.mitv.phone.remotecontroller.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Remote control settings: each key's default until the user stores a value, which then wins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RCSettingsTest {

    @Test
    public void defaultsHoldUntilAValueIsStored() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(RCSettings.isVibratorEnabled(app));
        assertTrue(RCSettings.isVolumeEnabled(app));
        assertTrue(RCSettings.isShakeToOffEnabled(app));
        assertFalse(RCSettings.isTvScreenshotEnabled(app));
        assertFalse(RCSettings.isProjectEnabled(app));

        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean(RCSettings.RCSetKey.VIBRATOR.getKey(), false)
                .putBoolean(RCSettings.RCSetKey.TVSCREENSHOT.getKey(), true).commit();
        assertFalse(RCSettings.isVibratorEnabled(app));
        assertTrue(RCSettings.isTvScreenshotEnabled(app));
        assertTrue("an unstored key keeps its default", RCSettings.isImeEnabled(app));
    }
}
