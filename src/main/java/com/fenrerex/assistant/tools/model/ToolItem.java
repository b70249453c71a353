package com.fenrerex.assistant.tools.model;

import com.fenrerex.assistant.tools.ToolAction;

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

    /** A tool of the secondary pages: its texts, its colour (a resource and an ARGB value) and its action. */
    public ToolItem(int iconId, String title, String subtitle, String desc, String buttonText,
            int colorId, int color, ToolAction action) {
        this(iconId, title);
        this.subtitle = subtitle;
        this.desc = desc;
        this.buttonText = buttonText;
        this.colorId = colorId;
        this.color = color;
        this.action = action;
    }

    private String subtitle;
    private String desc;
    private String buttonText;
    private int colorId;
    private int color;
    private ToolAction action;

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
