package com.fenrerex.assistant.tools;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

/**
 * The cleaner tool: asks the connected TV to open its cleaner app.
 */
class CleanToolAction implements ToolAction {
    @Override
    public void run(CheckConnectingMilinkActivity activity) {
        ToolViewFactory.openCleanMaster(activity);
    }
}
