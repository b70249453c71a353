/*
 * Parses each text message as a JSON object and hands it to the subclass; text that does not parse
 * is logged and dropped.
 */
package app.mirror2;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public abstract class JsonMessageHandler extends TextMessageHandler {

    protected abstract void handleJson(JSONObject json);

    @Override
    protected void handleText(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Logger.error("MirrorScreen", "json syntax error: " + e.getMessage());
            // Returning here means handleJson is only called with a parsed object.
            return;
        }

        handleJson(json);
    }
}
