package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.List;

/**
 * A store banner: title, text and poster images, opening either an app (appDetail) or a
 * category. The remote's video banners read it by id and type (1 video, 2 topic, 3 actor).
 */
public class AppBanner extends AppBase {
    private int id;
    private int type;
    private String title;
    private String content;
    private List<AppInfo.AppLink> posters;
    private AppDetail appDetail;
    private AppInfo.AppCategory2 category;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPosters(List<AppInfo.AppLink> posters) {
        this.posters = posters;
    }

    public void setAppDetail(AppDetail appDetail) {
        this.appDetail = appDetail;
    }

    public void setCategory(AppInfo.AppCategory2 category) {
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
