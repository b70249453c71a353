/*
 * Holds one layout constant that MainActivity passes to setContentView.
 */
package com.xiaomi.mitv.socialtv.common;

public final class LayoutIds {

    public static final int activity_main = 0x7f030010;
}
