package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.List;

/**
 * A store banner: an AppEntry whose first link is its poster image, opening either an app (its
 * detail becomes the entry's link) or a category. The remote's video banners read it by id and
 * type (1 video, 2 topic, 3 actor).
 */
public class AppBanner extends AppEntry {
    private int id;
    private int type;
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPosters(List<AppInfo.AppLink> posters) {
        setLinks(posters);
    }

    public void setAppDetail(AppDetail appDetail) {
        if (appDetail != null) {
            AppDetailData link = new AppDetailData();
            link.setOverview(appDetail.getOverview());
            setLink(link);
        }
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
