package mirror.message;

import com.ixvivex.remotecontrol.RemoteControlUtils;

import org.json.JSONObject;

/**
 * Consumes key event messages and forwards the code.
 */
public class KeyEventMessageHandler implements MirrorMessageHandler
{

    @Override
    public boolean handle(String type, JSONObject data)
    {
        if ("msKeyEvent".equals(type))
        {
            // A missing "key_event_code" is passed on as 0.
            RemoteControlUtils.dispatchKeyEvent(data.optInt("key_event_code"));
            return true;
        }
        return false;
    }
}
