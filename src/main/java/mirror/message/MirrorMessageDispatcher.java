package mirror.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.mirror2.JsonMessageHandler;
import com.evlerio.quasanix.common.Logger;

/**
 * Routes each incoming JSON message to the first registered handler that accepts its path.
 */
public class MirrorMessageDispatcher extends JsonMessageHandler
{
    private static List<MirrorMessageHandler> handlers;

    static
    {
        // The list is built once and then wrapped read-only; list order decides which handler wins
        // a shared path.
        List<MirrorMessageHandler> handlerList = new ArrayList<>(4);
        handlerList.add(new KeyEventMessageHandler());
        handlerList.add(new HeartbeatMessageHandler());
        handlers = Collections.unmodifiableList(handlerList);
    }

    @Override
    protected void handleJson(JSONObject message)
    {
        if (handlers == null || handlers.isEmpty())
        {
            return;
        }

        // optString yields an empty string when "ms_path" is missing, and optJSONObject yields
        // null when "ms_data" is missing or not an object.
        String type = message.optString("ms_path");
        JSONObject data = message.optJSONObject("ms_data");

        Logger.log("MirrorScreen", "path: " + type + ", data: "
                + (data == null ? "null" : data.toString()));

        // The first handler that accepts the path consumes the message
        for (MirrorMessageHandler handler : handlers)
        {
            if (handler.handle(type, data))
            {
                break;
            }
        }

    }
}
