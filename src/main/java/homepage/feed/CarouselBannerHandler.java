/*
 * Turns the top banner section into an 8dp spacer followed by a single carousel row that holds all
 * the section's items. No title row is emitted, and the tracking label is a fixed string rather
 * than the section title. Null sections and null or empty item lists add nothing, not even the
 * spacer.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.SelectorItem;
import app.homepage.feed.SpaceItem;
import app.util2.ScreenUtils;

import java.util.List;

/**
 * 顶部轮播图
 */
public class CarouselBannerHandler extends BlockHandler {

    public CarouselBannerHandler(HomeFeedBuilder host) {
        super(host);
    }

    @Override
    public void appendEntries(List<TypedItem> out, BlockSection section, int index) {
        if (section == null) {
            return;
        }

        List<BlockItem> blockItems = section.getItems();
        if (blockItems == null || blockItems.isEmpty()) {
            return;
        }

        SpaceItem header = new SpaceItem();
        // The 8dp spacer is converted to pixels for the screen density.
        header.setSpace(ScreenUtils.dp2px(8.0F));
        out.add(header);

        SelectorItem selector = new SelectorItem(section.getItems());
        selector.setItemId(host.getPageType());
        selector.setSectionName(host.getPageId());
        selector.setPageName(host.getTitle());
        selector.setBlockName(host.getExtra());
        selector.setItemTitle("头部banner");
        out.add(selector);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "block_carousel_banner");
    }
}
