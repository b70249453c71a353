package json;

import org.json.JSONObject;

/**
 * An object that writes itself as a JSONObject; its Parser reads one back.
 */
public interface JsonSerializable {

    interface Parser<T> {
        T fromJSONObject(JSONObject jsonObject);
    }

    JSONObject toJSONObject();
}
