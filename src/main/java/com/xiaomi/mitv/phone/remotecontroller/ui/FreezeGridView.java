package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that can measure itself to the full height of all its rows instead of its given
 * height.
 */
public class FreezeGridView extends GridView {
	private boolean expanded = true;

	public FreezeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FreezeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/** Sets whether the GridView is expanded (stretch its height as much as the
	 * full height of grid items) or not. */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** The specification of method is same as {@link android.view.View#onMeasure(int,int)}. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isExpanded()) {
            // 536870911 is Integer.MAX_VALUE >> 2, so it fits in the MeasureSpec size bits without
            // disturbing the mode bits. With AT_MOST, the grid sizes itself to all of its rows.
            int expandSpec = MeasureSpec.makeMeasureSpec( 536870911 , MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action;
        action = event.getAction();
        return super.onTouchEvent(event);
    }
}
