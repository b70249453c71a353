package com.fenrerex.assistant.tools;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

/**
 * What the button of a tool's secondary page does, run from the page's activity.
 */
public interface ToolAction {
    void run(CheckConnectingMilinkActivity activity);
}
