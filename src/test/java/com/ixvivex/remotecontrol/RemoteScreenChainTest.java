package com.ixvivex.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvivex.remotecontrol.model.constant.DeviceTypeEnum;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteScreenUi;
import com.xiaomi.relay.model.MessageProtocolBuf;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.mirror2.UdpReceiver;
import app.mirror2.UdpSender;
import app.mirror3.HeartbeatMessage;
import app.remote.RemoteMessage;
import remote.message.MessageFactory;
import tv.RelayStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteScreenChainTest {

    @BeforeClass
    public static void startRelay() throws Exception {
        RelayStandIn.start();
    }

    @AfterClass
    public static void stopRelay() {
        RemoteControlCore.stopRemoteControl(false);
        RelayStandIn.stop();
    }

    static class Events implements SessionListener {
        volatile long timeoutRemind = -1;
        volatile Boolean verified;
        volatile String verifyData;
        volatile boolean ready;
        volatile int error;

        public void onSessionStart(int type, boolean awake, int width, String host) { }
        public void onReady() { ready = true; }
        public void onSessionEnd() { }
        public void onTimeout(String account, long checkTime) { timeoutRemind = checkTime; }
        public void onVerifyRequired(boolean required, String msg) { verifyData = msg; verified = required; }
        public void onError(int errorCode, String msg) { error = errorCode; }
        public void onDeviceStatus(int status, int cancelReason, String deviceCode) { }
        public void onDisconnect() { }
        public void onConnecting() { }
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Connect by device, get the TV's code, fail once with a wrong code, verify, open the remote
     * screen, receive the stream, send a key and a touch that the TV records, quit.
     */
    @Test
    public void verifiesShowsStreamAndSendsKeysAndTouches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Events events = new Events();
        RcConfigManager.RemoteConfig config = new RcConfigManager.RemoteConfig();
        config.setDeviceCode("phone-1");
        config.setDeviceType(RcConfigManager.DeviceType.PHONE);
        RemoteControlCore.connect(app, config, events);
        RemoteControlCore.connectByDevice(RelayStandIn.TV_ID, "");

        waitFor("the TV's code", () -> RelayStandIn.verifyCode() != 0 && events.timeoutRemind >= 0);
        assertEquals(300000, events.timeoutRemind);

        RemoteControlCore.submitVerifyCode(String.valueOf(RelayStandIn.verifyCode() == 9999 ? 1000 : RelayStandIn.verifyCode() + 1));
        waitFor("the wrong-code answer", () -> events.verified != null);
        assertFalse(events.verified);
        assertTrue(events.verifyData.contains("tvVerifyCodeRemindTime"));
        assertFalse(RemoteControlRuntime.hasSession());

        events.verified = null;
        RemoteControlCore.submitVerifyCode(String.valueOf(RelayStandIn.verifyCode()));
        waitFor("verification", () -> Boolean.TRUE.equals(events.verified));
        assertTrue(RemoteControlRuntime.hasSession());
        assertEquals(RelayStandIn.TV_ID, RemoteControlRuntime.getSession().getToDeviceCode());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen);
        assertEquals(RemoteControlActivity.class.getName(), screen.getComponent().getClassName());

        waitFor("the video channel", () -> RemoteControlRuntime.getSession().isReady()
                && RemoteControlRuntime.getSession().getVideoClient().getVideoStream() != null);
        Robolectric.buildActivity(RemoteControlActivity.class, screen).setup();
        waitFor("decoded frames", () -> events.ready);
        waitFor("the TV info", () -> RemoteControlRuntime.getSession().getStreamInfo() != null);
        assertEquals(64, RemoteControlRuntime.getSession().getStreamInfo().getPort());

        RemoteControlCore.goBack();
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12f, 34f, 0);
        RemoteControlCore.sendMotion(touch);
        waitFor("the key and touch at the TV", () -> RelayStandIn.RECEIVED.size() >= 2);
        assertEquals("keyEvent {\"keyCode\":4}", RelayStandIn.RECEIVED.get(0));
        assertTrue(RelayStandIn.RECEIVED.get(1).startsWith("touchEvent "));
        assertTrue(RelayStandIn.RECEIVED.get(1).contains("\"x\":12"));

        RemoteControlCore.stopRemoteControl(false);
        waitFor("the quit", () -> RelayStandIn.RECEIVED.contains("quiteRemoteControl"));
        assertFalse(RemoteControlRuntime.hasSession());
    }

    /** With no command client, an error request for the TV is dropped, as every other send is. */
    @Test
    public void errorRequestWithoutCommandClientIsDropped() {
        RemoteControlCore.stopRemoteControl(false);
        assertNull(RemoteControlRuntime.getCmdClient());
        RcClientDelegateImpl.INSTANCE.sendErrorRequest(1202, "busy", RelayStandIn.TV_ID);
    }

    /** The TV's status turning from full screen (1) to its small screen (2): the app's cover shows the small-screen image in place of the full-screen one. */
    @Test
    public void smallScreenStatusShowsItsCover() {
        RemoteScreenUi ui = new RemoteScreenUi();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(ui.getLayoutId());
        ui.onActivityResume(screen);
        ui.onStatusChanged(1);
        ui.onStatusChanged(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.pw_full_screen).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pw_small_screen).getVisibility());
    }

    @Test
    public void relayFlagsSurviveTheWire() throws Exception {
        MessageProtocolBuf.Request sent = MessageFactory.authRequest(DeviceTypeEnum.TV, "tv-9", "phone-2", "{}");
        MessageProtocolBuf.Request parsed = MessageProtocolBuf.Request.parseFrom(sent.toByteArray());
        RemoteMessage message = new RemoteMessage(parsed);
        assertEquals(MessageTypeEnum.AUTH, message.getType());
        assertEquals("tv-9", message.getFromDeviceId());
        // request bit and TV bit, single target
        assertEquals(1 + 8, parsed.getFlag());
        assertEquals(MessageTypeEnum.EMPTY, new RemoteMessage(parsed.toBuilder().setType(99).build()).getType());
    }

    @Test
    public void heartbeatTimesOutWithoutPong() {
        final int[] result = new int[2];
        HeartbeatManager.HeartbeatCallback callback = new HeartbeatManager.HeartbeatCallback() {
            public void onResponse() { result[0]++; }
            public void onTimeout() { result[1]++; }
        };
        HeartbeatManager.scheduleTimeoutCheck(callback);
        HeartbeatManager.onActivity();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(HeartbeatManager.TIMEOUT + 1));
        assertEquals(1, result[0]);
        assertEquals(0, result[1]);

        HeartbeatManager.scheduleTimeoutCheck(callback);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(HeartbeatManager.TIMEOUT + 1));
        assertEquals(1, result[1]);
    }

    /** Code 3 of handleSessionAction: the mirror receiver and sender in one process; the sender's messages go out. */
    @Test
    public void mirrorSenderSendsBesideTheReceiver() throws Exception {
        final List<String> got = new CopyOnWriteArrayList<>();
        UdpReceiver receiver = new UdpReceiver(9527, 100);
        receiver.setListener((buffer, start, count) -> got.add(new String(buffer, start, count)));
        receiver.open();
        UdpSender<HeartbeatMessage> sender = new UdpSender<>("127.0.0.1", 9527, 100);
        sender.open();
        try {
            sender.enqueue(new HeartbeatMessage());
            waitFor("the heartbeat at the receiver", () -> got.contains("{\"ms_path\":\"msHeartBeat\"}"));
        } finally {
            sender.stop();
            receiver.close();
        }
    }

    /** A sender given the host "null" has no address: its sends fail, and the caller is never held up by a full queue. */
    @Test
    public void mirrorSenderWithoutAddressKeepsTakingMessages() throws Exception {
        UdpSender<HeartbeatMessage> sender = new UdpSender<>("null", 9527, 100);
        sender.open();
        Thread caller = new Thread(() -> {
            for (int i = 0; i < 10; i++) {
                sender.enqueue(new HeartbeatMessage());
            }
        });
        try {
            caller.start();
            caller.join(5000);
            assertFalse("the caller is blocked by the sender's full queue", caller.isAlive());
        } finally {
            caller.interrupt();
            sender.stop();
        }
    }
}
