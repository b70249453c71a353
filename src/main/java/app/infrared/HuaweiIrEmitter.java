/*
 * Hands each pattern to a UeiRemote bound during construction, and reports an emitter as present
 * without asking ConsumerIrManager.
 */
package app.infrared;

import android.content.Context;

public class HuaweiIrEmitter extends IrEmitter {

    private UeiRemote ueiRemote;

    public HuaweiIrEmitter(Context context) {
        super(context);
        ueiRemote = new UeiRemote(context);
        ueiRemote.bind();
    }

    @Override
    protected void transmit(int frequencyHz, int[] pattern) {
        ueiRemote.sendPattern(frequencyHz, pattern);
    }

    @Override
    public boolean hasIrEmitter() {
        return true;
    }
}
