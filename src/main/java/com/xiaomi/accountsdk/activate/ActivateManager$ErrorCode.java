package com.xiaomi.accountsdk.activate;

/**
 * Codes arrive as ints through IActivateServiceResponse.onError and are turned into exceptions.
 * Value 5 is unassigned, and renumbering any code changes how errors are mapped.
 */
public final class ActivateManager$ErrorCode {
    /** NO error */
    public static final int OK = 0;
    /** failed */
    public static final int FAILED = 1;
    /** interrupted */
    public static final int INTERRUPTED = 2;
    /** sim absent*/
    public static final int SIM_ABSENT = 3;
    /** sim card is not activated */
    public static final int SIM_UNACTIVATED = 4;
    /** network io error */
    public static final int IO_ERROR = 6;
    /** invalid credential */
    public static final int INVALID_CREDENTIAL = 7;
    /** return value from the server can not be resolved */
    public static final int INVALID_RESPONSE = 8;

    public static final int FAILED_CREATE_XIAOMI_ACCOUNT = 9;

    public static final int XIAOMI_ACCOUNT_ALREADY_EXISTS = 10;

    public static final int PHONE_ERROR = 11;

    public static final int NO_XIAOMI_ACCOUNT = 12;
}
