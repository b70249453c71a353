/*
 * Turns a key press into the msKeyEvent JSON message: ms_path names the message, and ms_data nests
 * the key code given at construction under key_event_code. Each toJson call builds a fresh object
 * and logs the text under the MirrorScreen tag before returning it.
 */
package app.mirror3;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

/**
 * msKeyEvent
 * {
 *      "ms_path": "msKeyEvent"，
 *      "ms_data": {
 *          "key_event_code": <key code>
 *          },
 * }
 */
public class KeyEventMessage implements MirrorMessage {

    private int keyCode;

    public KeyEventMessage(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public String toJson() {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("ms_path", "msKeyEvent");
            JSONObject dataJson = new JSONObject();
            dataJson.put("key_event_code", keyCode);
            msgJson.put("ms_data", dataJson);
        } catch (JSONException e) {
        }
        String msgStr = msgJson.toString();
        Logger.log("MirrorScreen", "sendMsg: " + msgStr);
        return msgStr;
    }

}
