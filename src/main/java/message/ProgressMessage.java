/*
 * Reports progress as type 2, with a nested "progress" object holding the progress and total
 * counts. parse and toJSONObject mirror each other's layout.
 */
package message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度条消息
 *
 */
public class ProgressMessage extends ProtocolMessage {
	private int total;
	private int progress;

	public ProgressMessage() {
		super(2);
	}

	public ProgressMessage(int progress, int total) {
		this();
		this.progress = progress;
		this.total = total;

	}

	/**
	 * 进度条消息格式为："progress:{"progress":3, "total": 100}"
	 */
	public static ProtocolMessage parse(JSONObject jsonObject) {
		// Both counts default to 0, so a missing "progress" object or a missing key gives 0 rather
		// than an error. For example, {"progress":{"progress":3}} yields progress 3 and total 0.
		int progress = 0;
		int total = 0;

		if (jsonObject.has("progress")) {
			try {
				JSONObject progressObject = jsonObject
						.getJSONObject("progress");

				if (progressObject.has("progress")) {
					progress = progressObject.getInt("progress");
				}

				if (progressObject.has("total")) {
					total = progressObject.getInt("total");
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return new ProgressMessage(progress, total);
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();

		JSONObject progressObject = new JSONObject();

		try {
			progressObject.put("progress", progress);
			progressObject.put("total", total);
			jsonObject.put("progress", progressObject);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return jsonObject;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotal() {
		return total;
	}

}
