package com.xiaomi.mitv.phone.tvassistant.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.gamepad.transmit.StandInTv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** The app start's link step: the delegate binds the connection service and sets up its clients. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssistantDelegateTest {

    @Test
    public void startBindsTheLinkServiceWithNoTvConnected() {
        Application app = RuntimeEnvironment.getApplication();
        StandInTv.bindLinkService(app);

        AssistantDelegate delegate = AssistantDelegate.getInstance(app);
        assertNull(delegate.getDeviceList());

        delegate.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(delegate.getTopicManager());
        assertNotNull(delegate.getDeviceList());
        assertNull(delegate.getCurrentDevice());
    }
}
