package com.fenrerex.assistant.tools.ui;

import com.fenrerex.assistant.tools.model.ToolItem;

/**
 * A tool of the old tool grid that carries a button text besides its title and subtitle.
 */
public class ToolButtonItem extends ToolItem {
    public ToolButtonItem(int iconId, String title, String subtitle, String buttonText) {
        super(iconId, title, subtitle, null, buttonText, 0, 0, null);
    }
}
