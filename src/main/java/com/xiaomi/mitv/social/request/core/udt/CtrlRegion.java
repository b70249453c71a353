/*
 * Holds the control section of a message, meaning a request/response flag, a request id and a
 * ControlBase body. PARSER reads it from JSON and toJson writes it back, and each instance is
 * numbered from a shared counter.
 */
package com.xiaomi.mitv.social.request.core.udt;

import com.xiaomi.mitv.social.util.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CtrlRegion implements JsonSerializable {
    /**
     * Null input returns null. A missing "request" reads as false and a missing requestId as an
     * empty string. The stored id is not read, so a parsed region gets a new one.
     */
    static final JsonSerializable.Parser<CtrlRegion> PARSER = new JsonSerializable.Parser<CtrlRegion>() {
        @Override
        public CtrlRegion parse(JSONObject json) {
            if(json == null) {
                return null;
            } else {
                boolean request = json.optBoolean("request", false);
                String requestId = json.optString("requestId");
                ControlBase control = ControlBase.PARSER.parse(json.optJSONObject("control"));
                return new CtrlRegion(request, requestId, control);
            }
        }
    };
    private static int sequence = 0;
    private boolean request;
    private String requestId;
    private ControlBase control;
    private int id;

    boolean isRequest() {
        return this.request;
    }

    String getRequestId() {
        return this.requestId;
    }

    ControlBase getControl() {
        return this.control;
    }

    CtrlRegion(boolean request, String requestId, ControlBase control) {
        this.request = request; // 是否为请求 true为请求 false为响应
        this.control = control;  // 控制体
        this.requestId = requestId; // 请求id
        // The pre-increment makes ids start at 1, so the first region built gets 1 and the second
        // gets 2.
        this.id = ++sequence;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // action is always written as 0. A null control drops the control key, because
            // org.json removes a key that is put with null.
            json.put("request", this.request).put("requestId", this.requestId).put("action", 0).put("control", this.control == null ? null : this.control.toJson()).put("id", this.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        return this.toJson().toString();
    }
}
