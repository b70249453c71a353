package app.infrared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IrEmitterTest {

    /** Records what reaches the emitter hardware. */
    private static class RecordingEmitter extends IrEmitter {
        final BlockingQueue<int[]> sent = new ArrayBlockingQueue<>(8);
        int frequency;

        RecordingEmitter(Context context) {
            super(context);
        }

        @Override
        protected void transmit(int frequencyHz, int[] pattern) {
            frequency = frequencyHz;
            sent.add(pattern);
        }
    }

    /** The emitter's thread sets its handler once its looper runs; sending before that finds no handler. */
    private static void awaitLooper(IrEmitter emitter) throws Exception {
        Field handler = IrEmitter.class.getDeclaredField("handler");
        handler.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        while (handler.get(emitter) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void powerKeySendsItsFrameRepeatedAtTheTableFrequency() throws Exception {
        RecordingEmitter emitter = new RecordingEmitter(RuntimeEnvironment.getApplication());
        awaitLooper(emitter);
        IrCodeTable table = new IrCodeTable();

        emitter.sendKeyPattern(table.getPowerKey(), false, false);
        int[] pattern = emitter.sent.poll(2, TimeUnit.SECONDS);

        assertNotNull(pattern);
        assertEquals(37920, emitter.frequency);
        int[] frame = {1009, 588, 588, 588, 588, 1470, 588, 1470, 588, 588, 588, 1470,
                588, 588, 588, 1470, 588, 588, 588, 1470, 588, 1470, 588, 10763};
        assertEquals(frame.length * 7, pattern.length);
        for (int i = 0; i < pattern.length; i++) {
            assertEquals(frame[i % frame.length], pattern[i]);
        }
    }

    @Test
    public void cycleCountsBecomeMicrosecondsUnlessRaw() throws Exception {
        RecordingEmitter emitter = new RecordingEmitter(RuntimeEnvironment.getApplication());
        awaitLooper(emitter);

        emitter.sendPattern(38000, new int[]{21, 38}, false, false);
        emitter.sendPattern(38000, new int[]{21, 38}, true, false);
        emitter.sendPattern(38000, new int[0], false, false);

        int[] converted = emitter.sent.poll(2, TimeUnit.SECONDS);
        assertEquals(552, converted[0]);
        assertEquals(1000, converted[1]);
        assertEquals(21, emitter.sent.poll(2, TimeUnit.SECONDS)[0]);
        assertEquals(null, emitter.sent.poll(300, TimeUnit.MILLISECONDS));
    }
}
