/*
 * Draws an on/off switch from four bitmaps decoded at construction: a background and a thumb for
 * each state. Every constructor calls initView, which measures the widths, computes the thumb's
 * travel and attaches a SwitchTouchListener given this view. onDraw picks the bitmaps by checked
 * and places the thumb.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.R;

public class SwitchView extends View{
	float onImageWidth;
	float offImageWidth;
	private Bitmap onThumbBitmap;
	private Bitmap offThumbBitmap;
	private Bitmap onBgBitmap;
	private Bitmap offBgBitmap;
	private Paint paint;
	OnSwitchChangeListener stateListener;
	boolean touching = false;
	/**
	 * Starts true, so a new switch draws as on until setChecked(false) is called.
	 */
	boolean checked = true;
	float maxThumbX = 0f;
	float touchDownX = 0f;
	boolean dragging = false;
	float thumbX = 0f;
	boolean enabled = true;
	
	public SwitchView(Context context){
		super(context);
		initView();
	}
	
	public SwitchView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	
	public SwitchView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){	
		onBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_switch_bg_on);
		offBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_switch_bg_off);
		onThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_switch_on);
		offThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_switch_off);
		onImageWidth = onBgBitmap.getWidth();
		offImageWidth = offThumbBitmap.getWidth();
		paint = new Paint();
		// Thumb travel: on-background width minus off-thumb width, e.g. 100 minus 40 gives 60.
		maxThumbX = onImageWidth - offImageWidth;
		setOnTouchListener(new SwitchTouchListener(this));
	}
	
	public final void setStateListener(OnSwitchChangeListener listener) {
		stateListener = listener;
	}
	
	public final void setChecked(boolean isChecked){
		// Redraws only on a real change; stateListener is not called here.
		if(isChecked != checked){
			checked = isChecked;
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		// While dragging, the thumb sits at thumbX rather than at an end.
		if(dragging){
			if(checked){
				canvas.drawBitmap(onBgBitmap, 0f, 0f, paint);
				canvas.drawBitmap(onThumbBitmap, thumbX, 0f, paint);
			}else{
				canvas.drawBitmap(offBgBitmap, 0f, 0f, paint);
				canvas.drawBitmap(offThumbBitmap, thumbX, 0f, paint);
			}
		}else if(checked){
			canvas.drawBitmap(onBgBitmap, 0f, 0f, paint);
			// The right end, the same value as maxThumbX, e.g. 60.
			canvas.drawBitmap(onThumbBitmap, onImageWidth - offImageWidth, 0f, paint);
		}else{
			canvas.drawBitmap(offBgBitmap, 0f, 0f, paint);
			canvas.drawBitmap(offThumbBitmap, 0f, 0f, paint);
		}
		super.onDraw(canvas);
	}
	
}
