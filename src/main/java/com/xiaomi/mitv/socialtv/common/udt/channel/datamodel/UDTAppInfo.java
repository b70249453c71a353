/*
 * Reports an app's id and its install status, one of the APP_STATUS_* values. Both are serialized
 * under appId and appStatus; there is no parse.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class UDTAppInfo extends ReturnDataModel {

	private String mAppId;
	private int mStatus;
	
	public static final int APP_STATUS_UNINSTALL = 0x0;
	public static final int APP_STATUS_INSTALLED = 0x1;
	public static final int APP_STATUS_UPDATE = 0x2;
	
	public static final String JSON_KEY_APP_ID = "appId";
	public static final String JSON_KEY_APP_STATUS = "appStatus";
	
	/**
	 * The status is stored as given; nothing limits it to the three status constants.
	 */
	public UDTAppInfo(String appId, int status) {
		mAppId = appId;
		mStatus = status;
	}
	
	public String getAppId() {
		return mAppId;
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	@Override
	public JSONObject toJSONObject() {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(JSON_KEY_APP_ID, mAppId);
			jObj.put(JSON_KEY_APP_STATUS, mStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;
	}
}
