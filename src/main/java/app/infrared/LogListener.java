package app.infrared;

/**
 * One IR key: the carrier frequency, the repeat period and its normal code, with an inverse code
 * where the key has one.
 */
public class LogListener {
    private int period;
    private MessageDispatcher normalCode;
    private MessageDispatcher inverseCode;
    private int frequency;

    public LogListener(int period, MessageDispatcher normalCode, int frequency) {
        this.period = period;
        this.normalCode = normalCode;
        this.frequency = frequency;
    }

    public MessageDispatcher getNormalCode() {
        return normalCode;
    }

    public MessageDispatcher getInverseCode() {
        return inverseCode;
    }

    public int getFrequency() {
        return frequency;
    }
}
