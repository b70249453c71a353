/*
 * Turns a big-card section into feed rows: a header row, then one card per item with fixed gaps
 * between cards. Nothing is emitted when the section is null, declares zero columns, or has no
 * items. Each card carries the host builder's page fields for exposure tracking.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.BigCardItem;
import app.homepage.feed.SpaceItem;
import app.homepage.feed.TitleItem;
import app.util2.ScreenUtils;

import java.util.List;

/**
 * 大卡样式
 */
public class BigCardHandler extends BlockHandler {

    public BigCardHandler(HomeFeedBuilder host) {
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
        if (blockItems == null || blockItems.isEmpty()) {
            return;
        }

        // A hidden title is replaced by a plain spacer, so the section still keeps its separation
        // from the one above.
        if (BlockViewBinder.isHidden(section.getTitle())) {
            out.add(new SpaceItem());
        } else {
            out.add(new TitleItem(section.getTitle(), section.getTargetUrl(), host.getPageType(),
                    host.getPageId(), host.getTitle()));
        }

        for (int i = 0; i < blockItems.size(); i++) {
            BlockItem blockItem = blockItems.get(i);
            // Each item becomes its own card, in the order the section lists them.
            ExposeTracker item = new BigCardItem(blockItem);
            item.setItemId(host.getPageType());
            item.setPageName(host.getTitle());
            item.setSectionName(host.getPageId());
            item.setBlockName(host.getExtra());
            out.add(item);

            // Gaps go only between cards, so three items give header, card, gap, card, gap, card;
            // a single item gets no gap.
            if (i != blockItems.size() - 1) {
                SpaceItem space = new SpaceItem();
                // The 20dp gap is converted to pixels for the current screen density.
                space.setSpace(ScreenUtils.dp2px(20.0F));
                out.add(space);
            }
        }
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "big_card");
    }
}
