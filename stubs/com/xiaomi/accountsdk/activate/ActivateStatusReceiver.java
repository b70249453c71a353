package com.xiaomi.accountsdk.activate;

/**
 * Stand-in for the phone's SIM activation service status (a sign-in service of the phone, not
 * rebuilt): no activation service runs here, so no SIM slot is activated (status 0; 1 would be
 * activated).
 */
public final class ActivateStatusReceiver {
    private ActivateStatusReceiver() {
    }

    public static int getActivateStatus(int simIndex) {
        return 0;
    }
}
