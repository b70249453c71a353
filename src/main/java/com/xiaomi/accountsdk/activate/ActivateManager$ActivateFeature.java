/*
 * Bit-flag values for the activateFeature argument: each single feature is its own power of two,
 * so features combine with bitwise OR.
 */
package com.xiaomi.accountsdk.activate;

public final class ActivateManager$ActivateFeature {
    public static final int NONE = 0;

    public static final int MX = 0x01;
    public static final int CALL_LOG_SYNC = 0x02;
    public static final int MMS_SYNC = 0x04;
    public static final int VOIP = 0x10;
    /**
     * 0x11 is MX (0x01) OR VOIP (0x10).
     */
    public static final int MX_AND_VOIP = 0x11;
    public static final int FIND_DEVICE = 0x08;
    public static final int REGISTER_XIAOMI_ACCOUNT = 0x20;
    public static final int VERIFY_SIM_TOKEN = 0x40;
}
