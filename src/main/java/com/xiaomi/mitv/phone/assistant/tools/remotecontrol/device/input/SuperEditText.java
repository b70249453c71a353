/*
 * An AppCompatEditText that removes its default background and draws its own underline: thin and
 * in the normal colour when unfocused, and thicker and in the focused colour when it has focus.
 * Focus and text changes go through updateState, which stores the line colour and width and
 * invalidates, so onDraw repaints with them. A tap released inside a strip at the right edge, as
 * wide as the clear drawable's bounds, empties the text. Styled attributes are read once from the
 * two- and three-argument constructors, and the one-argument constructor delegates to them.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xiaomi.mitv.phone.assistant.R;

import app.util2.ScreenUtils;

public class SuperEditText extends AppCompatEditText {
    private int focusedLineColor;
    private float lineWidth;
    private int clearLeft;
    private int clearTop;

    private int clearResId;
    private int backgroundResId;
    private int clearRight;
    private int clearBottom;
    private Drawable expandDownDrawable;
    private int expandDownResId;
    private int expandLeft;
    private int expandTop;
    private int expandRight;
    private int expandBottom;
    private Paint linePaint;
    private int lineOffset;
    private Drawable expandUpDrawable;
    private Drawable clearDrawable;
    private int expandUpResId;
    private int lineColor;
    private int normalLineColor;


    /**
     * A null attribute set means every value in initAttributes falls back to its default.
     */
    public SuperEditText(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // The numeric indexes are positions inside R.styleable.SuperEditText; each call's second
        // argument is used when that attribute is absent.
        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SuperEditText);

        this.expandDownResId = styledAttributes.getResourceId(6, 2131231648);
        this.expandUpResId = styledAttributes.getResourceId(7, 2131231665);
        this.clearResId = styledAttributes.getResourceId(5, 2131231671);
        this.expandDownDrawable = getResources().getDrawable(this.expandDownResId);
        this.expandUpDrawable = getResources().getDrawable(this.expandUpResId);
        this.clearDrawable = getResources().getDrawable(this.clearResId);

        this.expandLeft = styledAttributes.getInteger(10, 0);
        this.expandTop = styledAttributes.getInteger(11, 0);

        this.expandRight = styledAttributes.getInteger(9, 0);
        this.expandBottom = styledAttributes.getInteger(8, 0);

        this.clearLeft = styledAttributes.getInteger(3, 0);
        this.clearTop = styledAttributes.getInteger(4, 0);
        this.clearRight = styledAttributes.getInteger(2, 0);

        this.clearBottom = styledAttributes.getInteger(1, 0);

        // Bounds come from plain integer attributes, not dimensions, and default to 0; with all
        // zeros the clear drawable's width is 0, so the tap strip in onTouchEvent is only the
        // single x value at the padded right edge.
        this.expandDownDrawable.setBounds(this.expandLeft, this.expandTop, this.expandRight, this.expandBottom);
        this.expandUpDrawable.setBounds(this.expandLeft, this.expandTop, this.expandRight, this.expandBottom);
        this.clearDrawable.setBounds(this.clearLeft, this.clearTop, this.clearRight, this.clearBottom);

        this.backgroundResId = styledAttributes.getResourceId(0, 2131231134);

        this.linePaint = new Paint();
        // The starting 0.5dp stroke matches the unfocused width set by updateState.
        this.linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 0.5f));
        int color = context.getResources().getColor(2131099827);
        int color2 = context.getResources().getColor(2131099784);
        this.focusedLineColor = styledAttributes.getColor(12, color);
        this.normalLineColor = styledAttributes.getColor(13, color2);
        this.linePaint.setColor(this.normalLineColor);
        this.lineColor = this.normalLineColor;
        this.lineWidth = ScreenUtils.dp2px(getContext(), 0.5f);
        setTextColor(getContext().getResources().getColor(2131099825));
        // Read as a raw integer, so it is pixels, not dp: with the default 2 the underline sits 2
        // px above the bottom edge.
        this.lineOffset = styledAttributes.getInteger(14, 2);
        // Dropping the background removes the platform's own underline, so only the line drawn in
        // onDraw is visible.
        setBackground(null);
        styledAttributes.recycle();
    }

    private void updateState(boolean hasText, boolean hasFocus) {
        // Only focus picks the look: focused gives focusedLineColor at 1dp, and unfocused gives
        // normalLineColor at 0.5dp; invalidate makes onDraw apply them.
        this.lineColor = hasFocus ? this.focusedLineColor : this.normalLineColor;
        this.lineWidth = ScreenUtils.dp2px(getContext(), hasFocus ? 1.0f : 0.5f);
        setTextColor(getContext().getResources().getColor(2131099825));
        invalidate();
    }

    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setStrokeWidth(this.lineWidth);
        setTextColor(getContext().getResources().getColor(2131099825));
        // The y value is measured height minus lineOffset, e.g. 150 - 2 = 148; the right end adds
        // getScrollX so it stays at the visible right edge while the text is scrolled.
        canvas.drawLine(0.0f, getMeasuredHeight() - this.lineOffset, getScrollX() + getMeasuredWidth(), getMeasuredHeight() - this.lineOffset, this.linePaint);
    }

    @Override // android.widget.TextView, android.view.View
    protected void onFocusChanged(boolean focused, int i, Rect rect) {
        super.onFocusChanged(focused, i, rect);
        updateState(focused && length() > 0, focused);
    }

    @Override // android.widget.TextView
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Uses the current focus because text can change without a focus event, e.g. when
        // setText("") runs from a tap on the clear strip.
        updateState(hasFocus() && text.length() > 0, hasFocus());
    }

    @Override // android.widget.EditText, android.widget.TextView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Drawable drawable;
        // Tapping the clear icon at the right edge empties the field
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && (drawable = this.clearDrawable) != null && motionEvent.getX() <= ((float) (getWidth() - getPaddingRight())) && motionEvent.getX() >= ((float) (getWidth() - getPaddingRight())) - ((float) drawable.getBounds().width())) {
            setText("");
        }
        // The event always goes on to the default handling, even after clearing, so focus and
        // cursor placement still work.
        return super.onTouchEvent(motionEvent);
    }

    public SuperEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    public SuperEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttributes(context, attributeSet);
    }
}
