package com.evlerio.remotecontroller.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.remote.callback.IRCClientService;
import app.remote.callback.RemoteControlCallback;
import app.remote2.ConnectError;
import app.tvauth.TvAuthManager;
import app.util2.AppContextHolder;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.ixvivex.feature.wifi.WifiConnectManager;
import tv.TvStandIn;

/** The RC client service connects to the TV stand-in by typed address over the RC link (TCP 30612). */
@RunWith(RobolectricTestRunner.class)
public class RCClientServiceTest {
    private static final String ACTION = "com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant";

    private ServiceController<RCClientService> controller;
    private IRCClientService service;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        TvAuthManager.getInstance().init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiConnectManager.getInstance().init(app);
        TvStandIn.clear();
        controller = Robolectric.buildService(RCClientService.class).create();
        IBinder binder = controller.get().onBind(new Intent(ACTION));
        service = (IRCClientService) binder;
        service.setSettings(new Events());
        // The client thread makes its handler once its looper runs.
        Thread.sleep(300);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void connectsByTypedAddressAndDisconnects() throws Exception {
        assertEquals(0, service.connectDevice(null, "phone", "127.0.0.1", 0, null));
        assertNotNull(TvStandIn.await("rc version 0x1000000", 5000));
        assertEquals("connect 0 success", next("connect "));
        assertTrue(waitFor(true));
        assertEquals("127.0.0.1", service.getRemoteInfo());

        service.setMode(0);
        assertNotNull(TvStandIn.await("rc closed", 5000));
        assertTrue(waitFor(false));
    }

    /** A link closes all it opened, so connecting again and again keeps the open files level. */
    @Test
    public void reconnectingLeavesNoFilesOpen() throws Exception {
        int open = 0;
        for (int i = 0; i < 5; i++) {
            service.connectDevice(null, "phone", "127.0.0.1", 0, null);
            assertTrue(waitFor(true));
            service.setMode(0);
            assertTrue(waitFor(false));
            if (i == 0) {
                open = new File("/proc/self/fd").list().length;
            }
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 4);
    }

    /** The connect service dials a typed address through this service (link port 6091) and hangs up. */
    @Test
    public void connectServiceConnectsTheTypedAddressThroughThisService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RCClientService.class),
                (IBinder) service);
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        link.onBind(new Intent(app, QuasanixService.class));
        for (int i = 0; i < 50 && !link.isConnecting(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("RC client service opened", link.isConnecting());

        link.updateDevice(new ParcelDeviceData(TvStandIn.NAME, "_rc._tcp.local.", "127.0.0.1", ""), false);
        for (int i = 0; i < 100 && !TvStandIn.received().contains("rc version 0x1000000"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(TvStandIn.received().contains("rc version 0x1000000"));
        for (int i = 0; i < 100 && !link.isConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(link.isConnected());
        assertEquals("127.0.0.1", link.getConnectedDevice().ip);

        link.resetConnection();
        for (int i = 0; i < 100 && (link.isConnected() || !TvStandIn.received().contains("rc closed")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(link.isConnected());
        assertTrue(TvStandIn.received().contains("rc closed"));
    }

    @Test
    public void connectingAgainToTheConnectedTvReportsSuccessWithoutANewLink() throws Exception {
        service.connectDevice(null, "phone", "127.0.0.1", 0, null);
        assertEquals("connect 0 success", next("connect "));
        assertTrue(waitFor(true));
        // The link reports success as it opens; its version packet reaches the TV a moment later.
        assertNotNull(TvStandIn.await("rc version 0x1000000", 5000));
        TvStandIn.clear();

        service.connectDevice(null, "phone", "127.0.0.1", 0, null);
        assertEquals("connect 0 success", next("connect "));
        assertFalse(TvStandIn.received().contains("rc closed"));
        assertFalse(TvStandIn.received().contains("rc version 0x1000000"));
    }

    /** Text for the TV's input box goes out whole, past a kilobyte too. */
    @Test
    public void longInputTextReachesTheTv() throws Exception {
        service.connectDevice(null, "phone", "127.0.0.1", 0, null);
        assertEquals("connect 0 success", next("connect "));
        assertTrue(waitFor(true));

        service.sendCommand(SessionIds.getSessionId(), 2, new String(new char[1200]).replace('\0', 'a'));
        assertNotNull(TvStandIn.await("rc 8: 02000004b0", 5000));
    }

    @Test
    public void refusedLinkIsReportedAsAServerConnectError() throws Exception {
        service.connectDevice(null, "phone", "127.0.0.1", 1, null);
        String event = next("connect ");
        assertNotNull(event);
        assertTrue(event, event.startsWith("connect " + ConnectError.connectErrorByServer.getCode() + " "));
        assertFalse(service.isConnected());
    }

    private String next(String prefix) throws InterruptedException {
        String event;
        do {
            event = events.poll(5, TimeUnit.SECONDS);
        } while (event != null && !event.startsWith(prefix));
        return event;
    }

    private boolean waitFor(boolean connected) throws Exception {
        for (int i = 0; i < 50; i++) {
            if (service.isConnected() == connected) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private class Events implements RemoteControlCallback {
        @Override
        public void onConnect(int handle, int code, String message, boolean muted) {
            events.add("connect " + code + " " + message);
        }

        @Override
        public void onReady() {
            events.add("ready");
        }

        @Override
        public void onPlaybackState(int volume, int code, String message, boolean connected) {
            events.add("state " + code);
        }

        @Override
        public void onChannelChanged(int index, int code, String message) {
            events.add("channel " + code);
        }

        @Override
        public void onPowerChanged(boolean powerOn, boolean isSleeped) {
        }

        @Override
        public void onKeyPress(int action, byte keyCode, int scanCode, String deviceName) {
        }

        @Override
        public void onMessage(int status, String message) {
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onKeyRelease(int action, byte keyCode, int scanCode, String deviceName) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
