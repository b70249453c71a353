/*
 * Base for command handlers. handle returns whether a command was consumed. equals compares
 * commandKey strings, so two handlers with the same key are equal even when their classes differ.
 */
package lantetor.cmd;

import com.ixvivex.feature.lantetor.cmd.BaseCmd;

public abstract class BaseCmdHandler {
    /**
     * 处理接收的Command，已处理时返回true
     */
    public abstract boolean handle(BaseCmd cmd);

    protected abstract String commandKey();

    protected boolean enabled;
    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseCmdHandler))
            return false;
        return commandKey().equals(((BaseCmdHandler)o).commandKey());
    }
}
