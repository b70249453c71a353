/*
 * For a command code starting with "366", registers a fresh ChangbaInfoHandler listener with
 * CmdDispatcher on each match; it always returns false.
 */
package app.lantetor.handlers;

import com.ixvivex.feature.lantetor.CmdDispatcher;
import com.ixvivex.feature.lantetor.cmd.BaseCmd;

import lantetor.cmd.ChangbaInfoHandler;

public class Cmd366Handler implements CmdHandler {
    @Override
    public boolean handle(BaseCmd cmd) {
        if (cmd.getCmd().startsWith("366")) {
            CmdDispatcher.addListener(new ChangbaInfoHandler());
        }
        return false;
    }
}
