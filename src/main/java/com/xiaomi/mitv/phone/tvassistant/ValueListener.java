/*
 * Generic callback that receives an int index together with a value of type T.
 */
package com.xiaomi.mitv.phone.tvassistant;

public interface ValueListener<T> {
    void onValueChanged(int index, T t);
}
