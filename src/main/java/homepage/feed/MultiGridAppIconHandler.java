/*
 * Packs a small-icon multi-grid section into a single grid row that holds all items, ordered by
 * row then column, together with the section's column count. Null sections or null item lists add
 * nothing, but an empty list still yields an empty grid row.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.DiamondGridItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 多宫格(小图标)
 */
public class MultiGridAppIconHandler extends BlockHandler {

    public MultiGridAppIconHandler(HomeFeedBuilder host) {
        super(host);
    }

    @Override
    public void appendEntries(List<TypedItem> out, BlockSection section, int index) {
        if (section == null || section.getItems() == null) {
            return;
        }

        // Sorting happens in place on the section's own list; for example (x=1, y=0) comes before
        // (x=0, y=1). An item without a position compares equal to everything, so its final place
        // depends on its neighbours.
        Collections.sort(section.getItems(), new Comparator<BlockItem>() {
            @Override
            public int compare(BlockItem o1, BlockItem o2) {
                if (o1.getPos() == null || o2.getPos() == null) {
                    return 0;
                }
                int ydiff = o1.getPos().getY() - o2.getPos().getY();
                if (ydiff == 0) {
                    return o1.getPos().getX() - o2.getPos().getX();
                }
                return ydiff;
            }
        });

        DiamondGridItem selector = new DiamondGridItem(section.getItems());
        selector.setItemId(host.getPageType());
        selector.setSectionName(host.getPageId());
        selector.setPageName(host.getTitle());
        selector.setItemTitle("金刚位");
        selector.setBlockName(host.getExtra());
        // The column count is passed through as given, including zero.
        selector.setColumns(section.getColumns());
        out.add(selector);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "multi_grid_app_icon");
    }
}
