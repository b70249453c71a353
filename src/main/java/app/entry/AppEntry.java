package app.entry;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

/**
 * An app of an app-store list answer with the category it is listed under. Either may be null.
 */
public class AppEntry implements AppEntryItem {
    private final AppInfo.AppOverview appOverview;
    private final AppInfo.AppCategory2 category;

    public AppEntry(AppInfo.AppOverview appOverview, AppInfo.AppCategory2 category) {
        this.appOverview = appOverview;
        this.category = category;
    }

    public AppInfo.AppOverview getAppOverview() {
        return appOverview;
    }

    public AppInfo.AppCategory2 getCategory() {
        return category;
    }
}
