/*
 * ResultCallback specialised to an Integer result, used for install, open and uninstall outcomes.
 */
package com.xiaomi.mitv.phone.tvassistant;

public interface IntegerCallback extends ResultCallback<Integer> {

}
