/*
 * Holds the JSON control section of a transport message: an action code, a request/response flag,
 * a request id and a typed protocol payload. fromJson rebuilds one by dispatching on the nested
 * "type" field, and toJson writes the same fields back plus an "id" counter. The constructor
 * leaves requestId null, so callers set it afterwards, for example with a newRequestId UUID.
 */
package transport.message;

import message.DataMessage;
import message.FileMessage;
import message.MethodMessage;
import message.ProgressMessage;
import message.ProtocolMessage;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMessage {
    private int action;         // 消息动作
    private boolean request;    // 是否是请求消息（response/request）
    private String requestId;   // 请求ID
    private ProtocolMessage control;

    /**
     * Shared by all instances; the constructor increments it and nothing decreases it.
     */
    private static int instanceCount = 0;
    public ControlMessage(int action, boolean request, ProtocolMessage control) {
        this.action = action;
        this.request = request;
        this.control = control;
        ++instanceCount;
    }

    public static ControlMessage fromJson(JSONObject json) {
        ControlMessage msg = null;

        try {
            int action = json.getInt("action");
            boolean request = json.getBoolean("request");
            String requestId = json.getString("requestId");
            JSONObject ctrlJson = json.getJSONObject("control");
            int ctrlType = ctrlJson.getInt("type");

            ProtocolMessage ctrl = null;
            // Types 0 to 3 select the Method, File, Progress and Data parsers; any other type
            // leaves the payload null but still builds the message.
            if (ctrlType == 0) {
                ctrl = MethodMessage.parse(ctrlJson);
            } else if (ctrlType == 1) {
                ctrl = FileMessage.parse(ctrlJson);
            } else if (ctrlType == 2) {
                ctrl = ProgressMessage.parse(ctrlJson);
            } else if (ctrlType == 3) {
                ctrl = DataMessage.parse(ctrlJson);
            }

            msg = new ControlMessage(action, request, ctrl);
            msg.setRequestId(requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    public String getRequestId() {
        return requestId;
    }

    public ProtocolMessage getControl() {
        return control;
    }

    public boolean isRequest() {
        return request;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    // 序列化为JSON对象
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("request", request);
            json.put("requestId", requestId);
            // Only JSONException is caught, so control must be set before serializing.
            json.put("control", control.toJSONObject());
            // Writes the current process-wide count, not a per-object number: after three
            // constructions, every message serializes id 3.
            json.put("id", instanceCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
