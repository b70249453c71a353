package com.xiaomi.mitv.social.json;

import org.json.JSONObject;

/**
 * An interface for the classes which can convert it self into JsonObject.
 */
public interface JsonConvertible {

    /**
     * Builds a T from a JSONObject, the reverse of toJson.
     */
    interface Parser<T> {
        T parse(JSONObject json);
    }

    /**
     * Convert this object to json.
     *
     * @return The json format object.
     */
    JSONObject toJson();

}
