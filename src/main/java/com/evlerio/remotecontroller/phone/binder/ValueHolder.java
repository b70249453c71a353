/*
 * Holds one mutable int that callers set through setValue.
 */
package com.evlerio.remotecontroller.phone.binder;

public class ValueHolder {

    private int value;

    public void setValue(int value) {
        this.value = value;
    }
}
