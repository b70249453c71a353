/*
 * Callback that lets an AlphabetFastIndexer hand off drawing a position within given canvas
 * bounds.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract interface DrawCallback {

	public abstract void draw(AlphabetFastIndexer indexer, Canvas canvas, Rect bounds, 
			int position, int loc);
}
