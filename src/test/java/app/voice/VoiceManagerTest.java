package app.voice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceManagerTest {
    private VoiceManager voice;

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
    }

    @After
    public void tearDown() {
        if (voice != null) {
            voice.release();
        }
    }

    private static String awaitReceived(String part) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < until) {
            for (String r : new ArrayList<>(TvStandIn.received())) {
                if (r.contains(part)) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Holding the voice key streams the microphone to the TV between a start and an end marker. */
    @Test
    public void heldVoiceKeyStreamsMicrophoneBetweenStartAndEndMarkers() throws Exception {
        voice = new VoiceManager(RuntimeEnvironment.getApplication());
        voice.init(RuntimeEnvironment.getApplication(), "127.0.0.1");
        assertNotNull(TvStandIn.await("udt open", 5000));

        voice.startSending();
        assertNotNull(awaitReceived("bytes 0000"));
        voice.stopSending();

        String end = awaitReceived("4 bytes 11223322");
        List<String> got = TvStandIn.received();
        int start = -1;
        int audio = 0;
        for (int i = 0; i < got.size(); i++) {
            if (got.get(i).endsWith("4 bytes 11223311")) {
                start = i;
            } else if (start >= 0 && got.get(i).contains("bytes 0000")) {
                audio++;
            }
        }
        assertTrue(got.toString(), start >= 0);
        assertTrue(got.toString(), audio > 0);
        assertNotNull(got.toString(), end);
    }

    /** The voice key let go at once: the stream still ends, with its end marker. */
    @Test
    public void voiceKeyLetGoAtOnceEndsTheStream() throws Exception {
        voice = new VoiceManager(RuntimeEnvironment.getApplication());
        voice.init(RuntimeEnvironment.getApplication(), "127.0.0.1");
        assertNotNull(TvStandIn.await("udt open", 5000));

        voice.startSending();
        voice.stopSending();
        assertNotNull(awaitReceived("4 bytes 11223322"));
    }
}
