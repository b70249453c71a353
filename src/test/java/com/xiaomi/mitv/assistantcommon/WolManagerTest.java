package com.xiaomi.mitv.assistantcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Wake a known TV: the magic packet goes to the loopback address and the TV then answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WolManagerTest {

    @After
    public void clearSetting() {
        System.clearProperty("tvassistant.wol.address");
    }

    @Test
    public void wakeSendsMagicPacketAndReportsTheTvOnline() throws Exception {
        System.setProperty("tvassistant.wol.address", "127.0.0.1");
        List<String> events = new ArrayList<>();
        try (DatagramSocket tvWol = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 40000));
             ServerSocket tvHttp = new ServerSocket()) {
            tvWol.setSoTimeout(5000);
            tvHttp.setReuseAddress(true);
            tvHttp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 6095));

            new WolManager().wake("127.0.0.1", "aa:bb:cc:dd:ee:0f", true, "0123456789", new WolManager.WolStateListener() {
                @Override
                public void onWakeSuccess() {
                    events.add("success");
                }

                @Override
                public void onWakeFailed() {
                    events.add("failed");
                }

                @Override
                public void onWakeStart() {
                    events.add("start");
                }
            });

            byte[] buf = new byte[200];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            tvWol.receive(packet);
            assertEquals(102, packet.getLength());
            for (int i = 0; i < 6; i++) {
                assertEquals((byte) 0xff, buf[i]);
            }
            assertEquals((byte) 0xaa, buf[6]);
            assertEquals((byte) 0x0f, buf[11]);
            // Every later block is the mac offset by the id's characters 6-8 ("67" = 0x67).
            assertEquals((byte) (0xaa + 0x67), buf[12]);
            assertEquals((byte) (0x0f + 0x67), buf[101]);

            for (int i = 0; i < 100 && !events.contains("success"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("start", events.get(0));
        assertTrue(events.contains("success"));
    }
}
