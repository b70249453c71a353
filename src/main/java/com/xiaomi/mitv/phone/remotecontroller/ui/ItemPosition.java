/*
 * Enum of four positions: FULL, LEFT, MID and RIGHT.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public enum ItemPosition {
    FULL,
    LEFT,
    MID,
    RIGHT
}
