package mirror.message;

import org.json.JSONObject;

/**
 * Returns true to consume a message and stop dispatch; type may be empty and data may be null.
 */
public interface MirrorMessageHandler
{
    boolean handle(String type, JSONObject data);
}
