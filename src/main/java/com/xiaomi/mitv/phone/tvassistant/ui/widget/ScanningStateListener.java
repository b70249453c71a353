package com.xiaomi.mitv.phone.tvassistant.ui.widget;

/**
 * onScanStopped fires one second after the scan progress passes 100.
 */
public interface ScanningStateListener {

    public void onScanStarted();

    public void onScanStopped();
}
