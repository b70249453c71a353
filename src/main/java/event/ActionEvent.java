package event;

/**
 * Posted on the event bus after the remote sends a key from one of its buttons; the number tells
 * which button action it was.
 */
public class ActionEvent {
    public final int action;

    public ActionEvent(int action) {
        this.action = action;
    }
}
