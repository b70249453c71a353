/*
 * Comment list view. Once a list view is attached, it binds a new comment adapter to that list and
 * adds the list as a child that fills the whole layout.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;

public class AppCommentView extends AppBaseView {
	private AppCommentAdapter adapter;
	private ListViewEx listView;

	public AppCommentView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public AppCommentView(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
	}

	@Override
	public final void onListViewAttached(ListViewEx listViewEx) {
		super.onListViewAttached(listViewEx);
		listView = getListView();
		// If getListView returns null, no adapter is made and nothing is added.
		if (listView != null) {
			adapter = new AppCommentAdapter(this, getContext());
			listView.setAdapter(adapter);
			// -1 is MATCH_PARENT, so the list fills both dimensions.
			RelativeLayout.LayoutParams bounds = new RelativeLayout.LayoutParams(
					-1, -1);
			addView(listView, bounds);
		}
	}
}
