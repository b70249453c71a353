package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.RemoteControlActivity;
import com.ixvivex.remotecontrol.RemoteControlCore;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.SessionListener;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.ReconnectHelper;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.RelayStandIn;

/**
 * Adding a TV by the code it shows, as the device code screen's next step does
 * (ReconnectHelper), with the screens' own listener (RcMsgCallbackBuilder) answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteDeviceAddTest {
    private Activity screen;
    private volatile int error;

    @BeforeClass
    public static void startRelay() throws Exception {
        RelayStandIn.start();
    }

    @AfterClass
    public static void stopRelay() {
        RelayStandIn.stop();
    }

    @Before
    public void config() {
        RcConfigManager.RemoteConfig config = new RcConfigManager.RemoteConfig();
        config.setDeviceCode("phone-add");
        config.setDeviceType(RcConfigManager.DeviceType.PHONE);
        RemoteControlCore.connect(RuntimeEnvironment.getApplication(), config);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        final SessionListener screens = RcMsgCallbackBuilder.buildCallback(screen);
        RemoteControlCore.setEventListener((SessionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SessionListener.class}, (proxy, method, args) -> {
                    if ("onError".equals(method.getName())) {
                        error = (Integer) args[0];
                    }
                    return method.invoke(screens, args);
                }));
    }

    @After
    public void quit() {
        RemoteControlCore.stopRemoteControl(false);
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The TV's code leads to the verification screen; its code then opens the remote screen. */
    @Test
    public void addByDeviceCodeThenVerify() throws Exception {
        ReconnectHelper.connectByNameAndToken("", RelayStandIn.TV_CODE);

        waitFor("the verification screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InputConnectCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VERIFY", next.getStringExtra("strategy"));

        RemoteControlCore.submitVerifyCode(String.valueOf(RelayStandIn.verifyCode()));
        waitFor("the verified session", () -> RcMsgCallbackBuilder.connected);
        assertTrue(RemoteControlRuntime.hasSession());
        Intent remote = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(remote);
        assertEquals(RemoteControlActivity.class.getName(), remote.getComponent().getClassName());
    }

    /** A code that no TV shows: the relay reports the TV offline and the link is dropped. */
    @Test
    public void unknownDeviceCodeDropsTheLink() throws Exception {
        ReconnectHelper.connectByNameAndToken("", "1111");
        waitFor("the offline answer", () -> error != 0);
        assertEquals(61700, error);
        assertFalse(RemoteControlRuntime.hasCmdClient());
        assertFalse(RemoteControlRuntime.hasSession());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
