/*
 * Connects phone shakes to a TV screenshot. init reads the shake setting and registers a
 * GatedShakeListener wrapping onTopAction with the ShakeDetector singleton, then starts detection.
 * A shake calls onLoginChecked, which hands launchScreenShot to TvAuthManager.authorizeOnFailure.
 * launchScreenShot reports an analytics event and checks the shake setting and the
 * privacy-requested flag. Only when the top activity is a MilinkActivity does it ask
 * ScreenshotManager for a screenshot.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.app.Activity;
import android.content.Context;

import com.ixvivex.feature.monitor.TopActivityNullException;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;

import app.util2.SpUtils;
import app.watch.AppRunningWatcher;

import track.Analytics;
import track.EventBuilder;

public class RemoteControlStarter {
    private static RemoteControlStarter instance = new RemoteControlStarter();
    private boolean enabled;
    private ShakeDetector.OnShakeListener onTopAction;
    private GatedShakeListener shakeDetector;

    public static RemoteControlStarter getInstance() {
        return instance;
    }

    /**
     * Builds the listener chain once. Every init passes this same shakeDetector to the
     * ShakeDetector singleton.
     */
    public RemoteControlStarter() {
        onTopAction = () -> onLoginChecked();
        shakeDetector = new GatedShakeListener().setListener(onTopAction);
    }

    /**
     * The event is reported before any check, so an analytics record is made even when no
     * screenshot follows.
     */
    private void launchScreenShot() {
        new EventBuilder.Builder()
                .setPage(Analytics.getPage())
                .setSource("shortcut")
                .build()
                .report();
        try {
            Activity t = AppRunningWatcher.getInstance().getTopActivity();
            if (t != null) {
                // Only take the screenshot when the setting is on and privacy consent was requested
                enabled = RCSettings.isShakeToOffEnabled(t);
                if (!enabled) {
                    return;
                }
                boolean hasRequested = SpUtils.getDefaultBoolean(MiTVAssistantApplication.getSharedApplication(), "privacy_has_requested", false);
                if (!hasRequested) {
                    return;
                }
                if (t instanceof MilinkActivity) {
                    ScreenshotManager.getInstance().requestScreenshot(
                            (MilinkActivity) t);
                }
            }
        } catch (TopActivityNullException e) {
            e.printStackTrace();
        }
    }

    private void onLoginChecked() {
        TvAuthManager.getInstance().authorizeOnFailure(() -> launchScreenShot());
    }

    /**
     * enabled is stored here, but launchScreenShot reads the setting again from the top activity
     * before using it. Calling init again restarts detection, because start disposes the previous
     * subscription.
     */
    public void init(Context context) {
        enabled = RCSettings.isShakeToOffEnabled(context);
        ShakeDetector.getInstance().setListener(shakeDetector).start(context);
    }
}
