/*
 * Mutable bean holding a minimum, a maximum and a current delay as plain ints; nothing here keeps
 * the current delay between the two bounds or changes it over time.
 */
package app.remote;

public class BackoffPolicy {
    private int minDelay;
    private int delay;
    private int maxDelay;

    public int getDelay() {
        return delay;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public int getMinDelay() {
        return minDelay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setMaxDelay(int maxDelay) {
        this.maxDelay = maxDelay;
    }

    public void setMinDelay(int minDelay) {
        this.minDelay = minDelay;
    }
}
