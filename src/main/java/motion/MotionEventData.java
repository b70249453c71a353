package motion;

import android.view.MotionEvent;

/**
 * The parts of a touch that are sent to the TV, copied from a MotionEvent so that it can be sent
 * later, after the event itself has been recycled.
 */
public class MotionEventData {
    private final int action;
    private final long downTime;
    private final long eventTime;
    private final float x;
    private final float y;
    private final int metaState;

    public MotionEventData(MotionEvent event) {
        action = event.getAction();
        downTime = event.getDownTime();
        eventTime = event.getEventTime();
        x = event.getX();
        y = event.getY();
        metaState = event.getMetaState();
    }

    public int getAction() {
        return action;
    }

    public long getDownTime() {
        return downTime;
    }

    public long getEventTime() {
        return eventTime;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getMetaState() {
        return metaState;
    }
}
