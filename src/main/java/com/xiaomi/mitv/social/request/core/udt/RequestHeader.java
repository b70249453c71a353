/*
 * Control region of a message: the request flag, the request id and the control, written as JSON
 * with a fixed action of 0 and parsed back through Control's type dispatch. MessageParser uses the
 * flag to choose between call handling and return handling.
 */
package com.xiaomi.mitv.social.request.core.udt;

import com.xiaomi.mitv.social.json.JsonBuilder;
import json.JsonSerializable;

import org.json.JSONObject;

final class RequestHeader implements JsonSerializable {

    static final JsonSerializable.Parser<RequestHeader> JSON_PARSER = new Parser<RequestHeader>() {
        @Override
        public RequestHeader fromJSONObject(JSONObject jsonObject) {
            if(jsonObject == null) {
                return null;
            }
            // A missing "request" reads as false, so the message is treated as a response. A
            // missing requestId reads as an empty string through optString, and a missing control
            // reads as null, which MessageParser rejects as unsupported.
            boolean request = jsonObject.optBoolean("request", false);
            String requestId = jsonObject.optString("requestId");
            Control control = Control.JSON_PARSER.fromJSONObject(jsonObject.optJSONObject("control"));
            return new RequestHeader(request, requestId, control);
        }
    };

    private boolean request;

    private Control control;

    private String requestId;

    RequestHeader(boolean request, String requestId, Control control) {
        this.request = request;
        this.control = control;
        this.requestId = requestId;
    }



    @Override
    public JSONObject toJSONObject() {
        return new JsonBuilder()
                .put("request", request)
                .put("requestId", requestId)
                .put("action", 0)
                .put("control", control)
                .build();
    }

    String getRequestId(){
        return requestId;
    }

    Control getControl(){
        return control;
    }

    boolean isRequest(){
        return request;
    }


    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
