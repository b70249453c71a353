/*
 * ResultCallback specialised to a String result, which is passed on into the activity's run
 * methods.
 */
package com.xiaomi.mitv.phone.tvassistant;

public interface StringCallback extends ResultCallback<String> {

}
