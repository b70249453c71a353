/*
 * Serializes to an empty JSON object, carrying no return data.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import org.json.JSONObject;

public class VoidInfo extends ReturnDataModel {

	@Override
	public JSONObject toJSONObject() {
		return new JSONObject();
	}

}
