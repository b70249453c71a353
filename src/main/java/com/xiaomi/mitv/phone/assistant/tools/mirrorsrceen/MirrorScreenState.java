package com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen;

/**
 * Three-state lifecycle of screen mirroring, with OPENG_ING between CLOSED and OPENED.
 */
public enum MirrorScreenState {
    OPENG_ING, // 开启中
    OPENED,  // 已开启
    CLOSED  // 没开启
}
