/*
 * Five named loading-status constants; none carries data.
 */
package com.xiaomi.mitv.phone.assistant.mine.message.entity;

public enum LoadingState {
    Normal,
    Laoding,
    Failed,
    NotMOre,
    Empty
}
