/*
 * Holds one reply to a screenshot comment as Gson parses it in the replies activity, with JSON
 * keys matching these field names, and is Serializable. Its nested photo is what a tapped reply
 * hands to the comment screen.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.io.Serializable;

public class ScreenShotShowCommentRepliesData implements Serializable {

    String alias_nick;

    String comment;

    /**
     * Epoch milliseconds, which the replies adapter formats as yyyy-MM-dd HH:mm.
     */
    long create_time;

    String id;

    String miliao_icon;

    String miliao_nick;

    String photo_id;

    /**
     * Shown as the display name when both nicknames are empty.
     */
    int user_id;
    
    /**
     * Supplies the subject shown in each reply row.
     */
    ScreenShotShowData photo;
    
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
    
    public ScreenShotShowData getPhoto() {
        return photo;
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
    
    public void setPhoto(ScreenShotShowData photo) {
        this.photo = photo;
    }
    
    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }
    
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

}
