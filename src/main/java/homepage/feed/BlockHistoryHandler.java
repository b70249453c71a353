/*
 * Renders a watch-history section as a title row followed by one list row that holds every item.
 * Null sections and null or empty item lists produce nothing. The title is always shown, with no
 * hidden-title check, and the list row also carries the section title for tracking.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.RecentListItem;
import app.homepage.feed.TitleItem;

import java.util.List;

/**
 * 观看历史列表
 */
public class BlockHistoryHandler extends BlockHandler {

    public BlockHistoryHandler(HomeFeedBuilder host) {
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
        ExposeTracker listItem = new RecentListItem(section.getItems());
        listItem.setItemId(host.getPageType());
        listItem.setPageName(host.getTitle());
        listItem.setSectionName(host.getPageId());
        listItem.setBlockName(host.getExtra());
        listItem.setItemTitle(section.getTitle());
        // The title is added first so that it sits directly above the list.
        out.add(titleItem);
        out.add(listItem);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "block_history");
    }
}
