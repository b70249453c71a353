package udt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.app.Application;

import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.milink.udt.api.UdtTransmitter;
import com.xiaomi.milink.udt.util.NetworkUtils;
import com.xiaomi.mitv.social.transmit.udt.ConnectListener;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;
import com.xiaomi.mitv.social.transmit.udt.UdtPacket;
import com.xiaomi.mitv.social.transmit.udt.conn.UdtChannel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UdtChannelTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    /** The transmitter the voice and gamepad code use opens a control channel and sends on it. */
    @Test
    public void controlMessageReachesTheTv() throws Exception {
        TvStandIn.clear();
        int lo = NetworkUtils.addressToInt(InetAddress.getByName("127.0.0.1"));
        UdtTransmitter transmitter = new UdtTransmitter(new ConnectionId(3335),
                RuntimeEnvironment.getApplication(), new Events());
        transmitter.start();
        ConnectionId tv = new ConnectionId(lo, TvStandIn.UDT_PORT, 2050);
        try {
            assertEquals(0, transmitter.connect(tv, true));
            assertNotNull(TvStandIn.await("udt open ctrl 3335->2050", 5000));
            assertEquals(0, transmitter.sendControl(tv, "volume_up".getBytes()));
            assertNotNull(TvStandIn.await("udt ctrl 3335->2050 from 3335 to 2050: volume_up", 5000));
        } finally {
            transmitter.close();
        }
    }

    @Test
    public void connectToAnAbsentPeerFailsAndSendsNothing() throws Exception {
        int lo = NetworkUtils.addressToInt(InetAddress.getByName("127.0.0.1"));
        UdtTransmitter transmitter = new UdtTransmitter(new ConnectionId(3336),
                RuntimeEnvironment.getApplication(), new Events());
        ConnectionId nobody = new ConnectionId(lo, 1, 2050);
        try {
            assertEquals(-1, transmitter.connect(nobody, true));
            assertEquals(-1, transmitter.sendControl(nobody, "x".getBytes()));
        } finally {
            transmitter.close();
        }
    }

    /** A server stopped before its thread runs (a shutdown right after startServer) never binds. */
    @Test
    public void serverStoppedBeforeItsThreadRunsEnds() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        TcpServer server = new TcpServer(new TransmitManager(), port);
        server.stop();
        Thread thread = new Thread(server);
        try {
            thread.start();
            thread.join(2000);
            assertFalse(thread.isAlive());
        } finally {
            server.stop();
        }
    }

    /** A long message is cut into chunks; only the first carries the total and a clear flag. */
    @Test
    public void dataPacketChunksAndHeaderRoundTrip() {
        byte[] msg = new byte[3000];
        msg[2999] = 7;
        DataPacket out = new DataPacket(false);
        assertTrue(out.init(0x1234, 0x0802, msg));
        List<byte[]> headers = new ArrayList<>();
        List<Integer> lengths = new ArrayList<>();
        while (out.prepareChunk()) {
            headers.add(out.getHeader().clone());
            lengths.add(out.getChunkLen());
        }
        assertEquals(3, headers.size());
        assertEquals(Arrays.asList(1440, 1440, 120), lengths);

        DataPacket in = new DataPacket(false);
        assertTrue(in.parseHeader(headers.get(0)));
        assertEquals(0, in.getHeaderFlag());
        assertEquals(3000, in.getTotalLength());
        assertEquals(0x1234, in.getDestId());
        assertEquals(0x0802, in.getSrcId());
        assertEquals(1440, in.getNextChunkSize());

        assertTrue(in.parseHeader(headers.get(2)));
        assertEquals(1, in.getHeaderFlag());
        assertEquals(3000, in.getTotalLength());

        byte[] bad = headers.get(0).clone();
        bad[0] = 0x54;
        assertFalse(new DataPacket(false).parseHeader(bad));
        assertFalse(new DataPacket(false).parseHeader(new byte[15]));
    }

    @Test
    public void controlHeaderBuildsAndParsesAndRejectsOtherTypes() {
        ControlHeader out = new ControlHeader();
        out.build(3335, 2050, false);
        byte[] wire = out.getBytes();
        assertArrayEquals(new byte[]{0, 0, 0, 0, 5, 1, 0x0d, 0x07, 0x08, 0x02}, wire);

        ControlHeader in = new ControlHeader();
        assertEquals(0, in.parse(wire));
        assertEquals(1, in.getStatus());
        assertEquals(3335, in.getSrcAppId());
        assertEquals(2050, in.getDstAppId());

        byte[] otherType = wire.clone();
        otherType[0] = 1;
        assertEquals(-1, new ControlHeader().parse(otherType));
        byte[] tooLong = wire.clone();
        tooLong[4] = 6;
        assertEquals(-1, new ControlHeader().parse(tooLong));
    }

    /** A link that the peer closes delivers each whole packet once and nothing of one it cut short. */
    @Test
    public void aLinkClosedByThePeerDeliversOnlyWholePackets() throws Exception {
        byte[] empty = UdtPacket.newResponsePacket(9, 7, 0).toBytes();
        byte[] cut = UdtPacket.newResponsePacket(9, 7, 10).toBytes();
        assertEquals(1, deliveredBeforeClose(empty).size());
        List<byte[]> got = deliveredBeforeClose(empty, cut, "half".getBytes());
        assertEquals(1, got.size());
        assertEquals(0, got.get(0).length);
    }

    /** The payloads that a channel delivers from a peer that writes these bytes and closes. */
    private static List<byte[]> deliveredBeforeClose(byte[]... writes) throws Exception {
        List<byte[]> got = new CopyOnWriteArrayList<>();
        LinkedBlockingQueue<Thread> reader = new LinkedBlockingQueue<>();
        UdtChannel channel = new UdtChannel((client, payload, seqNum) -> got.add(payload), new ConnectListener() {
            @Override public void onConnectCreated(int localApp, UdtClient client) { }
            @Override public void onConnectRemoved(int localApp, UdtClient client) { reader.add(Thread.currentThread()); }
        }, 7);
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(channel.connect(new UdtClient(9, "127.0.0.1", peer.getLocalPort())));
            try (Socket link = peer.accept()) {
                new DataInputStream(link.getInputStream()).readFully(new byte[26]); // the control packet
                OutputStream out = link.getOutputStream();
                for (byte[] bytes : writes) {
                    out.write(bytes);
                }
            }
            reader.poll(5, TimeUnit.SECONDS).join(2000);
        } finally {
            channel.close();
        }
        return got;
    }

    private static class Events implements UdtTransmitter.TransmitListener {
        @Override public void onTransmitManagerReady() { }
        @Override public void onConnectionCreated(ConnectionId remote, boolean isTcp) { }
        @Override public void onConnectionRemoved(ConnectionId remote, boolean isTcp) { }
        @Override public void onRecvCtrlByTCP(ConnectionId remote, byte[] data, int length) { }
        @Override public void onRecvDataByUDP(ConnectionId remote, byte[] data, int length) { }
        @Override public void onRecvDataByTCP(ConnectionId remote, byte[] data, int length) { }
        @Override public void onSendDone(ConnectionId remote) { }
        @Override public void onRecvDone(ConnectionId remote) { }
    }
}
