/*
 * Describes one shared screenshot: the uploader's names and icon, the media it came from, its
 * subject, URL, appraise count and timestamps, plus an attached comment and a comment page
 * counter. Gson can fill it from matching JSON keys, as it does when the object is nested in a
 * reply, and valueOf can build it from an org.json object. Being Serializable lets it travel as an
 * intent extra, as the replies screen sends it under "data".
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.io.Serializable;

import org.json.JSONObject;

public class ScreenShotShowData implements Serializable {

    /**
     * Not set by valueOf; only Gson or setComment fill it.
     */
    Comment comment;

    String alias_nick;

    int appraise;

    boolean appraise_self;

    String content_md5;

    long create_time;

    String id;

    int media_id;

    String media_title;

    String miliao_icon;

    String miliao_nick;

    int play_length;

    /**
     * Shown under each reply in the replies list.
     */
    String subject;

    long update_time;

    String url;

    int user_id;

    /**
     * Starts at 1 when an instance is constructed, and valueOf leaves it at that value.
     */
    int comment_pageno = 1;

    public String getAlias_nick() {
        return alias_nick;
    }

    public int getAppraise() {
        return appraise;
    }

    public Comment getComment() {
        return comment;
    }

    public int getComment_pageno() {
        return comment_pageno;
    }

    public String getContent_md5() {
        return content_md5;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public int getMedia_id() {
        return media_id;
    }

    public String getMedia_title() {
        return media_title;
    }

    public String getMiliao_icon() {
        return miliao_icon;
    }

    public String getMiliao_nick() {
        return miliao_nick;
    }

    public int getPlay_length() {
        return play_length;
    }

    public String getSubject() {
        return subject;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isAppraise_self() {
        return appraise_self;
    }

    public void setAlias_nick(String alias_nick) {
        this.alias_nick = alias_nick;
    }

    public void setAppraise(int appraise) {
        this.appraise = appraise;
    }

    public void setAppraise_self(boolean appraise_self) {
        this.appraise_self = appraise_self;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setComment_pageno(int comment_pageno) {
        this.comment_pageno = comment_pageno;
    }

    public void setContent_md5(String content_md5) {
        this.content_md5 = content_md5;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public void setMedia_title(String media_title) {
        this.media_title = media_title;
    }

    public void setMiliao_icon(String miliao_icon) {
        this.miliao_icon = miliao_icon;
    }

    public void setMiliao_nick(String miliao_nick) {
        this.miliao_nick = miliao_nick;
    }

    public void setPlay_length(int play_length) {
        this.play_length = play_length;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Builds an instance from an org.json object, or returns null when json is null. Each opt call
     * tolerates a missing key: strings become empty, numbers become 0 and appraise_self becomes
     * false, so no JSONException is thrown. For {"id":"a1","appraise":3} the result has id "a1",
     * appraise 3, an empty subject and create_time 0.
     */
    public static ScreenShotShowData valueOf(JSONObject json) {
        ScreenShotShowData result = null;
        if( json != null ) {
            result = new ScreenShotShowData();
            result.setUpdate_time(json.optLong("update_time"));
            result.setMiliao_nick(json.optString("miliao_nick"));
            result.setAppraise_self(json.optBoolean("appraise_self",false));
            result.setMedia_id(json.optInt("media_id"));
            result.setPlay_length(json.optInt("play_length"));
            result.setAlias_nick(json.optString("alias_nick"));
            result.setId(json.optString("id"));
            result.setCreate_time(json.optLong("create_time"));
            result.setUrl(json.optString("url"));
            result.setUser_id(json.optInt("user_id"));
            result.setMedia_title(json.optString("media_title"));
            result.setSubject(json.optString("subject"));
            result.setMiliao_icon(json.optString("miliao_icon"));
            result.setAppraise(json.optInt("appraise"));
            result.setContent_md5(json.optString("content_md5"));
        }
        return result;
    }

}
