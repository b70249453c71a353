/*
 * Sends infrared patterns asynchronously. getInstance creates a single shared emitter, choosing a
 * subclass by device brand. Each send is posted to the emitter's background handler, and transmit
 * goes through ConsumerIrManager unless a subclass overrides it. sendPattern can first turn cycle
 * counts into microseconds, and sendKeyPattern alternates between a key's normal and inverse codes
 * on successive calls.
 */
package app.infrared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

@SuppressLint("NewApi")
public class IrEmitter {
	private static final String TAG = "IRManager";
    private ConsumerIrManager irManager;
    private Handler handler;
    /**
     * Released once the looper thread has created handler. The constructor waits on it so that
     * sendPattern never posts to a null handler.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);

    private Vibrator vibrator;
    /**
     * Chooses the code sendKeyPattern sends next; it starts with the normal code and flips on
     * every call.
     */
    private boolean sendPositive =true;
    protected Context context;

    public IrEmitter(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        new StringBuilder().append("sdk version: ").append(Build.VERSION.SDK_INT);
        irManager = (ConsumerIrManager) this.context
                .getSystemService(Context.CONSUMER_IR_SERVICE);
        new StringBuilder().append("mCIR: ").append(irManager).append("mCIR has emmiter: ").append(hasIrEmitter());
        // Every transmission runs on this looper thread, one at a time in post order. The
        // constructor waits until the thread has created handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                handler = new Handler();
                handlerReady.countDown();
                Looper.loop();
            }
        }).start();
        // An interrupt does not end the wait, because handler must exist before the constructor
        // returns. The interrupt is recorded and the flag is restored afterwards, so the caller
        // still sees it.
        boolean interrupted = false;
        while (handlerReady.getCount() > 0) {
            try {
                handlerReady.await();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    private static IrEmitter instance;

    /**
     * The first call decides the type from Build.BRAND, case-insensitively: "HTC" contains "htc"
     * and gives HtcIrEmitter. Later calls return that same object and ignore their context
     * argument.
     */
    public static IrEmitter getInstance(Context context) {
        if (instance == null) {
            String brand = Build.BRAND;
            if (brand != null && brand.toLowerCase().contains("htc")) {
                instance = new HtcIrEmitter(context);
            } else if (brand != null && brand.toLowerCase().contains("huawei")) {
                instance = new HuaweiIrEmitter(context);
            } else {
                instance = new IrEmitter(context);
            }
        }

        return instance;
    }

    // false for the listed codes, true for any other
    public static boolean isStandardCode(int freq) {
        int[] FREQUENCIES = new int[]{611, 610, 608, 607, 606, 210, 207};
        for (int i : FREQUENCIES) {
            if (i == freq) {
                return false;
            }
        }
        return true;
    }

    public boolean hasIrEmitter() {
        return irManager != null && irManager.hasIrEmitter();
    }

    public void sendPattern(final int frequencyHz, final int[] pattern, final boolean rawPattern, boolean neeedVibrator) {
        // The vibration happens before the empty check, so an empty pattern still vibrates.
        if (RCSettings.isVibratorEnabled(context) && neeedVibrator) vibrator.vibrate(20);
        if (pattern == null || pattern.length == 0) {
            Log.e(TAG, "pattern null");
            return;
        }
        // The array is posted without copying, so the caller should leave it unchanged until it
        // has been sent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // use time to constacuct a new pattern.
                if (rawPattern) {
                    transmit(frequencyHz, pattern);
                    return;
                } else {
                    int length = pattern.length;
                    int[] data = new int[length];
                    for (int i = 0; i < length; i++) {
                        // Non-raw entries are carrier cycle counts. Multiplying in long first
                        // avoids int overflow, and the division truncates: 21 cycles at 38000 Hz
                        // give 552 microseconds. A frequency of 0 throws ArithmeticException on
                        // the looper thread.
                        data[i] = (int) (pattern[i] * ((long) 1000000) / frequencyHz);
                    }
                    transmit(frequencyHz, data);
                }
            }
        });
    }
    
    /**
     * The first call sends the normal code, the second the inverse code (or the normal one if the
     * key has none), and the third the normal code again. The chosen dispatcher must be an
     * IrPattern, and its entries are sent raw without a second vibration.
     */
    public void sendKeyPattern(final LogListener logListener, boolean needVibrator, boolean b){
        if (RCSettings.isVibratorEnabled(context) && needVibrator) vibrator.vibrate(20);
        if (logListener == null) {
        	return;
        }
        MessageDispatcher messageDispatcher;
        if(sendPositive){
        	messageDispatcher =	logListener.getNormalCode();
        	showMessage("发正码");
        }else {
        	messageDispatcher = logListener.getInverseCode();
        	if (messageDispatcher != null) {
    			showMessage("发反码");
			}else {
				messageDispatcher = logListener.getNormalCode();
				showMessage("没有反码，发正码");
			}
		}
        sendPositive = !sendPositive;
        IrPattern irPattern = (IrPattern) messageDispatcher;
        sendPattern(logListener.getFrequency(), irPattern.getPattern(), true, false);
    }
    
    private void showMessage(String msg){
    }
    
    /**
     * Drops the pattern when there is no ConsumerIrManager or when it reports no emitter.
     */
    protected void transmit(int frequencyHz, int[] pattern) {
    	if (irManager != null && irManager.hasIrEmitter()) {
			irManager.transmit(frequencyHz, pattern);
		}
    }
}
