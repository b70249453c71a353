package message;

import org.json.JSONObject;

/**
 * Reads JSON objects and produces results
 *
 * @param <T> The result type
 */
public interface JsonObjectReader<T> {

	/**
	 * Produces a result from a JSON object
	 *
	 * @param jsonObject The JSON object that holds data for the result
	 * @return The result
	 */
	T fromJSONObject(JSONObject jsonObject);
}
