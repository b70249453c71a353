/*
 * Wraps an org.json JSONObject and offers chained put methods that skip empty names and, depending
 * on the overload, null or empty values. A JSONException is printed and swallowed, and the builder
 * is returned either way. toJson and build both return the same held object, so later puts still
 * change what they returned.
 */
package com.xiaomi.mitv.social.json;

import android.text.TextUtils;

import com.xiaomi.mitv.social.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build a json object.
 */
public class JsonBuilder implements JsonConvertible {

    private JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    /**
     * Falls back to an empty object for null, blank, "null" in any letter case, or unparsable
     * text.
     */
    public JsonBuilder(String uriStr) {
        try {
            json = uriStr == null || uriStr.trim().isEmpty() || uriStr.toLowerCase().equals("null") ? new JSONObject() : new JSONObject(uriStr);
        } catch (JSONException e) {
            Logger2.debug("create empty jsonObj for failed msg %s", e.getMessage());
            json = new JSONObject();
        }
    }

    public JsonBuilder(JSONObject jsonObj) {
        if (jsonObj == null) {
            json = new JSONObject();
        } else {
            // The caller's object is kept as is, so puts through this builder change it directly.
            json = jsonObj;
        }
    }

    public JsonBuilder put(String name, int value) {
        try {
            if (!TextUtils.isEmpty(name)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String name, long value) {
        try {
            if (!TextUtils.isEmpty(name)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String name, boolean value) {
        try {
            if (!TextUtils.isEmpty(name)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String name, JsonConvertible json) {
        try {
            if (!TextUtils.isEmpty(name) && json != null) {
                // The nested value is stored as the JSONObject the argument produces at this
                // moment.
                JSONObject jsonObject = json.toJson();
                this.json.put(name, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String name, String value) {
        try {
            // An empty string value is skipped, so the key is left absent rather than set to "".
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder put(String name, Object value) {
        try {
            if (!TextUtils.isEmpty(name) && value != null) {
                json.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    public JSONObject build() {
        return json;
    }
}
