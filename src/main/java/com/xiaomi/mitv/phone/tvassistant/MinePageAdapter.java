/*
 * Shows a flat list of MinePageItem entries as list rows holding two cells each. createItemView
 * builds a row as a RelativeLayout with two inflated cells, one aligned left and one right, and
 * stores their two holders as the row's tag. getView reads that tag from new and recycled rows
 * alike and binds items position*2 and position*2+1 into the two cells. Cells past the end of the
 * list are hidden.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class MinePageAdapter extends BaseAdapter {
  final MineActivity activity;
  private Context context;
  /**
   * Filled from the raw ArrayList the constructor takes, so every element must be a MinePageItem
   * or getView fails on the cast.
   */
  private ArrayList<MinePageItem> items;
  private final int itemWidth;
  private final int itemHeight;

  public MinePageAdapter(MineActivity activity, Context context,
      ArrayList items) {
    this.activity = activity;
    this.context = context;
    this.items = items;
    // The dimension is truncated to whole pixels; both cells share this fixed size.
    itemWidth = (int) context.getResources().getDimension(
        R.dimen.mine_page_item_width);
    itemHeight = (int) context.getResources().getDimension(
        R.dimen.mine_page_item_height);
  }

  private View createItemView(Context context) {
    // Index 0 is the left cell and index 1 the right cell; getView uses the same order.
    final MinePageItemHolder[] holders = new MinePageItemHolder[2];
    holders[0] = new MinePageItemHolder(this);
    holders[0].root = View.inflate(context, R.layout.mine_page_item, null);
    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
        itemWidth, itemHeight);
    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    holders[1] = new MinePageItemHolder(this);
    holders[1].root = View.inflate(context, R.layout.mine_page_item, null);
    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itemWidth,
        itemHeight);
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    for (int i = 0; i < 2; i++) {
      holders[i].iconView = (ImageView) holders[i].root
          .findViewById(R.id.item_imageview);
      holders[i].nameView = (TextView) holders[i].root
          .findViewById(R.id.item_textview);
      holders[i].hintView = (ImageView) holders[i].root
          .findViewById(R.id.hint_red_point);
    }

    RelativeLayout root = new RelativeLayout(context);
    root.addView(holders[0].root, layoutParams1);
    root.addView(holders[1].root, layoutParams2);
    // getView depends on this tag to find the cells when a row is recycled.
    root.setTag(holders);
    return root;
  }

  // Each row shows two items.
  @Override
  public int getCount() {
    // Rounds up: 5 items give (5+1)/2 = 3 rows, with one cell in the last row; 4 give 2; an empty
    // list gives 0.
    return (items.size() + 1) / 2;
  }

  @Override
  public Object getItem(int position) {
    // There is no per-row item; clicks are handled by the listener set on each cell.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return (long) position;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    MinePageItemHolder[] holders;
    if (view == null) {
      view = createItemView(context);
      holders = (MinePageItemHolder[]) view.getTag();
    } else {
      holders = (MinePageItemHolder[]) view.getTag();
    }

    int size = items.size();
    for (int i = 0; i < 2; i++) {
      // Example: position 2 binds items 4 and 5; with size 5 the right cell is hidden.
      int j = position * 2 + i;
      if (j < size) {
        MinePageItem mapItem = items.get(j);
        holders[i].iconView.setImageResource(mapItem.iconRes);
        holders[i].nameView.setText(mapItem.text);
        // The listener, icon, text and visibility are all rebound every time, so a recycled row
        // keeps nothing from the position it showed before.
        holders[i].root.setOnClickListener(mapItem.clickListener);
        holders[i].root.setVisibility(View.VISIBLE);
        if(mapItem.showHint)
          holders[i].hintView.setVisibility(View.VISIBLE);
        else
          holders[i].hintView.setVisibility(View.INVISIBLE);
      } else {
        // INVISIBLE rather than GONE keeps the empty cell's space in the row.
        holders[i].root.setVisibility(View.INVISIBLE);
      }
    }
    return view;
  }
}
