/*
 * When a command's code starts with "367", adds a new ChangbaLaunchHandler listener to
 * CmdDispatcher, one per match; it returns false in every case.
 */
package app.lantetor.handlers;

import com.ixvivex.feature.lantetor.CmdDispatcher;
import com.ixvivex.feature.lantetor.cmd.BaseCmd;

import lantetor.cmd.ChangbaLaunchHandler;

public class Cmd367Handler implements CmdHandler {
    @Override
    public boolean handle(BaseCmd cmd) {
        if (cmd.getCmd().startsWith("367")) {
            CmdDispatcher.addListener(new ChangbaLaunchHandler());
        }
        return false;
    }
}
