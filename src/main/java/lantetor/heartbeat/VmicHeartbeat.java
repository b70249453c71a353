/*
 * Runs as a self-rescheduling task on CmdDispatcher. Each run sends a ping command with the device
 * name and reposts itself one second later. It pings five times, then a sixth run dispatches a
 * close command with code -1 and stops rescheduling.
 */
package lantetor.heartbeat;

import android.os.Message;

import com.ixvivex.feature.lantetor.CmdDispatcher;
import com.ixvivex.feature.lantetor.VmicCmdService;
import com.ixvivex.feature.lantetor.VmicInfo;
import com.ixvivex.feature.lantetor.cmd.BaseCmd;

/**
 * Sends a ping once a second, up to five times, then dispatches a failure command.
 */
public class VmicHeartbeat implements Runnable {
    /**
     * count is never reset, so an instance completes one cycle; later runs only resend the close
     * command.
     */
    private int count;


    private void sendPing() {
        String cmd = "365-" + VmicInfo.getDeviceName();
        VmicCmdService.INSTANCE.sendCmd(cmd);
    }

    private void sendCloseCmd() {
        Message msg = new Message();
        BaseCmd baseCmd = new BaseCmd();
        baseCmd.setCmd("461");
        baseCmd.setCode(-1);
        msg.obj = baseCmd;
        CmdDispatcher.sendMessage(msg);
    }

    @Override
    public void run() {
        if (count < 5) {
            ++count;
            sendPing();
            // Reposting this same object keeps count across runs, which spaces pings one second
            // apart.
            CmdDispatcher.postDelayed(this, 1000L);
        } else {
            sendCloseCmd();
        }
    }
}
