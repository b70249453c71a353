/*
 * Supplies the home feed's handlers and page fields. Every handler receives this builder as its
 * host and reads the page type, id, title and extra through the getters while appending, so the
 * setters must run before buildFeed. Because handlers read these values live, later changes affect
 * later builds even though the handler list is cached. The title defaults to an empty string,
 * while the other fields start null.
 */
package homepage.feed;

import app.homepage.feed.HomeHeaderItem;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFeedBuilder extends FeedBuilder {

    private String pageType;
    private String title = "";
    private String pageId;
    private String extra;

    /** 各区块类型对应的处理器，按顺序匹配 */
    @Override
    protected List<SectionHandler> createHandlers() {
        List<SectionHandler> handlers = new ArrayList<>(9);
        handlers.add(new CarouselBannerHandler(this));
        handlers.add(new BlockGridHandler(this));
        handlers.add(new VipModuleHandler(this));
        handlers.add(new RankListHandler(this));
        handlers.add(new BlockGridAppIconHandler(this));
        handlers.add(new ScrollAppIconHandler(this));
        handlers.add(new MultiGridAppIconHandler(this));
        handlers.add(new RecentHistoryChildrenHandler(this));
        handlers.add(new BlockFlowListHandler(this));
        handlers.add(new BlockHistoryHandler(this));
        handlers.add(new BigCardHandler(this));
        handlers.add(new OperationCardHandler(this));
        handlers.add(new MultiGridBigIconHandler(this));
        // The list is wrapped read-only because the base builder caches it and reuses it on every
        // build.
        return Collections.unmodifiableList(handlers);
    }

    @Override
    protected void appendHomeEntries(List<TypedItem> out) {
        // Comparing from the literal keeps a null page type safe. The header is inserted at the
        // front only for page type home, after all section rows exist.
        if ("home".equals(pageType)) {
            out.add(0, new HomeHeaderItem());
        }
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageType() {
        return pageType;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
