/*
 * Item click wrapper that forwards the clicked view to a plain click listener, then reports a
 * SearchRank statistic carrying the view's tag, the string RankGridAdapter set.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

final class RankItemClickListener implements AdapterView.OnItemClickListener {
	final View.OnClickListener listener;
	
	RankItemClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listener.onClick(view);
		StatisticManager.getInstance(
				parent.getContext()).reportClick(
				"SearchRank", (String) view.getTag());
	}
}
