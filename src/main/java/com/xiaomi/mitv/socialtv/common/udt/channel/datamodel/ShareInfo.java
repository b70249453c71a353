/*
 * Bundles an identity, auth info and an online media item. toJSONObject nests each part's JSON
 * under that part's class simple name. parse reads the same three keys back through each part's
 * own parse.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareInfo extends ReturnDataModel {

	private final IdentityInfo mId;
	private final AuthInfo mAuth;
	private final OnlineMediaInfo mMedia;

	public ShareInfo(final IdentityInfo id, final AuthInfo auth, final OnlineMediaInfo media) {
		mId = id;
		mAuth = auth;
		mMedia = media;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null component, as parse leaves on failure, drops its key.
			jsonObject.put(IdentityInfo.class.getSimpleName(), mId == null ? null : mId.toJSONObject());
			jsonObject.put(AuthInfo.class.getSimpleName(), mAuth == null ? null : mAuth.toJSONObject());
			jsonObject.put(OnlineMediaInfo.class.getSimpleName(), mMedia == null ? null : mMedia.toJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}
	
	/**
	 * 得到分享者的授权信息
	 */
	public AuthInfo getAuthInfo() {
		return mAuth;
	}

	/**
	 * 得到分享者的身份信息
	 */
	public IdentityInfo getIdentityInfo() {
		return mId;
	}
	
	public OnlineMediaInfo getOnlineMediaInfo(){
		return mMedia;
	}

	public static ShareInfo build(final IdentityInfo id, final AuthInfo authInfo, final OnlineMediaInfo media) {
		return new ShareInfo(id, authInfo, media);
	}

	private static ShareInfo newEmptyShareInfo() {
		return new ShareInfo(null, null, null);
	}

	/**
	 * If any of the three keys is missing or not an object, getJSONObject throws, and the result
	 * is an all-null ShareInfo, so parse itself never returns null. Even on success the media part
	 * can be null, because OnlineMediaInfo.parse returns null on its own errors.
	 */
	public static ShareInfo parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				IdentityInfo identityInfo = IdentityInfo.parse(jsonObject
						.getJSONObject(IdentityInfo.class.getSimpleName()));
				AuthInfo authInfo = AuthInfo.parse(jsonObject.getJSONObject(AuthInfo.class.getSimpleName()));
				OnlineMediaInfo mediaInfo = OnlineMediaInfo.parse(jsonObject.getJSONObject(OnlineMediaInfo.class.getSimpleName()));
				return new ShareInfo(identityInfo, authInfo, mediaInfo);
			} catch (Exception e) {
			}
		}
		return newEmptyShareInfo();
	}
}
