/*
 * Values for the activateMethod argument passed to the activation service.
 */
package com.xiaomi.accountsdk.activate;

public final class ActivateManager$ActivateMethod {
    public static final int AUTO = 1;
    public static final int UPLINK = 2;
    public static final int DOWNLINK = 3;
}
