/*
 * A mutable box around one int, which callers read and overwrite.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

public class IntValueHolder {
    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
