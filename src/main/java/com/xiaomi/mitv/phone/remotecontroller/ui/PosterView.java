/*
 * Builds a poster card in code: a fixed-size image from dimension resources, a single-line centred
 * name under it, and a rating bar under the name. The RelativeLayout rules link the three children
 * through the ids 1 and 2 given to the image and the name, so those ids must match the BELOW
 * rules. Callers fill the card through the setters, and can use the exposed width and height to
 * size bitmaps to the image slot.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

public class PosterView extends RelativeLayout {
	/**
	 * Read once from resources in setupViews. Changing these fields later does not resize the
	 * image view.
	 */
	public int imageViewHeight;
	public int imageViewWidth;
	private ImageView imageView;
	private TextView nameView;
	private RatingBar ratingBar;


	public PosterView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setupViews();
	}

	private void setupViews() {

		imageViewWidth = (int) (getResources().getDimension(R.dimen.poster_window_imageview_width));
		imageViewHeight = (int) (getResources().getDimension(R.dimen.poster_window_imageview_height));

		imageView = new ImageView(getContext());
		// This id lets the name view be placed under the image through the BELOW rule with id 1.
		imageView.setId(1);
		// FIT_XY stretches any bitmap to exactly the width-by-height slot and ignores its aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
		addView(imageView, imageViewParams);

		nameView = new TextView(getContext());
		nameView.setTextColor(getContext().getResources().getColor(
				android.R.color.black));
		nameView.setId(2);
		nameView.setSingleLine(true);
		nameView.setTextAppearance(getContext(),
				R.style.poster_window_media_name_textstyle);
		nameView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		// The name is as wide as the image, so a long name is cut with an ellipsis at the end to
		// fit under the poster.
		RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(
				imageViewWidth,
				LayoutParams.WRAP_CONTENT);
		nameLp.topMargin = (int) getResources().getDimension(R.dimen.margin_36);
		nameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		nameLp.addRule(RelativeLayout.BELOW, 1);
		addView(nameView, nameLp);

		// The bar is inflated without a parent, so its layout's root params are dropped and the
		// rlp params below apply instead.
		ratingBar = (RatingBar) LayoutInflater.from(getContext()).inflate(R.layout.rating_bar, null);

		LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.addRule(RelativeLayout.BELOW, 2);
		rlp.topMargin = (int) (getResources().getDimension(R.dimen.margin_24));

		addView(ratingBar, rlp);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public int getImageViewHeight() {
		return imageViewHeight;
	}

	public int getImageViewWidth() {
		return imageViewWidth;
	}

	public RatingBar getRatingBar() {
		return ratingBar;
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	/**
	 * The value is halved before display, so passing 8 shows a rating of 4.
	 */
	public void setRating(float f) {
		ratingBar.setRating(f / 2);
	}

	public void setText(String name) {
		nameView.setText(name);
	}

	public void setText(CharSequence text) {
		nameView.setText(text);
	}
}
