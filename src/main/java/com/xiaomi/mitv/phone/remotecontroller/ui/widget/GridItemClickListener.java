/*
 * Forwards a click on one grid cell to the widget's listener, if one is set, with the cell's fixed
 * position and the token stored there.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.widget;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {

	final GridWidget widget;
	final int position;

	GridItemClickListener(GridWidget widget, int pos) {
		this.widget = widget;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {

		if (widget.onItemClickListener != null) {
			widget.onItemClickListener.onItemClick(position, widget.items.get(position));
		}
	}

}
