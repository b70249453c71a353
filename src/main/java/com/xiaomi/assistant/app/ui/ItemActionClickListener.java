/*
 * Forwards a click on a row's status button to the activity's onItemAction, passing the whole row
 * view given at construction rather than the clicked button.
 */
package com.xiaomi.assistant.app.ui;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener{
	final View view;
	final AppListAdapter adapter;
	
	ItemActionClickListener(AppListAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}
	@Override
	public void onClick(View v) {
		adapter.activity.onItemAction(view);
	}
}
