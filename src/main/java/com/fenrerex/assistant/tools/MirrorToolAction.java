package com.fenrerex.assistant.tools;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

/**
 * The wireless display tool: warns that the link drops, then starts the TV's cast app.
 */
class MirrorToolAction implements ToolAction {
    @Override
    public void run(CheckConnectingMilinkActivity activity) {
        ToolViewFactory.showMiracastDialog(activity);
    }
}
