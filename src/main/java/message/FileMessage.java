/*
 * Describes a file transfer as type 1. A "file" object holds a target string and an optional
 * MethodMessage.DataChannel paging descriptor; parse reads that layout and toJSONObject writes it
 * back.
 */
package message;

import message.MethodMessage.DataChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件消息
 *
 *
 */
public class FileMessage extends ProtocolMessage {
	private String target;
	private DataChannel dataChannel;

	public FileMessage(String target, DataChannel dataChannel) {
		super(1);
		this.dataChannel = dataChannel;
		this.target = target;
	}

	/**
	 * Always returns a message. If "file" is absent, the exception is logged and both target and
	 * dataChannel stay null.
	 */
	public static FileMessage parse(JSONObject jsonObject) {
		String target = null;
		DataChannel dataChannel = null;

		try {
			JSONObject file = jsonObject.getJSONObject("file");

			if (file.has("dataChannel")) {
				JSONObject dataChannelJson = file
						.getJSONObject("dataChannel");
				dataChannel = new DataChannel(
						dataChannelJson);
			}

			if (file.has("target")) {
				target = file.getString("target");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		FileMessage fileMessage = new FileMessage(target,
				dataChannel);
		return fileMessage;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
		JSONObject fileJsonObject = new JSONObject();
		try {
			// A null target removes the key instead of writing a JSON null, so parse on the output
			// yields null again.
			fileJsonObject.put("target", target);
			DataChannel dataChannel = this.dataChannel;
			if (dataChannel != null) {
				fileJsonObject.put("dataChannel",
						dataChannel.toJSONObject());
			}
			jsonObject.put("file", fileJsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
