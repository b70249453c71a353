/*
 * Holds a list of UDTPackageInfo items plus an optional free-form JSON object, and converts the
 * pair to and from JSON shaped as {"PkgInfos": [...], "extradata": {...}}. Each array element goes
 * through UDTPackageInfo.CREATOR, and each item's own filter decides what it writes.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import message.JsonStringReader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UDTPackageInfos extends UDTInfos<UDTPackageInfo> {

	public static final String TAG = "PkgInfos";
	public static final String EXTRA_DATA = "extradata";
	private JSONObject mExtraData;

	public UDTPackageInfos() {
		super();
	}

	public JSONObject getExtraData() {
		return mExtraData;
	}
	
	public void setExtraData(JSONObject data) {
		mExtraData = data;
	}

	public static final JsonStringReader<UDTPackageInfos> CREATOR = new JsonStringReader<UDTPackageInfos>() {

		@Override
		public UDTPackageInfos fromJSONObject(JSONObject json) {
			if (null == json) {
				return null;
			}
			try {
				UDTPackageInfos item = new UDTPackageInfos();
				// An absent or null list yields an empty group, not null.
				if (!json.isNull(UDTPackageInfos.TAG)) {
					JSONArray array = json.getJSONArray(UDTPackageInfos.TAG);
					if (null != array) {
						for (int i = 0; i < array.length(); i++) {
							// An element that is not an object makes getJSONObject throw, and the
							// whole result becomes null; an element whose own parse fails is just
							// skipped.
							JSONObject jsonItem = array.getJSONObject(i);
							UDTPackageInfo info = UDTPackageInfo.CREATOR.fromJSONObject(jsonItem);
							if (null != info) {
								item.addItem(info);
							}
						}
					}
				}
				if (!json.isNull(UDTPackageInfos.EXTRA_DATA)) {
					item.setExtraData(json.getJSONObject(UDTPackageInfos.EXTRA_DATA));
				}

				return item;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public UDTPackageInfos fromJSONString(String json) {
			if (null == json) {
				return null;
			}

			try {
				JSONObject obj = new JSONObject(json);

				return fromJSONObject(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

	};

	public JSONObject toJSONObject() {
		JSONArray array = new JSONArray();
		List<UDTPackageInfo> items = getGroup();
		// Null entries are skipped, so the array can be shorter than getGroup().
		for (UDTPackageInfo item : items) {
			if (null != item)
				array.put(item.toJSONObject());
		}
		JSONObject json = new JSONObject();
		try {
			json.put(UDTPackageInfos.TAG, array);
			if (null != mExtraData) {
				json.put(UDTPackageInfos.EXTRA_DATA, mExtraData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
