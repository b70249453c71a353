/*
 * Models a channel message header, holding an action code, a request flag, a request id and a
 * typed control body, and converts it to and from JSON. fromJson chooses the control class by the
 * control object's numeric type and sets the request id after construction, since the constructor
 * takes none; newRequestId gives callers a random UUID string. JSON errors are printed rather than
 * thrown, so fromJson returns null when any required key is missing.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel;

import com.xiaomi.mitv.socialtv.common.udt.channel.control.AckControl;
import com.xiaomi.mitv.socialtv.common.udt.channel.control.CallRequest;
import com.xiaomi.mitv.socialtv.common.udt.channel.control.ChannelBody;
import com.xiaomi.mitv.socialtv.common.udt.channel.control.CloseControl;
import com.xiaomi.mitv.socialtv.common.udt.channel.control.Jsonable;
import com.xiaomi.mitv.socialtv.common.udt.channel.control.PingControl;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Header implements Jsonable {
    private int action = 0;
    private boolean request;
    private String requestId;
    private ChannelBody control;

    public Header(int action, boolean request, ChannelBody control) {
        this.action = action;
        this.request = request;
        this.control = control;
    }

    public static Header fromJson(JSONObject json) {
        Header header = null;

        try {
            int action = json.getInt("action");
            boolean request = json.getBoolean("request");
            String requestId = json.getString("requestId");
            JSONObject control = json.getJSONObject("control");
            int type = control.getInt("type");
            ChannelBody body = null;
            // A type other than 0 to 3 leaves the control null, though the header is still built.
            if (type == 0) {
                body = CallRequest.fromJson(control);
            } else if (type == 1) {
                body = AckControl.fromJson(control);
            } else if (type == 2) {
                body = CloseControl.fromJson(control);
            } else if (type == 3) {
                body = PingControl.fromJson(control);
            }

            header = new Header(action, request, body);
            header.setRequestId(requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return header;
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isRequest() {
        return request;
    }

    public String getRequestId() {
        return requestId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("request", request);
            // org.json drops a null value, so a header without a request id serializes without
            // that key, and fromJson on the result returns null.
            json.put("requestId", requestId);
            json.put("control", control.toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return json;
    }

    public ChannelBody getControl() {
        return control;
    }
}
