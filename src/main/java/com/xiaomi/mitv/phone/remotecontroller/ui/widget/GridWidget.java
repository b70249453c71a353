/*
 * Builds a title above six single-line text cells, laid out in two rows of three inside an inner
 * layout, and fills the cells from token or string input. Token input is also kept in items. Each
 * cell's GridItemClickListener reads items at the cell's fixed position to report clicks to the
 * registered OnGridItemClickListener.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleResIds;
import com.xiaomi.mitv.socialtv.common.net.token.TokenSource;

import java.util.ArrayList;
import java.util.List;

public class GridWidget extends RelativeLayout {

	private TextView titleView;
	private TextView[] itemViews = new TextView[3 * 2];
	private Context context;
	private int textColorResId;
	
	
	List<TokenSource> items = new ArrayList<TokenSource>();

	private int columnCount = 3;

	OnGridItemClickListener onItemClickListener;

	public GridWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();

	}
	
	public GridWidget(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	private void initViews() {

		titleView = new TextView(getContext());
		// Id 1 lets the inner grid be placed BELOW the title; the first cell also gets id 1, but
		// it lives in a different parent.
		titleView.setId(1);
		titleView.setTextAppearance(this.context, StyleResIds.search_gridwidget_title_textstyle);
		this.addView(titleView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		RelativeLayout layout = new RelativeLayout(context);
		// The 1-pixel margins around each cell let this background show through as grid lines.
		layout.setBackgroundResource(ColorResources.grid_line);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 1);
		params.topMargin = (int) context.getResources().getDimension(
				DimensionIds.margin_30);
		this.addView(layout, params);
		TextView itemView;
		int item_wdith = (int) context.getResources().getDimension(
				DimensionIds.search_activity_gridview_unit_width);
		int item_height = (int) context.getResources().getDimension(
				DimensionIds.search_activity_gridview_unit_height);
		int itemId = 0;
		for (int i = 0; i < 6; ++i) {

			itemView = new TextView(context);
			itemViews[i] = itemView;
			// Cells get ids 1 to 6, so RIGHT_OF i anchors each cell to the one created just before
			// it; for example, cell 4 (id 5) sits right of id 4, which is cell 3.
			itemId = i + 1;
			itemView.setId(itemId);
			itemView.setSingleLine(true);
			itemView.setGravity(Gravity.CENTER);
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimension(
							DimensionIds.search_activity_watching_textsize));
			itemView.setBackgroundResource(DrawableIds.btn_gridwidget_item);

			LayoutParams itemParams = new LayoutParams(item_wdith, item_height);
			final int count = i;
			// Cell 3 starts the second row, so it is not chained to cell 2; it sits BELOW id 1,
			// the first cell, and cells 4 and 5 follow it to the right.
			if (count != 3) {
				itemParams.addRule(RIGHT_OF, i);
			}

			if (count >= 3) {
				// 2nd row
				itemParams.addRule(BELOW, 1);
				itemParams.bottomMargin = 1;
			}
			// Only the last cell of each row gets a right margin, which closes the right edge
			// line.
			if (count == 2 || count == 5) {
				itemParams.rightMargin = 1;
			}

			itemParams.topMargin = 1;
			itemParams.leftMargin = 1;
			layout.addView(itemView, itemParams);
			itemView.setOnClickListener(new GridItemClickListener(this, count));

		}

		TextView dummy = new TextView(context);
		LayoutParams gridParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// A zero-height, full-width view below id 4, the first cell of the second row.
		gridParams.addRule(BELOW, 2 * 2);
		layout.addView(dummy, gridParams);

	}

	public void setInput(List<TokenSource> tokens) {
		// Null or fewer than six tokens leave items and the cells unchanged; longer lists are kept
		// whole in items, but only the first six are shown.
		if (tokens == null || tokens.size() < 3 * 2) return;
		this.items.clear();
		this.items.addAll(tokens);

		TextView itemView;
		for (int i = 0; i < tokens.size() && i < 3 * 2; ++i) {
			TokenSource token = tokens.get(i);

			itemView = itemViews[i];
			// The color id is read on every call, so setTextColorResId has to come first.
			itemView.setTextColor(context.getResources().getColor(textColorResId));
			if (token != null)
				itemView.setText(token.getToken());
			else
				itemView.setText("");
		}

	}

	public void setInput(String[] suggestions) {
		List<String> data = new ArrayList<String>();

		for (String s : suggestions) {
			data.add(s);
		}
		// Any other length leaves the cells as they were; this path never updates items, so clicks
		// still report the last token list.
		if (suggestions.length == 6) {

			TextView itemView;
			for (int i = 0; i < 3 * 2; ++i) {
				itemView = itemViews[i];
				itemView.setTextColor(context.getResources().getColor(textColorResId));
				itemView.setText(suggestions[i]);
			}
		}

	}

	public void setOnItemClickListener(OnGridItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	
	public void setTextColorResId(int textColorResId){
		this.textColorResId = textColorResId;
	}
	
	public void setTitle(int titleResId){
		titleView.setText(titleResId);
	}
}
