/*
 * Declares the show, dismiss and cancel operations that a dialog-like object offers.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

public interface DialogControl {
    void show();
    void dismiss();
    void cancel();
}
