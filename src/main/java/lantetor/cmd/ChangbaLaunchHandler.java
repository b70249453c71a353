/*
 * Handles command 461. When the code is 0, it sends a "366-" command with the device name through
 * VmicCmdService; otherwise it calls DelayUtil.pause(1001). Either way the command counts as
 * handled.
 */
package lantetor.cmd;

import com.ixvivex.feature.lantetor.DelayUtil;
import com.ixvivex.feature.lantetor.VmicCmdService;
import com.ixvivex.feature.lantetor.VmicInfo;
import com.ixvivex.feature.lantetor.cmd.BaseCmd;

public class ChangbaLaunchHandler extends BaseCmdHandler {

    @Override
    public boolean handle(BaseCmd cmd) {
        if (!"461".equals(cmd.getCmd())) {
            return false;
        }
        if (cmd.getCode() == 0) {
            // 发送设备名称
            VmicCmdService.INSTANCE.sendCmd("366-" + VmicInfo.getDeviceName());
        } else {
            DelayUtil.pause(1001);
        }
        return true;
    }

    @Override
    protected String commandKey() {
        return "365";
    }
}
