/*
 * Carries a pass-through payload of a topic, a control-command flag and raw bytes. It is
 * serialized as type 3, with an "operation" object that holds the bytes as Base64 text. parse
 * reads this layout and toJSONObject writes it back, and the getters expose the stored fields.
 */
package message;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透传消息
 *
 */
public class DataMessage extends ProtocolMessage {

	private byte[] rawData;
	private String topic;
	private boolean isControlCmd;

	public DataMessage(String topic, boolean isControlCmd, byte[] rawData) {
		super(3);

		this.topic = topic;
		this.isControlCmd = isControlCmd;
		this.rawData = rawData;
	}

	/**
	 * Never returns null. A missing "operation" object or an unreadable field is logged, and the
	 * message is built from whatever was read up to that point: topic null, flag true and bytes
	 * null by default.
	 */
	public static DataMessage parse(JSONObject jsonObject) {
		String topic = null;
		boolean isControlCmd = true;
		byte[] rawData = null;

		try {
			JSONObject operation = jsonObject.getJSONObject("operation");

			if (operation.has("topic")) {
				topic = operation.getString("topic");
			}

			if (operation.has("isControlCmd")) {
				isControlCmd = operation.getBoolean("isControlCmd");
			}

			if (operation.has("rawData")) {
				rawData = Base64.decode(operation.getString("rawData"),
						Base64.DEFAULT);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		DataMessage dataMessage = new DataMessage(topic, isControlCmd, rawData);

		return dataMessage;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();

		JSONObject operationJsonObject = new JSONObject();
		try {

			// org.json drops the key when the value is null, so a null topic is left out of the
			// output instead of being written as a JSON null.
			operationJsonObject.put("topic", topic);
			operationJsonObject.put("isControlCmd", isControlCmd);

			// rawData is optional and may be missing after parsing
			String string = rawData != null
					? Base64.encodeToString(rawData, Base64.DEFAULT) : null;

			if (string != null) {
				operationJsonObject.put("rawData", string);
			}

			jsonObject.put("operation", operationJsonObject);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public String getTopic() {
		return topic;
	}

	public boolean isControlCmd() {
		return isControlCmd;
	}

}
