package com.evlerio.dknet.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketEventAdapterTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    /** The adapter links to the TV's RC port, sends a heartbeat, gets the TV's answer, and closes. */
    @Test
    public void heartbeatReachesTheTvAndItsAnswerComesBack() throws Exception {
        TvStandIn.clear();
        Events events = new Events();
        SocketEventAdapter adapter = new SocketEventAdapter(events);
        assertFalse(adapter.send(new byte[]{2, 0, 0}));
        adapter.connect("127.0.0.1", TvStandIn.RC_PORT, 3000);
        assertEquals("connected", events.next());

        assertTrue(adapter.send(new byte[]{2, 0, 0}));
        assertNotNull(TvStandIn.await("rc heartbeat", 5000));
        // the writer's report and the TV's answer come on two threads, in either order
        assertEquals(new HashSet<>(Arrays.asList("sent 3", "data")),
                new HashSet<>(Arrays.asList(events.next(), events.next())));
        assertArrayEquals(new byte[]{2, 0, 0}, events.data);

        adapter.disconnect();
        assertEquals("disconnected", events.next());
        assertFalse(adapter.send(new byte[]{2, 0, 0}));
    }

    @Test
    public void aPortNobodyListensOnReportsConnectFailed() throws Exception {
        Events events = new Events();
        SocketEventAdapter adapter = new SocketEventAdapter(events);
        adapter.connect("127.0.0.1", 1, 3000);
        assertEquals("failed", events.next());
        adapter.disconnect();
    }

    private static class Events implements AdapterListener {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        volatile byte[] data;

        String next() throws InterruptedException {
            return queue.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onDataSent(SocketEventAdapter adapter, int length) {
            queue.add("sent " + length);
        }

        @Override
        public void onDataReceived(SocketEventAdapter adapter, byte[] data) {
            this.data = data;
            queue.add("data");
        }

        @Override
        public void onDisconnected(SocketEventAdapter adapter) {
            queue.add("disconnected");
        }

        @Override
        public void onConnected(SocketEventAdapter adapter) {
            queue.add("connected");
        }

        @Override
        public void onConnectFailed(SocketEventAdapter adapter) {
            queue.add("failed");
        }
    }
}
