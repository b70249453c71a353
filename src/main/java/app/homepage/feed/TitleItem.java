package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;

/**
 * Section title row. The subtitle is the section's "more" link; position is an extra top margin.
 */
public class TitleItem extends ExposeTracker {
    private final String title;
    private final String subtitle;
    private int position;

    public TitleItem(String title, String subtitle, String pageType, String pageId, String pageTitle) {
        this.title = title;
        this.subtitle = subtitle;
        setItemId(pageType);
        setSectionName(pageId);
        setPageName(pageTitle);
        setItemTitle(title);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.TITLE;
    }
}
