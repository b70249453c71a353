/*
 * Collapses an app-icon grid section into one icon-grid row that holds all its items, with a fixed
 * label for exposure tracking.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.DiamondItem;

import java.util.List;

/**
 * 金刚位（至少 4 个）
 */
public class BlockGridAppIconHandler extends BlockHandler {

    public BlockGridAppIconHandler(HomeFeedBuilder host) {
        super(host);
    }

    @Override
    public void appendEntries(List<TypedItem> out, BlockSection section, int index) {
        if (section == null || section.getItems() == null) {
            return;
        }

        // Fewer than four items, for example three, produce nothing at all; an empty list is
        // rejected here too.
        if (section.getItems().size() < 4) {
            return;
        }

        // The whole item list is handed over as given, unsorted.
        DiamondItem selector = new DiamondItem(section.getItems());
        selector.setItemId(host.getPageType());
        selector.setSectionName(host.getPageId());
        selector.setPageName(host.getTitle());
        selector.setItemTitle("金刚位");
        selector.setBlockName(host.getExtra());
        out.add(selector);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "block_grid_app_icon");
    }
}
