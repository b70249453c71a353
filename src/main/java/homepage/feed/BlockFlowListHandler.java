/*
 * Emits a single-column flow section as one flow row per item, in list order, optionally preceded
 * by a title. Sections that are null, have zero columns, have no items, or have any column count
 * other than one produce nothing.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.FlowItem;
import app.homepage.feed.TitleItem;

import java.util.List;

/**
 * 信息流 单列
 */
public class BlockFlowListHandler extends BlockHandler {

    public BlockFlowListHandler(HomeFeedBuilder host) {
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

        List<BlockItem> items = section.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        if (columns != 1) {
            return;
        }

        // The title appears only when the first item sits in row 0. A section whose first item has
        // y = 3, for example, continues a flow that has already started and gets no title. A
        // section whose first item has no position also gets none.
        BlockItem posItem = items.get(0);
        if (posItem.getPos() != null && posItem.getPos().getY() == 0) {
            out.add(new TitleItem(section.getTitle(), section.getTargetUrl(), host.getPageType(),
                    host.getPageId(), host.getTitle()));
        }

        for (int i = 0; i < items.size(); i++) {
            BlockItem blockItem = items.get(i);
            ExposeTracker item = new FlowItem(blockItem);
            // Unlike big cards, every flow row also carries the section title.
            item.setItemTitle(section.getTitle());
            item.setItemId(host.getPageType());
            item.setPageName(host.getTitle());
            item.setSectionName(host.getPageId());
            item.setBlockName(host.getExtra());
            out.add(item);
        }
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "block_flow_list");
    }
}
