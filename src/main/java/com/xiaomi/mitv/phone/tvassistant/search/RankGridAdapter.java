/*
 * Adapter that lays out a ranked string list in two columns, filling the left column top to bottom
 * first, then the right. Each cell gets a rank icon for the first ten ranks and is tagged with its
 * string, which RankItemClickListener reports when clicked.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.phone.tvassistant.R;

class RankGridAdapter extends ListBaseAdapter<String> {
	
	/**
	 * Icons for ranks one to ten; a cell for any rank past the tenth gets no icon set.
	 */
	private static final int[] rankIcons = { R.drawable.search_icon_no1,
		R.drawable.search_icon_no2,
		R.drawable.search_icon_no3,
		R.drawable.search_icon_no4,
		R.drawable.search_icon_no5,
		R.drawable.search_icon_no6,
		R.drawable.search_icon_no7,
		R.drawable.search_icon_no8,
		R.drawable.search_icon_no9,
		R.drawable.search_icon_no10,
	};
	
    public RankGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A fresh view is inflated on each call, so convertView is not reused.
    	View view = View.inflate(getContext(), R.layout.search_history_rank_item, null);
    	ImageView top = (ImageView) view.findViewById(R.id.rank_item_icon);
    	
    	// Hides the divider under the last row: with nine items, rows run 0 to 4 and (9 - 1) / 2
    	// is 4, so only position 8 matches.
    	if ((position / 2) == ((getCount() - 1) / 2)) {
    		view.findViewById(R.id.horizontal_line).setVisibility(View.INVISIBLE);
    	}
    	
    	// Odd positions form the right column, where the vertical line is removed.
    	if ((position % 2) == 1) {
    		view.findViewById(R.id.vertical_line).setVisibility(View.GONE);
    	}

    	// Two columns: the left one holds the first half of the ranks, the right one the second half
    	int icon = 0;
    	if ((position % 2) == 1) {
    		// Example with ten items: position 3 maps to 5 + 1 = 6, the seventh rank.
    		icon = ((getCount() + 1) / 2) + (position / 2);
    	} else {
    		icon = (position / 2);
    	}
    	
    	if (icon < rankIcons.length) {
    		top.setImageResource(rankIcons[icon]);
    	}
    	
    	((TextView)view.findViewById(R.id.rank_item_title)).setText((String) getItem(icon));
    	
    	// The title and the tag both use the rank index, not the grid position.
    	view.setTag(getItem(icon));
    	
    	return view;
    }
}
