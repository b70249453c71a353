package com.xiaomi.milink.udt.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import com.xiaomi.milink.transmit.core.UDTTransmitService;

/**
 * The start action starts the UDT transmit service, which then takes connections on its port
 * and announces that it runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UDTBootBroadcastReceiverTest {

    @Test
    public void startActionRunsTheTransmitServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new UDTBootBroadcastReceiver().onReceive(app, new Intent("com.xiaomi.milink.action.START_UDTSERVICE"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UDTTransmitService.class.getName(), started.getComponent().getClassName());

        ServiceController<UDTTransmitService> service = Robolectric.buildService(UDTTransmitService.class, started)
                .create().startCommand(0, 1);
        try {
            assertTrue(shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(i -> "com.xiaomi.milink.action.UDT_START".equals(i.getAction())));
            assertTrue("the transmit server accepts a connection", connects(6093));
        } finally {
            service.destroy();
        }
    }

    private static boolean connects(int port) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 500);
                return true;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        return false;
    }
}
