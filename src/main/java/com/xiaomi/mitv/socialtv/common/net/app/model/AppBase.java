/*
 * Abstract base giving app models a name, a summary and an ordered list of links that it owns.
 * Links are added one at a time or replaced wholesale, and read back by index, with null returned
 * instead of an exception for a bad position.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AppBase {

    private String name;

    private String summary;

    private List<AppInfo.AppLink> links = new ArrayList<AppInfo.AppLink>();

    /**
     * Null links are skipped, so indexes count only the non-null links added.
     */
    public void addLink(AppInfo.AppLink link) {
        if(link != null) {
            links.add(link);
        }
    }

    /**
     * Returns null for negative or too-large positions, so callers must null-check rather than
     * catch IndexOutOfBoundsException.
     */
    public AppInfo.AppLink getLink(int position) {
        if(position >=0 && position <links.size() ) {
            return links.get(position);
        }
        return null;
    }

    public String getSummary() {
        return summary;
    }

    public String getName() {
        return name;
    }

    /**
     * Copies the elements into this object's own list, so later changes to the caller's list are
     * not seen here; null or empty input just clears the links.
     */
    public void setLinks(List<AppInfo.AppLink> links) {
        this.links.clear();
        if(links != null && links.size() > 0) {
            this.links.addAll(links);
        }
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setName(String name) {
        this.name = name;
    }
}
