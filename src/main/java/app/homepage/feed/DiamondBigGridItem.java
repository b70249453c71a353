package app.homepage.feed;

import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.FeedLineItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewType;

import java.util.List;

/**
 * Icon grid row laid out in the section's number of columns.
 */
public class DiamondBigGridItem extends FeedLineItem {
    private int columns;

    public DiamondBigGridItem(List<BlockItem> blockItems) {
        super(blockItems);
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * The page type this row was built for ("home" on the main page).
     */
    public String getPage() {
        return getItemId();
    }

    @Override
    public ViewType getViewType() {
        return ViewType.DIAMOND_BIG_GIRD;
    }
}
