/*
 * Sends infrared patterns through the CIRControl service started in the constructor. It first
 * turns each duration, taken as microseconds, into a count of carrier cycles, then wraps the
 * result in HtcIrData.
 */
package app.infrared;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

public class HtcIrEmitter extends IrEmitter {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };
    private CIRControl cirControl;

    public HtcIrEmitter(Context context) {
        super(context);
        this.context = context;
        cirControl = new CIRControl(context, handler);
        cirControl.start();
    }

    /**
     * Each entry becomes entry * frequencyHz / 1,000,000, truncated, so 560 at 38000 Hz gives 21.
     * The product is taken in int before the long division, so it must stay below 2^31. An
     * odd-length result loses its last entry, so 5 entries become 4, and an empty array stays
     * empty.
     */
    private int[] scalePattern(int frequencyHz, int[] pattern) {
        int size = pattern.length;
        int newPattern[] = new int[size];

        for (int i = 0; i < size; i++) {
            newPattern[i] = (int) (pattern[i] * frequencyHz / ((long) 1000000));
        }
        if (size % 2 != 0 && size > 0) {
            int[] result = new int[pattern.length - 1];
            System.arraycopy(newPattern, 0, result, 0, result.length);
            return result;
        }
        return newPattern;
    }

    @Override
    protected void transmit(int frequencyHz, int[] pattern) {
        int[] newPattern = scalePattern(frequencyHz, pattern);
        HtcIrData htcIrData = new HtcIrData(1, frequencyHz, newPattern);
        cirControl.transmitIRCmd(htcIrData, false);
    }
}
