package com.xiaomi.mitv.assistantcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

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
        TvStandIn.start();
        TvStandIn.clear();
        List<String> events = new ArrayList<>();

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

        assertNotNull(TvStandIn.await("wol aa:bb:cc:dd:ee:0f", 5000));
        for (int i = 0; i < 100 && !events.contains("success"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("start", events.get(0));
        assertTrue(events.contains("success"));
    }
}
