/*
 * Error return model carrying an integer reason code and optional exception, cause and message
 * strings, converted to and from a flat JSON object with keys reason, exception, causeException
 * and message.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo extends ReturnDataModel {

    public static final int ERROR_REASON_METHOD_INVOKE_FAILD = 1000;
    public static final int ERROR_REASON_METHOD_VERTIFY_FAILED = 1001;

    public static final String JSON_KEY_ERROR_RETURN_CAUSE_EXCEPTION = "causeException";
    public static final String JSON_KEY_ERROR_RETURN_EXCEPTION = "exception";
    public static final String JSON_KEY_ERROR_RETURN_MESSAGE = "message";
    public static final String JSON_KEY_ERROR_RETURN_REASON = "reason";


    private int mReason;
    private String mException;
    private String mCauseException;
    private String mMessage;

    public ErrorInfo(int reason, String exception, String causeException, String message) {
        mReason = reason;
        mException = exception;
        mCauseException = causeException;
        mMessage = message;
    }

    public String getCauseException() {
        return mCauseException;
    }

    public String getException() {
        return mException;
    }

    public int getReason() {
        return mReason;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // reason is always written; org.json drops any string field that is null, so a model
            // built from JSON lacking "message" writes no message key.
            json.put(JSON_KEY_ERROR_RETURN_REASON, mReason);
            json.put(JSON_KEY_ERROR_RETURN_EXCEPTION, mException);
            json.put(JSON_KEY_ERROR_RETURN_CAUSE_EXCEPTION, mCauseException);
            json.put(JSON_KEY_ERROR_RETURN_MESSAGE, mMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reason is read first; each string key that is absent is left null. For example, with
     * "exception" absent, reason and the other two strings are still read.
     */
    public ErrorInfo(JSONObject json) {
        try {
            // getInt throws when reason is missing or cannot be read as an integer, before any
            // string is read, leaving reason 0 and all strings null; a null json throws
            // NullPointerException, which is not caught.
            mReason = json.getInt(JSON_KEY_ERROR_RETURN_REASON);
            mException = json.optString(JSON_KEY_ERROR_RETURN_EXCEPTION, null);
            mCauseException = json.optString(JSON_KEY_ERROR_RETURN_CAUSE_EXCEPTION, null);
            mMessage = json.optString(JSON_KEY_ERROR_RETURN_MESSAGE, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
