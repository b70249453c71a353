package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;

import java.util.List;

/**
 * Feed row holding several block items; item clicks and exposures are reported by position.
 */
public abstract class FeedLineItem extends ExposeTracker {
    private final List<BlockItem> blockItems;

    public FeedLineItem(List<BlockItem> blockItems) {
        this.blockItems = blockItems;
    }

    public List<BlockItem> getBlockItems() {
        return blockItems;
    }

    public List<BlockItem> getItems() {
        return blockItems;
    }

    public void reportItemClick(int pos) {
        click(pos);
    }

    public void reportItemExpose(int pos) {
        expose(pos);
    }
}
