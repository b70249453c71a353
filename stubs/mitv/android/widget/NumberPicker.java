/*
 * Stand-in for the TV framework's number picker (mitv.android.widget.NumberPicker, part of the TV
 * system image, not served by any registry): a vertical wheel of values from min to max (or the
 * displayed values), with a hidden edit text holding the current value. A finger dragging the wheel
 * moves it; each element height passed changes the value by one (onValueChangedByOne, then the value
 * listener); the wheel settles on the current value when the finger lifts. Subclasses draw the wheel
 * from the selector indices, their cached texts and the geometry getters.
 */
package mitv.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Shows a vertical wheel of value texts and steps the value as a finger drags it. The wheel only
 * exists after initSelectorWheel; onLayout then splits the height into equal rows, sets the
 * resting offset and the divider positions, and onDraw draws the cached row texts from the current
 * offset downward. During a drag, each time the offset passes half a row the value moves by one,
 * stopping at min or max unless wrapping, and onValueChangedByOne and the value listener are
 * called. On lift the offset snaps back and the scroll listener hears idle. Each value change
 * rebuilds the rows, gives out-of-range rows empty text, and resets the hidden edit text.
 */
public class NumberPicker extends LinearLayout {
    private final EditText editText;
    private final Paint selectorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<String> selectorIndexToStringCache = new SparseArray<String>();
    private int[] selectorIndices = new int[0];
    private boolean hasSelectorWheel;
    private boolean wrapSelectorWheel;
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private Formatter formatter;
    private OnValueChangeListener onValueChangeListener;
    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int selectorElementHeight;
    private int initialScrollOffset;
    private int currentScrollOffset;
    private int topSelectionDividerTop;
    private int bottomSelectionDividerBottom;
    private float lastMotionY;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        editText = new EditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateInputText();
    }

    /** Gives the picker a wheel of itemCount rows; scrollRange and scrollStep bound one drag. */
    protected void initSelectorWheel(int itemCount, int scrollRange, int scrollStep, boolean wrap) {
        selectorIndices = new int[itemCount];
        wrapSelectorWheel = wrap;
        hasSelectorWheel = true;
        initializeSelectorWheelIndices();
    }

    protected boolean hasSelectorWheel() {
        return hasSelectorWheel;
    }

    protected Paint getSelectorWheelPaint() {
        return selectorWheelPaint;
    }

    protected EditText getEditText() {
        return editText;
    }

    protected SparseArray<String> getSelectorIndexToStringCache() {
        return selectorIndexToStringCache;
    }

    protected int[] getSelectorIndices() {
        return selectorIndices;
    }

    protected int getCurrentScrollOffset() {
        return currentScrollOffset;
    }

    protected int getScrollState() {
        return scrollState;
    }

    protected int getSelectorElementHeight() {
        return selectorElementHeight;
    }

    protected int getInitialScrollOffset() {
        return initialScrollOffset;
    }

    protected int getTopSelectionDividerTop() {
        return topSelectionDividerTop;
    }

    protected int getBottomSelectionDividerBottom() {
        return bottomSelectionDividerBottom;
    }

    public int getMinWidth() {
        return getMinimumWidth();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        setValueInternal(value, false);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValueInternal(value, false);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValueInternal(value, false);
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        refreshSelectorWheel();
        updateInputText();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        refreshSelectorWheel();
        updateInputText();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** Rebuilds the wheel's rows and texts from the value, range and displayed values. */
    protected void refreshSelectorWheel() {
        initializeSelectorWheelIndices();
        invalidate();
    }

    /** Called with true when the value went up by one step, false when it went down. */
    protected void onValueChangedByOne(boolean increment) {
    }

    /** The wheel came to rest: the hidden edit text takes the current value's text. */
    public void onScrollStateIdle() {
        updateInputText();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!hasSelectorWheel || selectorIndices.length == 0) {
            return;
        }
        int height = bottom - top;
        selectorElementHeight = height / selectorIndices.length;
        // the middle row's baseline sits at the centre of the picker
        initialScrollOffset = height / 2 + (int) (selectorWheelPaint.getTextSize() / 2)
                - selectorIndices.length / 2 * selectorElementHeight;
        currentScrollOffset = initialScrollOffset;
        topSelectionDividerTop = (height - selectorElementHeight) / 2;
        bottomSelectionDividerBottom = topSelectionDividerTop + selectorElementHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasSelectorWheel) {
            super.onDraw(canvas);
            return;
        }
        float x = getWidth() / 2.0f;
        float y = currentScrollOffset;
        selectorWheelPaint.setTextAlign(Paint.Align.CENTER);
        for (int index : selectorIndices) {
            canvas.drawText(selectorIndexToStringCache.get(index), x, y, selectorWheelPaint);
            y += selectorElementHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !hasSelectorWheel || selectorElementHeight == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    onScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                scrollWheel((int) (event.getY() - lastMotionY));
                lastMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentScrollOffset = initialScrollOffset;
                invalidate();
                onScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the wheel by dy; dragging down brings smaller values to the middle. */
    private void scrollWheel(int dy) {
        currentScrollOffset += dy;
        while (currentScrollOffset - initialScrollOffset > selectorElementHeight / 2) {
            if (!wrapSelectorWheel && value <= minValue) {
                currentScrollOffset = initialScrollOffset;
                break;
            }
            currentScrollOffset -= selectorElementHeight;
            changeValueByOne(false);
        }
        while (initialScrollOffset - currentScrollOffset > selectorElementHeight / 2) {
            if (!wrapSelectorWheel && value >= maxValue) {
                currentScrollOffset = initialScrollOffset;
                break;
            }
            currentScrollOffset += selectorElementHeight;
            changeValueByOne(true);
        }
        invalidate();
    }

    private void changeValueByOne(boolean increment) {
        setValueInternal(increment ? value + 1 : value - 1, true);
        onValueChangedByOne(increment);
    }

    private void onScrollStateChange(int state) {
        scrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChange(this, state);
        }
    }

    private void setValueInternal(int newValue, boolean notify) {
        if (wrapSelectorWheel) {
            newValue = wrap(newValue);
        } else {
            newValue = Math.max(minValue, Math.min(maxValue, newValue));
        }
        int old = value;
        value = newValue;
        refreshSelectorWheel();
        updateInputText();
        if (notify && old != newValue && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, old, newValue);
        }
    }

    private int wrap(int index) {
        int count = maxValue - minValue + 1;
        return minValue + ((index - minValue) % count + count) % count;
    }

    private void initializeSelectorWheelIndices() {
        selectorIndexToStringCache.clear();
        int middle = selectorIndices.length / 2;
        for (int i = 0; i < selectorIndices.length; i++) {
            int index = value + (i - middle);
            if (wrapSelectorWheel) {
                index = wrap(index);
            }
            selectorIndices[i] = index;
            selectorIndexToStringCache.put(index, textOf(index));
        }
    }

    private String textOf(int index) {
        if (index < minValue || index > maxValue) {
            return "";
        }
        if (displayedValues != null) {
            int i = index - minValue;
            return i < displayedValues.length ? displayedValues[i] : "";
        }
        return formatter != null ? formatter.format(index) : String.valueOf(index);
    }

    private void updateInputText() {
        editText.setText(textOf(value));
    }
}
