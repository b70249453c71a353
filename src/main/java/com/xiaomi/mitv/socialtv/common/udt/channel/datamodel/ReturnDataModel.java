/*
 * Base for JSON-serializable results, whose result key defaults to the runtime class's simple
 * name.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import org.json.JSONObject;

public abstract class ReturnDataModel {

	public abstract JSONObject toJSONObject();
	
	public String getReturnResultJSONKey(){
		return getClass().getSimpleName();
	}
}
