/*
 * Lays out a poster grid row by row. Items are grouped by their row index, and each row becomes
 * one layout chosen by how many items it holds. Items without a position are dropped, and the rest
 * are sorted by row then column, which lets a single forward scan split them into rows. A title or
 * spacer heads the section, and spacers separate the rows.
 */
package homepage.feed;

import android.text.TextUtils;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.BigPicItem;
import app.homepage.feed.SpaceItem;
import app.homepage.feed.ThreeMovieItem;
import app.homepage.feed.TitleItem;
import app.homepage.feed.TwoMovieItem;
import app.homepage.feed.TwoVideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 海报宫格，按行排列
 */
public class BlockGridHandler extends BlockHandler {

    public BlockGridHandler(HomeFeedBuilder host) {
        super(host);
    }

    @Override
    public void appendEntries(List<TypedItem> out, BlockSection section, int index) {
        if (section == null) {
            return;
        }
        int columns = section.getColumns();
        if (columns == 0) {
            return;
        }

        List<BlockItem> blockItems = section.getItems();
        if (blockItems == null) {
            return;
        }

        // Removal and sorting act on the section's own list, so its items stay filtered and
        // reordered after this call.
        removeItemsWithoutPos(blockItems);
        Collections.sort(blockItems, this::compareByPos);
        // This is checked after filtering, so a list whose items all lack positions emits nothing,
        // not even a title.
        if (blockItems.isEmpty()) {
            return;
        }

        if (BlockViewBinder.isHidden(section.getTitle())) {
            out.add(new SpaceItem());
        } else {
            out.add(new TitleItem(section.getTitle(), section.getTargetUrl(), host.getPageType(),
                    host.getPageId(), host.getTitle()));
        }


        // After sorting, the last item holds the largest row index, which bounds the row loop.
        int maxY = blockItems.get(blockItems.size() - 1).getPos().getY();

        // 开始处理每行元素
        int processed = 0;
        // processed marks where the next row starts, and the inner scan stops at the first item of
        // a different row. For rows 0, 0, 1 it collects two items, stops at index 2, and row 1
        // starts there. A row index with no items, such as 1 when rows are 0 and 2, collects
        // nothing and emits nothing.
        for (int y = 0; y <= maxY; y++) {
            List<BlockItem> rowItems = new ArrayList<>();

            for (int i = processed; i < blockItems.size(); i++) {
                BlockItem item = blockItems.get(i);
                if (item.getPos().getY() == y) {
                    rowItems.add(item);
                } else {
                    processed = i;
                    break;
                }
            }

            ExposeTracker item = null;
            // Three or more items use the three-poster layout with only the first three, which
            // have the lowest columns; further items in that row are not shown.
            if (rowItems.size() >= 3) {
                item = new ThreeMovieItem(rowItems.subList(0, 3));
            } else if (rowItems.size() == 2) {
                item = buildRowEntry(rowItems);
            } else if (rowItems.size() == 1) {
                item = new BigPicItem(rowItems.get(0));
            }
            if (item != null) {
                item.setItemTitle(section.getTitle());
                item.setItemId(host.getPageType());
                item.setPageName(host.getTitle());
                item.setSectionName(host.getPageId());
                item.setBlockName(host.getExtra());
                out.add(item);
            }
            // Space item
            if (!rowItems.isEmpty()) {
                // A spacer follows each non-empty row except the last, so no trailing gap is left.
                if (y != maxY) {
                    SpaceItem space = new SpaceItem();
                    out.add(space);
                }
            }
        }
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "block_grid");
    }

    /**
     * Orders by row, then column; for example (x=2, y=0) precedes (x=0, y=1).
     */
    private int compareByPos(BlockItem item1, BlockItem item2) {
        int ydiff = item1.getPos().getY() - item2.getPos().getY();
        if (ydiff != 0) {
            return ydiff;
        }
        return item1.getPos().getX() - item2.getPos().getX();
    }

    // 以最后一个条目的类型决定两列样式
    private ExposeTracker buildRowEntry(List<BlockItem> rowItems) {
        boolean videoOnly = true;
        for (BlockItem rowItem : rowItems) {
            videoOnly = TextUtils.equals(rowItem.getType(), "V")
                    || TextUtils.equals(rowItem.getType(), "SM");
        }
        // Type V or SM gives the two-video layout; any other type gives the two-movie layout.
        return videoOnly
                ? new TwoVideoItem(rowItems)
                : new TwoMovieItem(rowItems);
    }

    private void removeItemsWithoutPos(List<BlockItem> items) {
        // The loop walks backwards so that removing an entry does not shift the indices still to
        // be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getPos() == null) {
                items.remove(i);
            }
        }
    }
}
