/*
 * Turns a horizontally scrolling app-icon section into a single scrolling row that holds all its
 * items in list order, with no title row. Null sections and null or empty item lists produce
 * nothing. Unlike the grid icon handlers, the tracking label is the section title rather than a
 * fixed string.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.DiamondScrollItem;

import java.util.List;

/**
 * 横向滚动金刚位
 */
public class ScrollAppIconHandler extends BlockHandler {

    public ScrollAppIconHandler(HomeFeedBuilder host) {
        super(host);
    }

    @Override
    public void appendEntries(List<TypedItem> out, BlockSection section, int index) {
        if (section == null || section.getItems() == null || section.getItems().isEmpty()) {
            return;
        }

        DiamondScrollItem selector = new DiamondScrollItem(section.getItems());
        selector.setItemId(host.getPageType());
        selector.setPageName(host.getTitle());
        selector.setSectionName(host.getPageId());
        selector.setBlockName(host.getExtra());
        selector.setItemTitle(section.getTitle());
        out.add(selector);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "scroll_app_icon");
    }
}
