/*
 * Handles command 462. When the code is 0, it reads the versionCode and versionName strings from
 * the JSON data and passes them to VmicCallbackProxy. Any other code triggers the not-installed
 * callback instead. A missing field calls DelayUtil.pause(1002), and no callback is made. Every
 * 462 command counts as handled; equals compares by the key 366.
 */
package lantetor.cmd;

import com.ixvivex.feature.lantetor.DelayUtil;
import com.ixvivex.feature.lantetor.VmicCallbackProxy;
import com.ixvivex.feature.lantetor.cmd.BaseCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangbaInfoHandler extends BaseCmdHandler {

    @Override
    public boolean handle(BaseCmd cmd) {
        // 解析版本信息
        if (!"462".equals(cmd.getCmd())) {
            return false;
        }
        if (cmd.getCode() == 0) {
            try {
                JSONObject json = cmd.getData();
                String versionCode = json.getString("versionCode");
                String versionName = json.getString("versionName");
                VmicCallbackProxy.INSTANCE.onGetChangbaInfo(versionCode, versionName);
            } catch (JSONException e) {
                DelayUtil.pause(1002);
            }
        } else {
            VmicCallbackProxy.INSTANCE.onChangbaNotInstalled();
        }
        return true;
    }

    @Override
    protected String commandKey() {
        return "366";
    }
}
