/*
 * Handles command 464 and reads an integer port from the JSON data when the code is 0. A missing
 * or non-numeric port calls DelayUtil.pause(1002), and a nonzero code is consumed with no action.
 */
package lantetor.cmd;

import com.ixvivex.feature.lantetor.DelayUtil;
import com.ixvivex.feature.lantetor.cmd.BaseCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class PortHandler extends BaseCmdHandler {

    @Override
    public boolean handle(BaseCmd cmd) {
        // 解析port
        if (!"464".equals(cmd.getCmd())) {
            return false;
        }

        if (cmd.getCode() == 0) {
            try {
                JSONObject json = cmd.getData();
                int port = json.getInt("port");
            } catch (JSONException e) {
                DelayUtil.pause(1002);
            }
        }
        return true;
    }

    @Override
    protected String commandKey() {
        return "464";
    }
}
