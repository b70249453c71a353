/*
 * A plain serializable holder for one comment on a screenshot post. Gson fills it from a "docs"
 * array element by matching JSON keys to these field names, so renaming a field stops that key
 * from being read. The adapter reads the name fields, comment text, avatar URL and create_time.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.io.Serializable;

public class ScreenShotShowCommentData implements Serializable {
    String id;
    String photo_id;
    String miliao_nick;
    /**
     * A numeric id that is shown as the display name when both alias_nick and miliao_nick are
     * empty.
     */
    int user_id;
    String miliao_icon;
    /**
     * Milliseconds since the epoch. The list formats this as date and minute; a missing key leaves
     * it at 0.
     */
    long create_time;
    String alias_nick;
    String comment;

    public String getAlias_nick() {
        return alias_nick;
    }

    public String getComment() {
        return comment;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getMiliao_icon() {
        return miliao_icon;
    }

    public String getMiliao_nick() {
        return miliao_nick;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAlias_nick(String alias_nick) {
        this.alias_nick = alias_nick;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMiliao_icon(String miliao_icon) {
        this.miliao_icon = miliao_icon;
    }

    public void setMiliao_nick(String miliao_nick) {
        this.miliao_nick = miliao_nick;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
