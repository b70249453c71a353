/*
 * Draws its own look for the base number picker wheel. The centered row is shown at full size in
 * the foreground color, and rows farther away shrink toward a minimum size and fade into the
 * background color. An optional label sits beside the center row. Each constructor runs
 * initAttributes, which scales sizes by density, takes row colors from overridable resource-id
 * getters, reads the XML attributes, hides the inline edit text, and installs a sound listener and
 * a scroll delegate that forward to listeners set later. Single-step changes are reported to a
 * separate listener, and range, value or position changes re-measure the text and the padding.
 */
package mitv.miui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.xiaomi.mitv.phone.remotecontroller.common.AttrResources;
import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

import mitv.android.widget.Formatter;
import mitv.android.widget.OnScrollListener;
import mitv.android.widget.OnValueChangeListener;

/**
 * 数字选择器。
 *
 */
public class NumberPickerV2 extends mitv.android.widget.NumberPicker {

	/** 最小文字大小。 */
	private int minTextSize		= 14;
	
	/** 当前文字大小。 */
	private int textSize		= 25;
	
	/** 单位文字大小。 */
	private int labelTextSize	= 10;
	
	/** 默认背景色。 */
	private int bgTextColor = 0x7f000000;
	
	/** 默认前景色。 */
	private int fgTextColor = 0xfffb6003;
	
	/** 默认label颜色。 */
	private int labelColor = 0xfffb6003;
	
	/** 默认文字绘制模式。 */
	private Paint textPaint, labelPaint;
	
	/** 默认文字基准线。 */
	private float textAscent;
	
	/** 音效监听器。 */
	private NumberPickerV2SoundListener soundListener;

    /** Proxy delegate for scroll state listener. */
    private NumberPickerV2ScrollDelegate scrollDelegate;

	/** Number formatter. */
	private Formatter formatter;
	
	/** Registered value by one listener. */
	private ValueByOneListener valueByOneListener;
	
	/** Maximum text measure width. */
	private float maxTextWidth;
	
	/** 位置状态（首，中，尾，单） */
	private int positionState;
	
	/** 标签文字。 */
	private CharSequence label;
	
	/** Selector wheel item count. */
	private int selectorWheelItemCount = 5;
	
	/** Scroll range. */
	private int scrollRange = 520;
	
	/** Scroll step. */
	private int scrollStep = 104;
	
	private int topDividerTop;
	
	private int bottomDividerBottom;

	/**
	 * Height of one wheel row, copied in onLayout. onDraw divides each row's distance from center
	 * by it, and it stays zero until the first layout that passes the baseline check.
	 */
	private int selectorElementHeight;
	
	/**
	 * Offset of the first row at rest, copied in onLayout. onDraw adds two row heights to it to
	 * find the centered row.
	 */
	private int initialScrollOffset;
	
	/**
	 * Pixel widths of the divider drawables, or zero when a drawable is null. They are set in
	 * setPositionState and used for the padding, the text center and the bounds.
	 */
	private int leftWidth, rightWidth;
	
	/**
	 * onDraw skips each of these drawables that is null.
	 */
	private Drawable backgroundDrawable, leftDrawable, rightDrawable, highlightDrawable, virtualButton;
	
	/**
	 * The base picker's inline edit text. It is kept invisible and scaled to zero width, and here
	 * it serves for its padding and its layout baseline.
	 */
	private EditText editText;
	
	/** Attribute IDs. */
	private final int[] attributeIds = new int[] {
		android.R.attr.textSize,
		android.R.attr.text,
		AttrResources.state_first,
		AttrResources.state_last,
		AttrResources.state_middle,
		AttrResources.state_single,
	};
	
	/**
	 * Codes for setPositionState. First, last and middle choose the side dividers. Single keeps
	 * the current drawables. Any other code, such as 4 or 5, clears both.
	 */
	private final int positionFirst = 0;
	private final int positionLast = 1;
	private final int positionSingle = 2;
	private final int positionMiddle = 3;
	private final int positionFirstLast = 4;
	private final int positionNone = 5;
	
	/**
	 * Class constructor.
	 * 
	 * @param context			The context.
	 */
	public NumberPickerV2(Context context) {
		super(context);
		// With no attribute set, the label stays empty and the position defaults to single.
		initAttributes(null);
	}
	
