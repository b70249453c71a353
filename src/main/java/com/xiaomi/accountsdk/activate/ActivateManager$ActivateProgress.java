package com.xiaomi.accountsdk.activate;

/**
 * Progress codes run from 1 to 25 with no gaps and no 0, so a zero value is not a valid progress
 * state. Each step is followed by its own failure or no-info codes: for example, 2 is acquiring
 * the phone number, then 3 is its server error and 4 is its no-info result.
 */
public final class ActivateManager$ActivateProgress {
    /** no progress */
    public static final int PROGRESS_NONE = 1;

    /** querying phone number*/
    public static final int PROGRESS_ACQUIRE_PHONE_NUMBER = 2;

    /** server error when acquire phone number */
    public static final int PROGRESS_ACQUIRE_PHONE_NUMBER_SERVER_ERROR = 3;

    /** no info for phone number */
    public static final int PROGRESS_ACQUIRE_PHONE_NUMBER_SERVER_NO_INFO = 4;

    /** server is checking xiaomi account */
    public static final int PROGRESS_CHECKING_XIAOMI_ACCOUNT = 5;

    /** server error when checking xiaomi account */
    public static final int PROGRESS_CHECKING_XIAOMI_ACCOUNT_SERVER_ERROR = 6;

    /** failed getting gateway */
    public static final int PROGRESS_FAILED_GETTING_GATEWAY = 7;
    /** querying gateway */
    public static final int PROGRESS_GETTING_GATEWAY = 8;
    /** preparing sending sms to gateway */
    public static final int PROGRESS_PREPARE_SENDING_SMS = 9;
    /** query  activation info */
    public static final int PROGRESS_QUERY_ACTIVATION_INFO = 10;
    /** sending downlink sms in query activation info step error */
    public static final int PROGRESS_QUERY_ACTIVATION_INFO_DOWNLINK_SMS_ERROR = 11;
    /** querying activation info server no info */
    public static final int PROGRESS_QUERY_ACTIVATION_INFO_NO_INFO = 12;
    /** querying activation info server error */
    public static final int PROGRESS_QUERY_ACTIVATION_INFO_SERVER_ERROR = 13;
    /** server is registering sim account */
    public static final int PROGRESS_REGISTERING_SIM_ACCOUNT = 14;
    /** server error when registering sim account*/
    public static final int PROGRESS_REGISTERING_SIM_ACCOUNT_SERVER_ERROR = 15;
    /** server is registering xiaomi account */
    public static final int PROGRESS_REGISTERING_XIAOMI_ACCOUNT = 16;
    /** server error when registering xiaomi account */
    public static final int PROGRESS_REGISTERING_XIAOMI_ACCOUNT_SERVER_ERROR = 17;
    /** server is requesting activation sms */
    public static final int PROGRESS_REQUEST_ACTIVATION_SMS = 18;
    /** server error when requesting activation sms */
    public static final int PROGRESS_REQUEST_ACTIVATION_SMS_SERVER_ERROR = 19;
    /** sending activation sms to gateway */
    public static final int PROGRESS_SENDING_SMS = 20;
    /** sending sms failed */
    public static final int PROGRESS_SENDING_SMS_FAIL = 21;
    /** sending sms succeeded */
    public static final int PROGRESS_SMS_SENT = 22;
    /** waiting for activation sms from gateway */
    public static final int PROGRESS_WAIT_FOR_SMS = 23;
    /** receiving activation sms failed */
    public static final int PROGRESS_WAIT_FOR_SMS_FAIL = 24;
    /** receiving activation sms succeeded */
    public static final int PROGRESS_WAIT_FOR_SMS_SUCCESS = 25;
}
