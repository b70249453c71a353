/*
 * Names ValueListener specialised to Integer values, adding no methods of its own.
 */
package com.xiaomi.mitv.phone.tvassistant;

public interface IntegerValueCallback extends ValueListener<Integer> {
}