	/**
	 * Class constructor.
	 * 
	 * @param context			The context.
	 * @param attrs				The attributes set.
	 */
	public NumberPickerV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must follow super, because it calls base-class methods such as getEditText and
		// initSelectorWheel on the constructed picker.
		initAttributes(attrs);
	}
	
	/**
	 * Class constructor.
	 * 
	 * @param context			The context.
	 * @param attrs				The attributes set.
	 * @param defStyle			The default style.
	 */
	public NumberPickerV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}
	
	private float interpolate(float fraction, int begin, int end) {
		// Linear blend from begin at fraction 0 to end at fraction 1, clamped to end at or above
		// 1. For example, begin 25, end 14 and fraction 0.5 give 19.5.
		return fraction >= 1 ? (float)end : (end - begin) * fraction + begin;
	}

	/**
	 * Gets maximum text measure width.
	 * 
	 * @param displays The text to display.
	 * @param maxValue The max value.
	 * @param minValue The min value.
	 * @param isMaxValueSet True if max value is set.
	 * @param isMinValueSet True if min value is set.
	 * @return Maximum text measure width.
	 */
	private float measureMaxTextWidth(String[] displays, int maxValue, int minValue, boolean isMaxValueSet, boolean isMinValueSet) {
		float result = -1;
		String[] data = displays != null ? displays : getDisplayedValues();
		int min = isMinValueSet ? minValue : getMinValue();
		int max = isMaxValueSet ? maxValue : getMaxValue();
		
		// Works on a copy reset to the full text size, because onDraw leaves textPaint at the size
		// of the last row it drew.
		Paint paint = new Paint(textPaint);
		paint.setTextSize(this.textSize);
		
		// Without display strings, every digit is treated as wide as the widest of 0 to 9, times
		// the length of the formatted max. For max 100 and no formatter, that is three digit
		// widths, truncated to whole pixels.
		if (data == null) {
			float maxWidth = 0;
			for (int i=0; i<=9; i++) {
				final float width = paint.measureText(String.valueOf(i));
				if (width > maxWidth) {
					maxWidth = width;
				}
			}
			
			maxWidth *= formatValue(max).length();
			result = (int)maxWidth;
		} else {
			// With display strings, the widest measured entry wins. An empty array leaves the
			// result at -1.
			int num = data.length;
			float maxWidth = -1;
			for (int i=0; i<num; i++) {
				final float width = paint.measureText(data[i]);
				if (width > maxWidth) {
					maxWidth = width;
				}
			}
			result = maxWidth;
		}
		
		return result;
	}
	
	/**
	 * Blends alpha according to percent.
	 * 
	 * @param percent The percentage.
	 * @param color The source color.
	 * @param isFadeOut True if the color is fading out.
	 */
	private int blendAlpha(float percent, int color, boolean isFadeOut)
	{
		// At or past one full step the color is returned unchanged. Otherwise fade-in scales the
		// alpha by percent and fade-out by 1 - percent, keeping the RGB bits. For alpha 127 and
		// percent 0.5, both give 63.
		if (percent >= 1.0f) {
			return color;
		}
		int alpha = isFadeOut ?
				(int)(Color.alpha(color) - percent * Color.alpha(color)):
				(int)(percent * Color.alpha(color));
						
		return ((alpha << 24) | (color & 0x00ffffff));
	}
	
	/**
	 * Formats the value using the formatter.
	 * 
	 * @param value The value to be formatted.
	 * @return The formatted value.
	 */
	private String formatValue(int value) {
		// Falls back to the plain decimal string until setFormatter supplies a formatter.
		return formatter != null ? formatter.format(value) : String.valueOf(value);
	}
	
	@Override
	protected void onValueChangedByOne(boolean increment) {
		// Called by the base class for single-step changes. It passes the direction to the
		// registered listener, if there is one.
		if(valueByOneListener != null){
			valueByOneListener.onValueByOne(increment);
		}
	}

	/**
	 * Gets background unselected text color resource id.
	 * Default is white with 50% opacity.
	 * 
	 * @return The resource id.
	 */
	protected int getBgTextColorResId() {
		// Read only once, by initAttributes during construction. An override runs before subclass
		// field initializers, so it must not rely on subclass fields.
		return ColorResources.white_50_percent;
	}
	
	/**
	 * Gets foreground selected text color resource id.
	 * Default is white.
	 * 
	 * @return The resource id.
	 */
	protected int getFgTextColorResId() {
		// Read once during construction, like the background getter, so later changes to what it
		// returns do not affect a built picker.
		return ColorResources.white;
	}
	
	/**
	 * Gets item count in the selector wheel.
	 * Default is 5.
	 * 
	 * @return The item count.
	 */
	private int getSelectorWheelItemCount() {
		// initAttributes copies this count into selectorWheelItemCount before the wheel is set up.
		return 5;
	}
	
	/**
	 * Initialize attributes.
	 * 
	 * @param attrs
	 *            The attributes set.
	 */
	private void initAttributes(AttributeSet attrs) {
		// Set first, because initSelectorWheel and the center-row math in onDraw read it.
		selectorWheelItemCount = getSelectorWheelItemCount();
		
		Resources res = getContext().getResources();
		
		// scale according to DPI.
		float sizeRatio = res.getDisplayMetrics().density;
		// The compound assignments truncate to int, so at density 1.5 a text size of 25 becomes
		// 37.
		if (sizeRatio != 1.0f) {
			minTextSize		*= sizeRatio;
			textSize		*= sizeRatio;
			labelTextSize	*= sizeRatio;
		}
		
		// Resolved through the overridable getters, so a subclass can recolor the rows without
		// touching this method.
		int bgColorResId = getBgTextColorResId();
		int fgColorResId = getFgTextColorResId();
		
		// Each instance loads its own colors.
		bgTextColor = res.getColor(bgColorResId);
		fgTextColor = res.getColor(fgColorResId);
		labelColor  = res.getColor(ColorResources.v5_number_picker_text_label);

        // Must be created before the call below, since the override compares against this field.
        // Only this exact object reaches the base class, and later listeners become its delegate.
        soundListener = new NumberPickerV2SoundListener(this);
        setOnValueChangedListener(soundListener);
		
        // Scroll events follow the same pattern, and later listeners run after the delegate's idle
        // handling.
        scrollDelegate = new NumberPickerV2ScrollDelegate(this);
        setOnScrollListener(scrollDelegate);
        
		// Stays single when there are no attributes or none of the state flags is set.
		int position = positionSingle;
		
		TypedArray a = null;
		if (attrs != null) {
			// The TypedArray indices follow attributeIds: 0 is the text size, 1 the label text,
			// and 2 to 5 the first, last, middle and single flags.
			a = getContext().obtainStyledAttributes(attrs, attributeIds, 0, 0);
			label     = a.getText(1);
			// An XML text size replaces the density-scaled default, since getDimensionPixelSize
			// already returns pixels.
			textSize  = a.getDimensionPixelSize(0, textSize);
			
			boolean isFirst = a.getBoolean(2, false);
			boolean isLast = a.getBoolean(3, false);
			boolean isMiddle = a.getBoolean(4, false);
			boolean isSingle = a.getBoolean(5, false);
			
			// When several flags are set, single wins, then first, then last, then middle.
			if (isSingle) {
				position = positionSingle;
			} else if (isFirst) {
				position = positionFirst;
			} else if (isLast) {
				position = positionLast;
			} else if (isMiddle) {
				position = positionMiddle;
			}
			a.recycle();
		}

		highlightDrawable = null;
		// Sets up the base wheel with 5 rows, a range of 520 and a step of 104. The range is five
		// steps of 104.
		this.initSelectorWheel(selectorWheelItemCount, scrollRange, scrollStep, false);
		
		// The base wheel paint takes the final text size, after any XML override.
		getSelectorWheelPaint().setTextSize(textSize);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
		textPaint.setColor(fgTextColor);
		textPaint.setTextSize(textSize);
		
		// Measured at the full text size. The ascent is negative and lifts the label in onDraw.
		textAscent = textPaint.ascent();
		
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setFakeBoldText(true);
		labelPaint.setColor(labelColor);
		labelPaint.setTextSize(labelTextSize);
		
		// The edit text is hidden, collapsed horizontally and left out of state saving, so onDraw
		// alone shows the values. updatePadding still sets its padding.
		editText = getEditText();
		editText.setVisibility(View.INVISIBLE);
		editText.setGravity(Gravity.LEFT);
		editText.setScaleX(0);
		editText.setSaveEnabled(false);

		// Runs last, because it measures with textPaint and pads editText, both created above.
		setPositionState(position);
	}

	/**
	 * Updates padding for our edit texts.
	 */
	private void updatePadding() {
		// When the widest entry is narrower than the minimum width, each side gets half the gap,
		// but never less than 30 px. Otherwise each side gets 30 px. Divider widths are added, so
		// a min width of 200 and a text width of 100 give 50 plus the divider width per side.
		float maxWidth = maxTextWidth;
		int minWidth = getMinWidth();
		if (maxWidth < minWidth) {
			final float MIN_PADDING = 30;
			 float padding = (minWidth - maxWidth) / 2;
			 if (padding < MIN_PADDING) {
				 padding = MIN_PADDING;
			 }
			 editText.setPadding((int)(leftWidth + padding), 0, (int)(rightWidth + padding), 0);
		} else {
			final int MIN_PADDING = 30;
			 int padding = MIN_PADDING;
			 editText.setPadding(leftWidth + padding, 0, rightWidth + padding, 0);
		}
	}
	
	public int getPositionState() {
		return positionState;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the sound pool held by the sound listener once the view leaves its window.
		soundListener.release();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a selector wheel, the base class does all the drawing.
		if (!hasSelectorWheel()) {
			super.onDraw(canvas);
			return;
		}
		
		// Center of the area between the dividers. For a width of 300 and a left divider of 10, it
		// is (300 + 10) / 2 = 155.
		float textOffset = (getRight() - getLeft() + leftWidth - rightWidth) / 2.0f;
		// Starts at the first row's current scroll position and moves down one row height per
		// item.
		float offset = this.getCurrentScrollOffset();
		final int w = getWidth(), h = getHeight();

		// The background and highlight are inset between the dividers. The dividers span the full
		// height at each edge. The highlight is centered vertically at its intrinsic height.
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(leftWidth, 0, w - rightWidth, h);
			backgroundDrawable.draw(canvas);
		}
		
		if (leftDrawable != null) {
			leftDrawable.setBounds(0, 0, leftWidth, h);
			leftDrawable.draw(canvas);
		}
		
		if (rightDrawable != null) {
			rightDrawable.setBounds(w - rightWidth, 0, w, h);
			rightDrawable.draw(canvas);
		}

		if (highlightDrawable != null) {
			highlightDrawable.setBounds(leftWidth, (h - highlightDrawable.getIntrinsicHeight()) / 2,
					w - rightWidth, (h + highlightDrawable.getIntrinsicHeight()) / 2);
			highlightDrawable.draw(canvas);
		}
		
		if (virtualButton != null && getScrollState() == 0) {
			// the virtual button is not drawn.
		}
		
		// Y of the centered row at rest. With 5 items, it lies 5 / 2 = 2 row heights below the
		// initial offset.
		final int baseline = initialScrollOffset + selectorWheelItemCount / 2 * selectorElementHeight;
		final SparseArray<String> cache = getSelectorIndexToStringCache();
        final int[] indices = getSelectorIndices();
        
        for (int i = 0; i < indices.length; i++) {
        	final int index = indices[i];
            final String text = cache.get(index);

            // A row's distance from center, in row heights, sets its size and colors. At 100 px
            // rows and density 1, a row 50 px off center has fraction 0.5, size 19.5, and both
            // colors at half alpha.
            float diff = Math.abs(baseline - offset);
            float fraction = diff / selectorElementHeight;
            float textSize = interpolate(fraction, this.textSize, minTextSize);
        	
        	textPaint.setTextSize(textSize);
        	textPaint.setColor(blendAlpha(fraction, bgTextColor, false));
            // The background color is drawn first and the foreground over it while the row is
            // within one step, so they cross-fade. Each row is shifted down by half its size above
            // the minimum.
            canvas.drawText(text, textOffset, offset + (textSize - minTextSize) / 2, textPaint);        	
            if (fraction < 1.0f) {
            	textPaint.setColor(blendAlpha(fraction, fgTextColor, true));
            	canvas.drawText(text, textOffset, offset + (textSize - minTextSize) / 2, textPaint);
            }

            // Advance to the next row.
            offset += selectorElementHeight;
        }
        // The label is drawn only when it is non-empty. It starts half the widest entry right of
        // center, at the center baseline plus the ascent and the label size. This uses the int
        // fields, so (25 - 14) / 2 is 5.
        if(!TextUtils.isEmpty(label)){
        	canvas.drawText(label.toString(), textOffset + maxTextWidth / 2, baseline + (textSize - minTextSize) / 2 + textAscent + labelTextSize, labelPaint);
        }
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// An edit text baseline of -1 skips the refresh, and the cached metrics keep their
		// previous values.
		if (editText.getBaseline() == -1) {
			return;
		}
		
		// Copied after super has laid out the wheel, for use in onDraw.
		this.topDividerTop = getTopSelectionDividerTop();
		this.bottomDividerBottom = getBottomSelectionDividerBottom();
		this.selectorElementHeight = getSelectorElementHeight();
		this.initialScrollOffset = getInitialScrollOffset();
	}

	@Override
	public void setDisplayedValues(String[] values) {
		// Measured after super, so the new values, or their absence, set the width.
		super.setDisplayedValues(values);
		this.maxTextWidth = measureMaxTextWidth(values, 0, 0, false, false);
		updatePadding();
	}
	
	@Override
	public void setFormatter(Formatter formatter) {
		super.setFormatter(formatter);
		// Kept for formatValue. The width is re-measured on the next range, value or position
		// change, not here.
		this.formatter = formatter;
	}

	@Override
	public void setMaxValue(int maxValue) {
		// Measures with the new max before super applies it, since getMaxValue would still return
		// the old value.
		this.maxTextWidth = measureMaxTextWidth(null, maxValue, 0, true, false);
		updatePadding();
		super.setMaxValue(maxValue);
	}

	@Override
	public void setMinValue(int minValue) {
		this.maxTextWidth = measureMaxTextWidth(null, 0, minValue, false, true);
		updatePadding();
		super.setMinValue(minValue);
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// Only the internal delegate reaches the base class. Any other listener, including null,
		// is stored in it and called after its idle handling.
		if (onScrollListener != scrollDelegate) {
			scrollDelegate.delegate = onScrollListener;
		} else {
		    super.setOnScrollListener(onScrollListener);
		}
	}

	public void setOnValueByOneChangedListener(ValueByOneListener listener){
		// Replaces any earlier listener, and null stops the single-step callbacks.
		valueByOneListener = listener;
	}
	
	@Override
	public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
		// Any other listener, or null, is chained behind the sound listener, which plays the click
		// and then forwards the change.
		if (onValueChangedListener != soundListener) {
			soundListener.delegate = onValueChangedListener;
		} else {
		    super.setOnValueChangedListener(onValueChangedListener);
		}
	}

	/**
	 * Chooses the side dividers, then recomputes their widths, the text width and the padding, and
	 * refreshes the wheel. First only clears the right divider and single changes nothing, so the
	 * outcome also depends on the drawables already set.
	 */
	public void setPositionState(int state) {
		this.positionState = state;
		switch (state) {
		// first.
		case positionFirst:
			rightDrawable = null;
			break;
			
		// last.
		case positionLast:
			leftDrawable = getResources().getDrawable(DrawableIds.v5_number_picker_divider);
			break;
			
		// single.
		case positionSingle:
			break;

		// middle.
		case positionMiddle:
			leftDrawable = getResources().getDrawable(DrawableIds.v5_number_picker_divider);
			rightDrawable = null;
			break;
			
		default:
			leftDrawable = rightDrawable = null;
			break;
		}
		
		// A missing drawable counts as zero width.
		leftWidth = leftDrawable == null ? 0 : leftDrawable.getIntrinsicWidth();
		rightWidth = rightDrawable == null ? 0 : rightDrawable.getIntrinsicWidth();
		
		this.maxTextWidth = measureMaxTextWidth(null, 0, 0, false, false);
		updatePadding();
		refreshSelectorWheel();
	}
}
