/*
 * Callback with no arguments, signalled when a scan has finished.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface ScanCompleteListener {
    void onFinished();
}
