/*
 * Draws a rounded bar that fills from the left in proportion to progress out of a maximum, with a
 * centred title and an optional subtitle on top. Colours, sizes, texts, radius and the maximum
 * come from styled attributes at construction, with defaults, and most can be changed later
 * through setters that redraw. onLayout sizes the drawing bounds to the view. onDraw composites
 * fill, background and border in an offscreen layer and then draws the text, and touch events swap
 * the background colour while the view is pressed.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.R;

public class ProgressTextView extends View {
	public enum RoundType {
		FULL,
		LEFT,
		MID,
		RIGHT
	}
	/**
	 * Either may be null. A blank title suppresses all text, and a blank subtitle leaves a single
	 * centred title line.
	 */
	private String title, subTitle;
	private float progress;
	private float radius;
	private RectF bounds;
	private RectF innerBounds;
	private Paint progressPaint,backgroundPaint,titlePaint,subTitlePaint,clearPaint,whitePaint,borderPaint;
	/**
	 * backgroundColor keeps the resting colour so the background can return to it after a press
	 * ends.
	 */
	private int backgroundColor,maxValue,focusColor,borderWidth;
	private float progressWidth;
	private RoundType roundType = RoundType.FULL;

	private void drawTexts(Canvas canvas){
		drawTitleAndSubTitle(canvas,titlePaint,subTitlePaint);
	}
	/**
	 * Centres the text block vertically. With only a title, the baseline is H - (H - h1) / 2 -
	 * bottom: for H 100, h1 40 and bottom 8 it is 62, so the 40-pixel line spans 30 to 70. With
	 * both texts, the block of height h1 + h2 is centred with the title above the subtitle. Each
	 * baseline sits its own descent above the bottom of its line box. The x position is half the
	 * width because the paints use centre alignment.
	 */
	private void drawTitleAndSubTitle(Canvas canvas,Paint titlePaint,Paint subTitlePaint){
		if (title == null || title.trim().isEmpty()){
			return;
		}
		Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
		float h1 = fontMetrics.bottom - fontMetrics.top;
		if (subTitle == null || subTitle.trim().isEmpty()){
			float y = getHeight() - ((getHeight() - h1) / 2) - fontMetrics.bottom;
			canvas.drawText(title,getWidth() / 2,y,titlePaint);
			return;
		}
		Paint.FontMetrics fontMetrics2 = subTitlePaint.getFontMetrics();
		float h2 = fontMetrics2.bottom - fontMetrics2.top;
		// getHeight() / 2 is integer division, so odd heights round down by half a pixel.
		float y = (getHeight() / 2) + (h1 + h2) / 2 - fontMetrics2.bottom;
		float y2 = (getHeight() / 2) + (h1 - h2) / 2 - fontMetrics.bottom;
		canvas.drawText(title,getWidth() / 2,y2,titlePaint);
		canvas.drawText(subTitle,getWidth() / 2,y,subTitlePaint);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		// defStyleAttr is not passed here, so values come from the attribute set or the fallbacks
		// below.
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ProgressTextView);
		maxValue = ta.getInt(R.styleable.ProgressTextView_max_value,10);
		radius = ta.getDimension(R.styleable.ProgressTextView_radius,0);
		int viewBackgroundColor = ta.getColor(R.styleable.ProgressTextView_progress_color,Color.parseColor("#50bc72"));
		backgroundColor = ta.getColor(R.styleable.ProgressTextView_background_color,Color.parseColor("#787878"));
		int titleSize = (int) ta.getDimension(R.styleable.ProgressTextView_title_size, getResources().getDimension(R.dimen.text_size_30px));
		int subTitleSize = (int) ta.getDimension(R.styleable.ProgressTextView_subtitle_size,getResources().getDimension(R.dimen.text_size_30px));
		int titleColor = ta.getColor(R.styleable.ProgressTextView_title_color,Color.BLACK);
		int subTitleColor = ta.getColor(R.styleable.ProgressTextView_subtitle_color,Color.GRAY);
		int borderColor = ta.getColor(R.styleable.ProgressTextView_border_color,getResources().getColor(R.color.button_border_color_black));
		focusColor = ta.getColor(R.styleable.ProgressTextView_focus_color,Color.YELLOW);
		borderWidth = (int) ta.getDimension(R.styleable.ProgressTextView_border_width,0);
		title = ta.getString(R.styleable.ProgressTextView_progress_title);
		subTitle = ta.getString(R.styleable.ProgressTextView_progress_subtitle);
		// All values are copied out before the TypedArray is recycled, because it must not be read
		// afterwards.
		ta.recycle();
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The view has no size yet at construction, so this rect is empty until onLayout resets
		// it.
		bounds = new RectF(0,0,getWidth(),getHeight());
		innerBounds = new RectF(0,0,0,0);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		// DST_OVER draws behind pixels already in the layer, so the background shows only where
		// the progress fill was cleared.
		backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		progressPaint = new Paint();
		progressPaint.setColor(viewBackgroundColor);
		progressPaint.setXfermode(null);
		progressPaint.setAntiAlias(true);
		clearPaint = new Paint();
		// CLEAR erases to transparent whatever the colour, which leaves the area right of the
		// progress open for the background draw.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setColor(Color.parseColor("#ffffff"));
		clearPaint.setAntiAlias(true);

		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setTextSize(titleSize);
		whitePaint.setTextAlign(Paint.Align.CENTER);
		whitePaint.setStyle(Paint.Style.FILL);

		titlePaint = new Paint();
		titlePaint.setColor(titleColor);
		titlePaint.setTextSize(titleSize);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setStyle(Paint.Style.FILL);

		subTitlePaint = new Paint();
		subTitlePaint.setColor(subTitleColor);
		subTitlePaint.setTextSize(subTitleSize);
		subTitlePaint.setTextAlign(Paint.Align.CENTER);
		subTitlePaint.setStyle(Paint.Style.FILL);
		progress = 0;
		progressWidth = 0;
	}

	public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context,attrs,defStyleAttr);
	}

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initAttributes(context,attrs,0);

	}

	public float getRadius() {
		return radius;
	}

	public String getTitle() {
		return title;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed each frame from the current width. Progress 3 of max 10 on a 200-pixel view
		// fills 60 pixels, and progress above the maximum fills the whole width.
		progressWidth = ((progress / (float) maxValue) * ((float) getWidth()));
		// The layer keeps CLEAR and DST_OVER acting on this bar alone and not on what the parent
		// already drew on the canvas.
		canvas.saveLayer(bounds,null,Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(bounds,radius,radius,progressPaint);
		// clear the part of the progress fill beyond the current progress
		canvas.drawRect(progressWidth,0,getWidth(),getHeight(),clearPaint);

		canvas.drawRoundRect(bounds,radius,radius,backgroundPaint);
		// The border is drawn last inside the layer, so it sits on top of both the fill and the
		// background.
		canvas.drawRoundRect(bounds, radius, radius, borderPaint);
		canvas.restore();

		// Text is drawn after restore, outside the layer, so the blend modes do not affect it.
		drawTexts(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Keeps the bounds matched to the view's size, which onDraw relies on.
		bounds.set(0,0,getWidth(),getHeight());
		innerBounds.set(0,0,getWidth(),getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the background colour changes while pressed. The super call still handles clicks.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backgroundPaint.setColor(focusColor);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			backgroundPaint.setColor(backgroundColor);
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	public void setBgColor(int color) {
		// The colour is also stored so that releasing a press restores this colour and not the old
		// one.
		backgroundColor = color;
		backgroundPaint.setColor(color);
		invalidate();
	}

	/**
	 * This setter does not redraw, so the new maximum shows on the next redraw, such as after
	 * setProgress.
	 */
	public void setMax(int max) {
		maxValue = max;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		invalidate();
	}

	public void setSubTitleColor(int color) {
		subTitlePaint.setColor(color);
		invalidate();
	}

	public void setSubTitleSize(int size) {
		subTitlePaint.setTextSize(size);
		invalidate();
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public void setTitleColor(int color) {
		titlePaint.setColor(color);
		invalidate();
	}

	public void setTitleSize(int size) {
		titlePaint.setTextSize(size);
		invalidate();
	}

	public void setType(RoundType roundType){
		this.roundType = roundType;
	}

	public void setSubTitle(int resId) {
		subTitle = getResources().getString(resId);
		invalidate();
	}

	public void setTitle(int resId) {
		title = getResources().getString(resId);
		invalidate();
	}
}
