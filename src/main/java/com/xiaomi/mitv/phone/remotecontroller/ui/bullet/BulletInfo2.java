/*
 * Mutable record for one bullet comment: who posted it (author, device id, avatar URL, user name),
 * plus its text and a color int, each set independently through its own setter.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.bullet;

public class BulletInfo2 {
    private String author;
    private String deviceId;
    private String avatarUrl;
    private String userName;
    
    /**
     * The color is kept as a raw int with no range check.
     */
    private int color;
    private String text;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
