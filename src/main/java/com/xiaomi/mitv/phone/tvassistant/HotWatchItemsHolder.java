/*
 * Gives index-based access to three media slots in a row, each a MediaItemViewHolder created from
 * a fixed child id on first use and then cached. The public getters map index 0 to the first slot,
 * 1 to the second, and any other value to the third. So 2 returns the third slot, and so do
 * out-of-range values such as -1 or 5.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HotWatchItemsHolder {

    private final View itemView;

    private MediaItemViewHolder firstItem;
    private MediaItemViewHolder secondItem;
    private MediaItemViewHolder thirdItem;

    public HotWatchItemsHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Created once per row view; later calls return the cached holder, so the row's child views
     * must stay the same while it is recycled.
     */
    private MediaItemViewHolder getFirstItem() {
        if (firstItem == null) {
            View item = itemView.findViewById(R.id.favor_history_content_first);
            firstItem = new MediaItemViewHolder(item);
        }
        return firstItem;
    }

    private MediaItemViewHolder getSecondItem() {
        if (secondItem == null) {
            View item = itemView.findViewById(R.id.favor_history_content_second);
            secondItem = new MediaItemViewHolder(item);
        }
        return secondItem;
    }

    private MediaItemViewHolder getThirdItem() {
        if (thirdItem == null) {
            View item = itemView.findViewById(R.id.favor_history_content_third);
            thirdItem = new MediaItemViewHolder(item);
        }
        return thirdItem;
    }

    public View getItemContainer(int index) {
        // For example, getItemContainer(1) returns the second slot's root view, and
        // getItemContainer(3) still returns the third.
        return index == 0 ? getFirstItem().getView() : 1 == index ? getSecondItem().getView() : getThirdItem().getView();
    }

    public ImageView getPosterView(int index) {
        return index == 0 ? getFirstItem().getPoster() : 1 == index ? getSecondItem().getPoster() : getThirdItem().getPoster();
    }

    public TextView getMediaNameView(int index) {
        return index == 0 ? getFirstItem().getMediaName() : 1 == index ? getSecondItem().getMediaName() : getThirdItem().getMediaName();
    }

    public TextView getMediaCiView(int index) {
        return index == 0 ? getFirstItem().getMediaCi() : 1 == index ? getSecondItem().getMediaCi() : getThirdItem().getMediaCi();
    }
}
