/*
 * Immutable triple of user, device and platform ids. The constructor is private, so instances come
 * only from build, newEmptyIdentityInfo or parse. equals and hashCode compare all three fields and
 * tolerate nulls. toJSONObject and parse map the fields to the userId, deviceId and platformId
 * keys.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdentityInfo extends ReturnDataModel {

	public static final String JSON_KEY_DEVICE_ID= "deviceId";
	public static final String JSON_KEY_PLATFORM_ID = "platformId";
	public static final String JSON_KEY_USER_ID = "userId";

	private final String userId;
	private final String deviceId;
	private final String platformId;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof IdentityInfo)) {
			return false;
		}

		IdentityInfo info = (IdentityInfo) o;

		// Two nulls count as equal; a null against a non-null value returns false.
		if (userId != null ? !userId.equals(info.userId) : info.userId != null) {
			return false;
		}
		if (deviceId != null ? !deviceId.equals(info.deviceId) : info.deviceId != null) {
			return false;
		}
		return !(platformId != null ? !platformId.equals(info.platformId) : info.platformId != null);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public int hashCode() {
		// Folds the same three fields as equals with factor 31, a null adding 0, so equal
		// identities hash alike.
		int result = userId != null ? userId.hashCode() : 0;
		result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
		result = 31 * result + (platformId != null ? platformId.hashCode() : 0);
		return result;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSON_KEY_USER_ID, userId);
			jsonObject.put(JSON_KEY_DEVICE_ID, deviceId);
			jsonObject.put(JSON_KEY_PLATFORM_ID, platformId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}

	public static IdentityInfo build(final String userId, final String deviceId, final String platformId) {
		return new IdentityInfo(userId, deviceId, platformId);
	}

	public static IdentityInfo newEmptyIdentityInfo() {
		return new IdentityInfo(null, null, null);
	}

	public static IdentityInfo parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// getString throws when a key is missing, and toJSONObject drops null fields. So
				// an identity with any null field comes back from a round trip with all three
				// fields null.
				String userId = jsonObject.getString(JSON_KEY_USER_ID);
				String deviceId = jsonObject.getString(JSON_KEY_DEVICE_ID);
				String platformId = jsonObject.getString(JSON_KEY_PLATFORM_ID);
				return new IdentityInfo(userId, deviceId, platformId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A null object or any missing key yields an all-null identity; this method never returns
		// null.
		return newEmptyIdentityInfo();
	}

	private IdentityInfo(final String userId, final String deviceId, final String platformId) {
		this.userId = userId;
		this.deviceId = deviceId;
		this.platformId = platformId;
	}
}
