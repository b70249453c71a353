/*
 * Supplies an item count through its single getCount method.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

public interface ItemCountProvider {
    public int getCount();
}
