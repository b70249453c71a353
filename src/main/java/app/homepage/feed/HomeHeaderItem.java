package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;

/**
 * Header row of the home feed (connection status).
 */
public class HomeHeaderItem extends ExposeTracker {

    @Override
    public ViewType getViewType() {
        return ViewType.HOME_HEADER;
    }
}
