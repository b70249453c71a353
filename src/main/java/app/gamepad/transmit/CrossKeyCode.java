/*
 * Carries one directional-pad event from input to GamepadTransmitter.sendCrossKey: the key code,
 * whether it is a press or a release, and whether it moves the horizontal or the vertical hat
 * axis.
 */
package app.gamepad.transmit;

public class CrossKeyCode {
    /**
     * 键位
     */
    public int keyCode;
    /**
     * true是down，false 是up
     */
    public boolean downAction;
    /**
     * true是左右，false是上下
     */
    public boolean leftRightAction;

    public CrossKeyCode(int keyCode, boolean downAction, boolean leftRightAction) {
        this.keyCode = keyCode;
        this.downAction = downAction;
        this.leftRightAction = leftRightAction;
    }

    @Override
    public String toString() {
        return "CrossKeyCode{" +
                "keyCode=" + keyCode +
                ", downAction=" + downAction +
                ", leftRightAction=" + leftRightAction +
                '}';
    }
}
