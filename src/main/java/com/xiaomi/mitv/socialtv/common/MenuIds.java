/*
 * Holds one menu constant that MainActivity inflates for its options menu.
 */
package com.xiaomi.mitv.socialtv.common;

public final class MenuIds {

    public static final int activity_main = 0x7f100000;
}
