package com.xiaomi.accountsdk.activate;

/**
 * These values are sent as ints in the extra_activate_reason intent extra, so they must not be
 * renumbered. They are not declared in numeric order: 8 appears before 3 to 7, and 9 comes last.
 */
public final class ActivateManager$ActivateReason {
    /** Manually activate*/
    public static final int MANUAL = 0;

    /** Activate reason is new sim card is inserted */
    public static final int NEW_SIM_CARD = 1;

    /** Activate reason is device is registered as a new xiaomi account */
    public static final int REGISTER_ACCOUNT = 2;

    /** Activate all gateways failed to send sms */
    public static final int ACTIVATE_ALL_GATEWAYS_FAILED_SEND_SMS = 8;

    /** Failed to send sms */
    public static final int ACTIVATE_FAILED_SEND_SMS = 3;

    /** Failed to query info */
    public static final int ACTIVATE_FAILED_QUERY_INFO = 4;
    /** Failed receive activation sms */
    public static final int ACTIVATE_FAILED_RECEIVE_SMS = 5;

    /** Failed activate because of phone error */
    public static final int ACTIVATE_FAILED_PHONE_ERROR = 6;

    /** Failed activate because of server error */
    public static final int ACTIVATE_FAILED_SERVER = 7;

    public static final int ACTIVATE_ALL_GATEWAYS_FAILED_QUERY_INFO = 9;
}
