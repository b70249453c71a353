/*
 * Single-method contract that takes a BaseCmd and returns a boolean.
 */
package app.lantetor.handlers;

import com.ixvivex.feature.lantetor.cmd.BaseCmd;

public interface CmdHandler {
    boolean handle(BaseCmd cmd);
}
