/*
 * Measures wall-clock milliseconds since start() and since the last mark(). Before start() the
 * start time is zero, and elapsedSinceMark falls back to the start time when no mark was set.
 */
package app.timing;

public class ElapsedTimer {

    private long startTime;
    private long markTime;

    public ElapsedTimer() {
    }

    public long elapsedSinceStart() {
        return System.currentTimeMillis() - startTime;
    }

    public long elapsedSinceMark() {
        return markTime > 0 ? System.currentTimeMillis() - markTime : System.currentTimeMillis() - startTime;
    }

    /**
     * 设置初始时间起点
     */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 设置时间截点
     */
    public void mark() {
        markTime = System.currentTimeMillis();
    }

}
