/*
 * Base of every message: it holds the integer type code that toJSONObject writes as "type", and
 * each subclass adds its own payload object next to it.
 */
package message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolMessage {
	private int type;

	public ProtocolMessage(int type) {
		this.type = type;
	}

	public JSONObject toJSONObject() {
		JSONObject object=new JSONObject();
		try {
			object.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
