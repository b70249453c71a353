package com.xiaomi.mitv.phone.remotecontroller.ui.widget;

import android.view.View;

/**
 * Bound to one cell. The index, 0 to 5, is both the cell's position and its position in
 * grid.items.
 */
final class CellClickListener implements View.OnClickListener {
	
	final GridWidget grid;
	
	private final int index;
	
	CellClickListener(GridWidget grid, int index){
		this.grid = grid;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		if(grid.itemListener != null){
			// the listener declares no callback, so only the item lookup is left
			grid.items.get(index);
		}	
	}

}
