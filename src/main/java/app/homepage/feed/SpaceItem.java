package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;

/**
 * Spacer row; a space of 0 keeps the view's own height.
 */
public class SpaceItem extends ExposeTracker {
    private int space;

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SPACE;
    }
}
