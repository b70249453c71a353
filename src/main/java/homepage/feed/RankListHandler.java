/*
 * Renders a ranking section as a title row followed by one ranking row that contains every item.
 * Null sections and null or empty item lists produce nothing. The title is always shown, and the
 * ranking row also carries the section title and the host's page fields.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.RankListItem;
import app.homepage.feed.TitleItem;

import java.util.List;

/**
 * 排行榜
 */
public class RankListHandler extends BlockHandler {

    public RankListHandler(HomeFeedBuilder host) {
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
        ExposeTracker item = new RankListItem(section.getItems());
        item.setItemId(host.getPageType());
        item.setBlockName(host.getExtra());
        item.setPageName(host.getTitle());
        item.setSectionName(host.getPageId());
        item.setItemTitle(section.getTitle());
        // Adding the title first places it directly above the ranking row.
        out.add(titleItem);
        out.add(item);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "ranklist");
    }
}
