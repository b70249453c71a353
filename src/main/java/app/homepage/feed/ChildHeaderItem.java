package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;

/**
 * Header row of the children's feed; the view loads the profile itself.
 */
public class ChildHeaderItem extends ExposeTracker {

    @Override
    public ViewType getViewType() {
        return ViewType.CHILD_HEADER;
    }
}
