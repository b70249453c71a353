/*
 * Callback that receives the text an input panel submits.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

public interface InputTextListener {
    void onTextSubmit(String text);
}
