/*
 * A mutable bean for one filter choice: its display name, value, icon, type, position and whether
 * it is selected. Each method only reads or writes one field.
 */
package com.fenrerex.assistant.video.model;

public class VideoFilterOption {
    private String name;
    private String value;
    private String icon;
    /**
     * Position defaults to 0 and selected defaults to false until their setters are called.
     */
    private int index = 0;
    private String type;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
