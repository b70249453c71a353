/*
 * Draws a waveform of 60 stretched image bars whose heights follow a volume level. The constructor
 * builds 30 bars across the left half of the screen and 30 more after a gap, all at zero height;
 * setVolume then recomputes every height from the weight table plus random jitter and applies it
 * by view id.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

public class WaveFormView extends LinearLayout {
	int[] barWeights = {
			  1,2,4,3,2,3,2,3,6,4,
			  3,2,4,4,3,4,3,4,8,6,
			  4,6,5,6,12,9,7,4,8,6,
			  6,8,4,7,9,12,6,5,6,4,
			  6,8,4,3,4,3,4,4,2,3,
			  4,6,3,2,3,2,3,4,2,1
			};

	int[] barHeights = new int[60];
	int screenWidth;
	int screenHeight;
	
	public WaveFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int marginRight = 100;
		int marginLeft = 0;
		for (int i = 0; i < 60; i ++) {
			barHeights[i] = 0;
		}
		// The context must be an Activity, or this cast throws.
		Activity act = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The remainder of the integer division becomes the first bar's left margin; e.g. width
		// 1080 gives 490 / 30 = 16-pixel bars with 10 pixels left over.
		marginLeft = (screenWidth / 2 - 50) % 30;
		int _barWidth = (screenWidth / 2 - 50) / 30;
		for (int i = 0; i < 30; i++) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(_barWidth,
					barHeights[i]);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.setMargins(marginLeft, 0, 0, 0);
			// Only the first bar gets the leftover margin.
			marginLeft = 0;
			iv.setImageResource(DrawableIds.wave);
			iv.setId(i);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);// 将图片拉伸为imageview的尺寸
			addView(iv, lp);
		}
		for (int i = 30; i < 60; i++) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(_barWidth,
					barHeights[i]);
			lp.setMargins(marginRight, 0, 0, 0);
			// Only bar 30 gets the 100-pixel gap, which splits the two halves.
			marginRight = 0;
			lp.gravity = Gravity.CENTER_VERTICAL;
			iv.setImageResource(DrawableIds.wave);
			iv.setId(i);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);// 将图片拉伸为imageview的尺寸
			addView(iv, lp);
		}
		postInvalidate();
	}

	public void setVolume(int volume) {
		double factor = volume * 2;
		for (int i = 0; i < 60; i++) {
			// Weight 12, jitter 0 and volume 10 give 80 * 12 / 12 * 20 / 10 = 160 pixels.
			barHeights[i] = (int) ((80 * (barWeights[i] + Math.random() * 2) / 12) * factor / 10);
		}
		for (int i = 0; i < 60; i++) {
			// This relies on the ids 0 to 59 set in the constructor.
			ImageView v = (ImageView) findViewById(i);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.height = barHeights[i];
			v.setLayoutParams(lp);
		}
		postInvalidate();
	}
}
