/*
 * A loading indicator made of one image view, with an inner drawable over an outer background,
 * which the whole view spins with a rotate animation while shown. Showing makes the view visible
 * and starts the animation, and hiding makes it invisible and clears the animation.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.assistantcommon.R;

public class RCLoadingViewV2 extends LoadingBaseView {
	private ImageView spinner;
	
	public RCLoadingViewV2(Context context) {
		super(context);
		initViews(context);
	}

	public RCLoadingViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	@Override
	public void hideLoading() {
		// INVISIBLE keeps the indicator's layout space. clearAnimation stops the rotation started
		// by showLoading.
		setVisibility(View.INVISIBLE);
		clearAnimation();
	}

	@Override
	public void showLoading() {
		setVisibility(View.VISIBLE);
		// The animation is loaded fresh on each call and runs on this view, so the spinner rotates
		// along with any other children.
		startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate));
	}

	/**
	 * Has the same effect as hideLoading.
	 */
	public void hideView() {
		setVisibility(View.INVISIBLE);
		clearAnimation();		
	}

	protected void initViews(Context context) {
		spinner = new ImageView(getContext());
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(spinner, imageViewParams);
		spinner.setImageResource(R.drawable.loading_inner);
		spinner.setBackgroundResource(R.drawable.loading_outer);
	}

	public void showAnimated() {
		setVisibility(View.VISIBLE);
		startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate));
	}

	/**
	 * Shows the spinner the same way showAnimated does.
	 */
	public void showWithMessage(String msg) {
		showAnimated();
	}
	
}
