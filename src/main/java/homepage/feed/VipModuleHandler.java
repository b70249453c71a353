/*
 * Emits exactly one VIP card for each non-null section, filled from the section's own header
 * fields and VIP flags rather than its items, so a section with no items still produces a card.
 * The card's title comes from the section title, and its tracking fields come from the host
 * builder.
 */
package homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import app.homepage.feed.VipCardItem;

import java.util.List;

/**
 * VIP 会员卡片
 */
public class VipModuleHandler extends BlockHandler {

    public VipModuleHandler(HomeFeedBuilder host) {
        super(host);
    }

    @Override
    public void appendEntries(List<TypedItem> out, BlockSection section, int index) {
        if (section == null) {
            return;
        }
        VipCardItem item = new VipCardItem();
        item.setItemId(host.getPageType());
        item.setPageName(host.getTitle());
        item.setSectionName(host.getPageId());
        item.setActionUrl(section.getHeadImg());
        item.setTitle(section.getTitle());
        item.setVip(section.isVip());
        item.setAutoRenew(section.isChildVip());
        item.setExpired(section.isMovieVip());
        item.setExpireTime(section.getChildVipDueTime());
        item.setBlockName(host.getExtra());
        out.add(item);
    }

    @Override
    public boolean accepts(BlockSection section) {
        return matchesType(section, "vipModule");
    }
}
