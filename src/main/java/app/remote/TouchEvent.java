/*
 * Stores the parts of a touch sample (action, coordinates, meta state and a down time) and
 * rebuilds an Android MotionEvent from them on demand.
 */
package app.remote;

import android.os.SystemClock;
import android.view.MotionEvent;

public class TouchEvent {

    private int metaState;
    private int action;
    private long downTime;
    private float x;
    private float y;

    public long getDownTime() {
        return downTime;
    }

    /**
     * Uses the caller's downTime rather than the stored field, and stamps the event time with the
     * current uptime clock, so each call yields a new event timed at that moment.
     */
    public MotionEvent toMotionEvent(long downTime) {
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, metaState);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public void setMetaState(int metaState) {
        this.metaState = metaState;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
