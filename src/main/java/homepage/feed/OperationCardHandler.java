/*
 * Emits an operation-card section as a header row followed by one card row per item, in list
 * order. Null sections, zero-column sections, and null or empty item lists produce nothing. Unlike
 * the big-card layout, no spacers are placed between cards, and the cards do not receive the
 * section title.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.OperationCardItem;
import app.homepage.feed.SpaceItem;
import app.homepage.feed.TitleItem;

import java.util.List;

/**
 * 运营卡片
 */
public class OperationCardHandler extends BlockHandler {
    public OperationCardHandler(HomeFeedBuilder host) {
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

        // A hidden title becomes a bare spacer, so the section keeps its top gap.
        if (BlockViewBinder.isHidden(section.getTitle())) {
            out.add(new SpaceItem());
        } else {
            out.add(new TitleItem(section.getTitle(), section.getTargetUrl(), host.getPageType(),
                    host.getPageId(), host.getTitle()));
        }

        for (int i = 0; i < blockItems.size(); i++) {
            BlockItem blockItem = blockItems.get(i);
            // Every item becomes its own card; for example, three items give four rows: the header
            // plus three cards.
            ExposeTracker item = new OperationCardItem(blockItem);
            item.setItemId(host.getPageType());
            item.setPageName(host.getTitle());
            item.setSectionName(host.getPageId());
            item.setBlockName(host.getExtra());
            out.add(item);
        }
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "operation_card");
    }
}
