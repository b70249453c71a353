package com.xiaomi.mitv.phone.remotecontroller.common.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechManagerTest {

    /** Without a speech component the manager reports failure and never starts listening. */
    @Test
    public void noSpeechEngineFailsInitAndDoesNotListen() {
        SpeechManager manager = new SpeechManager(RuntimeEnvironment.getApplication());
        final int[] outcome = {0};
        manager.initialize(new SpeechInitCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = 1;
            }

            @Override
            public void onFailure() {
                outcome[0] = -1;
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(-1, outcome[0]);
        assertFalse(manager.isAvailable());
        assertNotEquals(0, manager.startListening());
        assertFalse(manager.isListening());
    }
}
