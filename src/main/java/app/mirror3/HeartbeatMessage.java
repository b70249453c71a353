/*
 * Builds the heartbeat message, a JSON object whose only field sets ms_path to msHeartBeat. Each
 * call builds a fresh object and logs the text under the MirrorScreen tag before returning it.
 */
package app.mirror3;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

/**
 * heartbeat
 * {
 *      "ms_path":"msHeartBeat"
 * }
 */
public class HeartbeatMessage implements MirrorMessage {

    @Override
    public String toJson() {
        JSONObject msgJson = new JSONObject();

        try {
            msgJson.put("ms_path", "msHeartBeat");
        } catch (JSONException e) {
        }
        String msgStr = msgJson.toString();
        Logger.log("MirrorScreen", "sendMsg: " + msgStr);
        return msgStr;
    }

}
