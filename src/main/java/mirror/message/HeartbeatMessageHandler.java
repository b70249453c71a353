package mirror.message;

import app.mirror2.MirrorServiceManager;

import org.json.JSONObject;

/**
 * Consumes heartbeat messages; it ignores the payload, so a null data object is fine.
 */
public class HeartbeatMessageHandler implements MirrorMessageHandler
{

    @Override
    public boolean handle(String type, JSONObject data)
    {
        if ("msHeartBeat".equals(type))
        {
            MirrorServiceManager.touch();
            return true;
        }
        return false;
    }
}
