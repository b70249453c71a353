/*
 * Holds a titled list of filter options. The list starts empty, and it is handed out and replaced
 * by reference rather than copied.
 */
package com.fenrerex.assistant.video.model;

import java.util.ArrayList;

public class VideoFilterGroup {
    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size-1.
     */
    public VideoFilterOption getFilter(int index) {
        return filters.get(index);
    }

    public ArrayList<VideoFilterOption> getFilters() {
        return filters;
    }

    public String getTitle() {
        return title;
    }

    public void setFilters(ArrayList<VideoFilterOption> filters) {
        this.filters = filters;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private ArrayList<VideoFilterOption> filters = new ArrayList<>();
    private String title;
}
