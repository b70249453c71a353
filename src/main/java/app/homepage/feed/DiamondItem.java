package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.FeedLineItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;

import java.util.List;

/**
 * Feed row showing a list of block items.
 */
public class DiamondItem extends FeedLineItem {

    public DiamondItem(List<BlockItem> blockItems) {
        super(blockItems);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.DIAMOND;
    }
}
