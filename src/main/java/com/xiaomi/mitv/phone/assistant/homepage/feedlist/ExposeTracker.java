/*
 * Abstract base for typed feed items that carries tracking context: page name, item id, section
 * name, block name and item title. click and expose convert a position to a string through the
 * overridable stringifyPos and pass both values to track. track exits early when isTrackable
 * returns false. expose also logs the raw position and its converted form.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist;

import com.evlerio.quasanix.common.Logger;

public abstract class ExposeTracker implements TypedItem {
    private String pageName;
    private String itemId;
    private String sectionName;
    private String blockName;
    private String itemTitle;

    private void track(String eventType, String position, int itemId) {
        if (!isTrackable())
            return;
        getPageName();
    }

    public ExposeTracker() {

    }

    public String getPageName() {
        return pageName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setItemId(String feedId) {
        this.itemId = feedId;
    }


    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setBlockName(String tabName) {
        this.blockName = tabName;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Subclasses may override this to change the position string; the default is the plain
     * decimal, so 4 gives "4".
     */
    protected String stringifyPos(int pos) {
        return String.valueOf(pos);
    }

    public void click(int pos) {
        track("CLICK", stringifyPos(pos), pos);
    }

    public void expose(int pos) {
        track("EXPOSE", stringifyPos(pos), pos);
        Logger.log("craft", "stringifyPos=" + pos + ",转换后stringifyPos=" + stringifyPos(pos));
    }

    public int getCardType() {
        return 0;
    }

    /**
     * Subclasses return false to make track return at once for both click and expose.
     */
    protected boolean isTrackable() {
        return true;
    }
}
