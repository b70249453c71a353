package com.xiaomi.mitv.phone.remotecontroller.ui;

/**
 * Data holder for one settings row. Fields are package-visible so views and SwitchTouchListener
 * read and write them directly, including checked.
 */
public class SettingItem {

    /**
     * The Setting title
     */
    String title;

    /**
     * The Setting sub title
     */
    String subtitle;

    /**
     * The item is checked or not checked
     */
    boolean checked;

    /**
     * The Setting is enabled or not enabled
     */
    boolean enabled;

    public void setTitle(String title) {

        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
