package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;

/**
 * Closing row at the end of a topic page.
 */
public class BottomItem extends ExposeTracker {

    @Override
    public ViewType getViewType() {
        return ViewType.BOTTOM;
    }
}
