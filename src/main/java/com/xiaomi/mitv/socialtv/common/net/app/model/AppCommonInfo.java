/*
 * Shared base for the app models, holding a title, a subtitle and an ordered list of links.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AppCommonInfo {
    private String title;
    private String subtitle;
    /**
     * Created once here and never replaced; the setters below change its contents only.
     */
    private List<AppInfo.AppLink> links = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Copies the entries into the owned list rather than keeping the caller's list, and because
     * clear runs first, null or empty input leaves it empty.
     */
    public void setLinks(List<AppInfo.AppLink> links) {
        this.links.clear();
        if(null != links && links.size() > 0){
            this.links.addAll(links);
        }
    }

    public void addLink(AppInfo.AppLink link) {
        if(null != link){
            links.add(link);
        }
    }

    /**
     * Negative indexes, or any index at or past the size, return null.
     */
    public AppInfo.AppLink getLink(int index){
        if(index >= 0 && index < links.size()){
            return links.get(index);
        }
        return null;
    }
}
