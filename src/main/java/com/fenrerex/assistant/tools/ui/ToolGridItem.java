package com.fenrerex.assistant.tools.ui;

import com.fenrerex.assistant.tools.model.ToolItem;

/**
 * A tool of the old tool grid: icon, title and subtitle, and for a switchable tool its initial
 * on/off state.
 */
public class ToolGridItem extends ToolItem {
    private final boolean state;

    public ToolGridItem(int iconId, String title, String subtitle) {
        this(iconId, title, subtitle, false);
    }

    public ToolGridItem(int iconId, String title, String subtitle, boolean state) {
        super(iconId, title, subtitle, null, null, 0, 0, null);
        this.state = state;
    }
}
