/*
 * Carries per-message metadata: a request id, a device id and whether the control section is
 * encrypted. fromJson and toJson read and write the same three keys, so the pair round-trips.
 */
package transport.message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageMeta {
    private String requestId;   // 请求ID
    private String deviceId;    // 设备ID
    private boolean encrypt;    // 是否加密传输，仅控制消息支持加密

    public MessageMeta(String requestId) {
        this.requestId = requestId;
    }

    public static MessageMeta fromJson(JSONObject json) {
        MessageMeta meta = null;
        try {
            // requestId is required, and without it fromJson returns null. encrypt falls back to
            // false and deviceId to the library's default when absent.
            String requestId = json.getString("requestId");
            boolean encrypt = json.optBoolean("encrypt");
            String deviceId = json.optString("deviceId");
            meta = new MessageMeta(requestId);
            meta.setEncrypt(encrypt);
            meta.setDeviceId(deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return meta;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    // 序列化为JSON对象
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestId", requestId);
            json.put("deviceId", deviceId);
            json.put("encrypt", encrypt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
