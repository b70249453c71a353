package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;

/**
 * Feed row showing one block item.
 */
public class BigPicItem extends ExposeTracker {
    private final BlockItem blockItem;

    public BigPicItem(BlockItem blockItem) {
        this.blockItem = blockItem;
    }

    public BlockItem getBlockItem() {
        return blockItem;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.BIG_PIC;
    }
}
