/*
 * Outcome of a request: a transport status, a result state, an int code, a message and typed data.
 * The constructors fix the combinations. Data alone gives OK and SUCCESS with code 0. A status and
 * message give NO_RESULT with code -1. A code and message give OK but FAILURE. A status, code and
 * message give NO_RESULT with that code. Only SUCCESS makes isSuccess true, so an OK status alone
 * does not mean data is present.
 */
package com.xiaomi.mitv.social.http;

import org.json.JSONObject;

import com.xiaomi.mitv.social.json.JsonBuilder;

public final class NetResult<T> {
    private T data;
    private String message;
    private ResultStatus resultStatus;
    private NetStatus status;
    private int code;
    
    private static enum ResultStatus {
    	SUCCESS,
    	NO_RESULT,
    	FAILURE,
    }
    
    @Override
    public String toString() {
    	return toJson().toString();
    }
    
    NetResult(T data) {
    	this(NetStatus.OK, ResultStatus.SUCCESS, 0, null, data);
    }
    
    NetResult(NetStatus status, String message) {
    	this(status, ResultStatus.NO_RESULT, -1, message, null);
    }
    
    NetResult(int code, String message) {
    	this(NetStatus.OK, ResultStatus.FAILURE, code, message, null);
    }
    
    NetResult(NetStatus status, int code, String message) {
    	this(status, ResultStatus.NO_RESULT, code, message, null);
    }
    
    private NetResult(NetStatus status, ResultStatus resultStatus, int code, String message, T data) {
    	this.data = data;
    	this.message = message;
    	this.resultStatus = resultStatus;
    	this.status = status;
    	this.code = code;
    }

	public T getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public NetStatus getStatus() {
		return status;
	}
	
	public boolean isSuccess() {
		return resultStatus == ResultStatus.SUCCESS;
	}
	
	public JSONObject toJson() {
		// status is written as status:resultStatus, for example "OK:SUCCESS" or
		// "SERVER_ERROR:NO_RESULT".
		return new JsonBuilder()
				.put("status", status+":"+resultStatus)
				.put("result", data)
				.put("code", code)
				.put("message", message)
				.build();
	}
    
}
