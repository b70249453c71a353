package com.fenrerex.assistant.tools.model;

/**
 * One tool of the tools panel: its icon resource, which also identifies the tool, and its title.
 */
public class ToolItem {
    private final int iconId;
    private final String title;

    public ToolItem(int iconId, String title) {
        this.iconId = iconId;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
