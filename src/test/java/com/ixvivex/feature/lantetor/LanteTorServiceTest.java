package com.ixvivex.feature.lantetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
public class LanteTorServiceTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    /**
     * The karaoke microphone (as ForegroundMicService starts it, with the address the tool set)
     * asks the TV for an audio port over the command channel, streams the recorded audio to the
     * port the TV announces, sends volume changes and says goodbye.
     */
    @Test
    public void micStreamsAudioToThePortTheTvAnnounces() throws Exception {
        TvStandIn.clear();
        LanteTorService mic = LanteTorService.INSTANCE;
        mic.setIp("127.0.0.1");
        mic.startService(RuntimeEnvironment.getApplication());

        assertNotNull(TvStandIn.await("mic 364-", 5000));
        long end = System.currentTimeMillis() + 5000;
        while (TvStandIn.micAudioBytes() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(TvStandIn.MIC_AUDIO_PORT, mic.getCurrentUsedPort());
        assertTrue(TvStandIn.micAudioBytes() > 0);

        // Out-of-range volumes are not sent; 80 goes out as a fraction.
        mic.setVolume(101);
        mic.setVolume(80);
        assertNotNull(TvStandIn.await("mic 363-0.8", 5000));
        assertNull(TvStandIn.await("mic 363-1.01", 0));
        assertEquals(80, mic.getCurVolume());

        mic.release();
        assertNotNull(TvStandIn.await("mic 360-" + TvStandIn.MIC_AUDIO_PORT, 5000));
    }
}
