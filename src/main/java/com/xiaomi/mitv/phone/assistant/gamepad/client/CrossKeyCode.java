/*
 * Carries one directional-pad event to GamePadClient.sendCrossKey, which uses keyCode only when
 * downAction is set and picks the horizontal or vertical hat axis from leftRightAction.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.client;

public class CrossKeyCode {
    public int keyCode;
    public boolean downAction;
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
