/*
 * Holds the outcome of one request: a ResponseStatus, an optional body string and an int code. The
 * code is either an HTTP status or one of HttpHelper's local error numbers, and -1 when none is
 * given. There are no setters, so the values stay as constructed, and toJson and toString render
 * all three.
 */
package com.xiaomi.mitv.phone.tvassistant.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse {

	private ResponseStatus status;
	private String data;
	private int code = -1;// 返回码

	public NetResponse(ResponseStatus status) {
		this(status, null, -1);
	}

	public NetResponse(ResponseStatus status, int code) {
		this(status, null, code);
	}

	public NetResponse(ResponseStatus status, String data, int code) {
		this.status = status;
		this.data = data;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}

	public ResponseStatus getStatus() {
		return status;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("status", getStatus());
			// With org.json a null body removes the key, so error responses have no "data" entry.
			obj.put("data", getData());
			obj.put("code", getCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

	public static enum ResponseStatus {
		/**
		 * Each constant carries a number from 0 to 6 through getValue, but toJson stores the enum
		 * itself rather than this number.
		 */
		OK(0), SERVER_ERROR(1), URL_ERROR(2), NETWORK_ERROR(3), INNER_ERROR(4), RESULT_ERROR(
				5), UNKNOWN_ERROR(6);

		private int _value;

		ResponseStatus(int value) {
			_value = value;
		}

		public int getValue() {
			return _value;
		}
	}
}
