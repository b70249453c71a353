package com.xiaomi.accountsdk.activate;

public final class ActivateManager$ActivateStatus {
    /** Sim card is absent */
    public static final int SIM_ABSENT = 0;
    /** Sim card is unactivated*/
    public static final int UNACTIVATED = 1;
    /** Sim card is checking or doing the activation */
    public static final int ACTIVATING = 2;
    /** Sim card is already activated */
    public static final int ACTIVATED = 3;
}
