package message;

/**
 * Reads JSON strings and produces results
 *
 * @param <T> The result type
 */
public interface JsonStringReader<T> extends JsonObjectReader<T> {

	/**
	 * Produces a result from a JSON string
	 *
	 * @param jsonString The JSON string that holds data for the result
	 * @return The result
	 */
	T fromJSONString(String jsonString);
}
