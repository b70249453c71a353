/*
 * Holds one int pattern array and returns the same reference it was given.
 */
package app.infrared;

public class IrPattern implements MessageDispatcher {
    private int[] pattern;
    public IrPattern (int [] p) {
        pattern = p;
    }
    public int[] getPattern() {
        return pattern;
    }
}
