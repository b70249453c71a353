/*
 * Holds a page number and page size, defaulting to page 1 with 20 items.
 */
package com.xiaomi.mitv.phone.assistant.video;

public class PageParams {
    public int page;
    public int size;

    public PageParams() {
        page = 1;
        size = 20;
    }

    public PageParams(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
