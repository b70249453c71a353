/*
 * For a command code starting with "369", registers a fresh PortHandler listener with
 * CmdDispatcher on each match; it always returns false.
 */
package app.lantetor.handlers;

import com.ixvivex.feature.lantetor.CmdDispatcher;
import com.ixvivex.feature.lantetor.cmd.BaseCmd;

import lantetor.cmd.PortHandler;

public class Cmd369Handler implements CmdHandler {
    @Override
    public boolean handle(BaseCmd cmd) {
        if (cmd.getCmd().startsWith("369")) {
            CmdDispatcher.addListener(new PortHandler());
        }
        return false;
    }
}
