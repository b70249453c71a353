/*
 * Shows a children's recent-viewing section as a title row above a single horizontally scrolling
 * row that holds all items. Null sections and null or empty item lists produce nothing. No
 * hidden-title check is made, so the title row always appears, and the scroll row carries the
 * section title for tracking.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.HorizontalScrollItem;
import app.homepage.feed.TitleItem;

import java.util.List;

/**
 * 最近观看儿童
 */
public class RecentHistoryChildrenHandler extends BlockHandler {

    public RecentHistoryChildrenHandler(HomeFeedBuilder host) {
        super(host);
    }

    @Override
    public void appendEntries(List<TypedItem> out, BlockSection section, int index) {
        if (section == null
                || section.getItems() == null
                || section.getItems().isEmpty()) {
            return;
        }

        TitleItem titleItem = new TitleItem(section.getTitle(), section.getTargetUrl(),
                host.getPageType(), host.getPageId(), host.getTitle());
        ExposeTracker scrollItem = new HorizontalScrollItem(section.getItems());
        scrollItem.setItemId(host.getPageType());
        scrollItem.setPageName(host.getTitle());
        scrollItem.setSectionName(host.getPageId());
        scrollItem.setBlockName(host.getExtra());
        scrollItem.setItemTitle(section.getTitle());
        // Order matters here: the title comes first, then the scroll row beneath it.
        out.add(titleItem);
        out.add(scrollItem);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "block_recent_history_children");
    }
}
