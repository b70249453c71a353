/*
 * Carries just a request id and converts it to and from JSON under the key "requestId" in both
 * directions. fromJson returns null when that key is missing; an instance from the no-argument
 * constructor serializes to an empty object, since org.json drops null values.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel;

import com.xiaomi.mitv.socialtv.common.udt.channel.control.Jsonable;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInfo implements Jsonable {

    private String requestId;

    public RequestInfo() {
    }

    public RequestInfo(String requestId) {
        this.requestId = requestId;
    }

    public static RequestInfo fromJson(JSONObject json) {
        RequestInfo info = null;

        String requestId = null;
        try {
            requestId = json.getString("requestId");
            info = new RequestInfo(requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestId", requestId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return json;
    }
}
