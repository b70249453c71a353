/*
 * Tells the scanning widget's state listener, if one is set, that scanning has stopped. The
 * progress handler posts this one second after its count passes 100.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

class ScanFinishRunnable implements Runnable {

    final ScanProgressHandler handler;

    ScanFinishRunnable(ScanProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.widget.scanningListener != null) {
            handler.widget.scanningListener.onScanStopped();
        }
    }
}
