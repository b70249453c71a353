/*
 * Wraps one mutable int in a public field so callers can share it by reference.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

public class IntBox {


    public IntBox(int value){
        this.value = value;
    }
    public int value;
}
