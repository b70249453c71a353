/*
 * Adapter listing BlockItems as DiamondBigGridItemView cells. convert() binds each item, routes
 * its clicks to the tracker as click(position) and, when selectable, reports the position as
 * exposed. The tracker and the selectable flag are set from outside through the two setters.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;

import app.homepage.feed.DiamondBigGridItem;

public class DiamondBigGridAdapter extends BaseQuickAdapter<BlockItem, BaseViewHolder> {

  private boolean selectable;
  private ExposeTracker clickListener;

  public DiamondBigGridAdapter() {
    // No initial list is passed, so items are supplied after construction.
    super(null);
  }

  @Override
  public int getItemViewType(int position) {
    // Every position reports type 0, so each holder comes from onCreateDefViewHolder.
    return 0;
  }

  @Override
  protected BaseViewHolder onCreateDefViewHolder(final ViewGroup parent, final int viewType) {
    return new BaseViewHolder(new DiamondBigGridItemView(parent.getContext()));
  }

  private void onItemClick(int position, final View view) {
    if (clickListener != null) {
      clickListener.click(position);
    }
  }

  @Override
  protected void convert(final BaseViewHolder holder, final BlockItem item) {
    final View itemView = holder.itemView;
    if (itemView instanceof DiamondBigGridItemView) {
      final DiamondBigGridItemView gridItemView = (DiamondBigGridItemView) itemView;
      gridItemView.setData(item);
      // The position is captured at bind time, and the click lambda keeps that value until the
      // cell is bound again.
      final int position = holder.getAdapterPosition();
      gridItemView.setClickCallback(view -> onItemClick(position, view));
      // Exposure is reported on every bind, so a position that is bound again is reported again.
      if (selectable && clickListener != null) {
        clickListener.expose(position);
      }
    }
  }

  public void setSelectable(final boolean selectable) {
    this.selectable = selectable;
  }

  /**
   * The argument is stored as an ExposeTracker, which DiamondBigGridItem must therefore implement.
   */
  public void setClickListener(final DiamondBigGridItem clickListener) {
    this.clickListener = clickListener;
  }
}
