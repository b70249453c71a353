/*
 * Packs a big-icon multi-grid section into one grid row holding every item, sorted by row then
 * column, plus the section's column count. A null section or null item list adds nothing, while an
 * empty list still yields a grid row with no icons.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.DiamondBigGridItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 多宫格(大图标)
 */
public class MultiGridBigIconHandler extends BlockHandler {

    public MultiGridBigIconHandler(HomeFeedBuilder host) {
        super(host);
    }

    @Override
    public void appendEntries(List<TypedItem> out, BlockSection section, int index) {
        if (section == null || section.getItems() == null) {
            return;
        }
        // The section's own list is reordered in place; for example (x=3, y=0) precedes (x=0,
        // y=2). When either item has no position, the pair compares as equal.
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

        DiamondBigGridItem selector = new DiamondBigGridItem(section.getItems());
        selector.setItemId(host.getPageType());
        selector.setSectionName(host.getPageId());
        selector.setPageName(host.getTitle());
        selector.setItemTitle("金刚位");
        selector.setBlockName(host.getExtra());
        // The grid row receives the column count unchanged, so zero is passed through as well.
        selector.setColumns(section.getColumns());
        out.add(selector);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "multi_grid_big_icon");
    }
}
