package event;

/**
 * Posted on the event bus when the remote switches screens; type -1 asks the gamepad to close.
 */
public class DeviceSwitchEvent {
    private final int type;

    public DeviceSwitchEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
