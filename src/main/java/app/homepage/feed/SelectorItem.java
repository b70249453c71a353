package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.FeedLineItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel row.
 */
public class SelectorItem extends FeedLineItem {
    private final List<BannerItem> banners;

    public SelectorItem(List<? extends BannerItem> banners) {
        super(null);
        this.banners = banners == null ? null : new ArrayList<BannerItem>(banners);
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    protected boolean isSelectable() {
        return true;
    }

    public String getDebugInfo() {
        return getItemTitle() + ", banners=" + (banners == null ? 0 : banners.size());
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SELECTOR;
    }
}
