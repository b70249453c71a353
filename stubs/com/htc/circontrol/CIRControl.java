/*
 * Stand-in for the HTC IR SDK's CIRControl, the client of HTC's IR service. Here it hands each
 * frame to the system's ConsumerIrManager, turning carrier cycles back into microseconds.
 */
package com.htc.circontrol;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;

import com.htc.htcircontrol.HtcIrData;

public class CIRControl {
    private final Context context;
    private final Handler handler;
    private ConsumerIrManager irManager;

    public CIRControl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    public void transmitIRCmd(HtcIrData data, boolean dropPrevious) {
        if (irManager == null || !irManager.hasIrEmitter()) {
            return;
        }
        int[] frame = data.getFrame();
        int[] micros = new int[frame.length];
        for (int i = 0; i < frame.length; i++) {
            micros[i] = (int) (frame[i] * 1000000L / data.getFrequency());
        }
        for (int i = 0; i < Math.max(1, data.getRepeatCount()); i++) {
            irManager.transmit(data.getFrequency(), micros);
        }
    }
}
