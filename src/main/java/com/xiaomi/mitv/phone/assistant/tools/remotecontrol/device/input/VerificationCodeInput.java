/*
 * Builds a row of boxCount SuperEditText boxes, each holding at most minLength characters and
 * optionally separated by ":" TextViews, and reports the boxes' joined text once every box is
 * full. Input goes through filterInput, which caps each box and moves focus, then through the
 * TextWatcher, which advances focus and calls commitIfComplete. The key listener sends backspace
 * back to the last filled box and reports onIncomplete. onMeasure works out an even horizontal gap
 * from the width the children leave free, and onLayout places children left to right with that
 * gap. The constructor reads the styled attributes before initChildViews uses them to build the
 * boxes.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.R;

import com.evlerio.quasanix.common.Logger;
import app.util2.ScreenUtils;

public class VerificationCodeInput extends ViewGroup {
    private int boxCount = 4;
    /**
     * Characters per box; the constructor replaces this with the attribute value, whose default
     * there is 1, not 2.
     */
    private int minLength = 2;
    private int boxWidth = 120;
    /**
     * Field initialisers run after super(), so getContext() is available; the constructor then
     * uses this 50dp value only as the default for the height attribute.
     */
    private int boxHeight = ScreenUtils.dp2px(getContext(), 50.0f);
    private int boxMarginHorizontal = 0;
    private int boxMarginVertical = 0;
    private final boolean showSeparators;
    private String inputType = "password";
    private Drawable focusedBackground = null;
    private Drawable unfocusedBackground = null;
    private OnCompleteListener onCompleteListener;

    /**
     * 输入监听
     */
    public interface OnCompleteListener {
        void onComplete(String code);

        void onIncomplete();
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }


    private void focusLastFilledBox() {
        // Scans from the last child backwards and focuses the last box that has any text, with the
        // cursor at its end; if every box is empty, focus does not move.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if ((getChildAt(i) instanceof EditText)) {
                EditText editText = (EditText) getChildAt(i);
                if (editText.getText().length() > 0) {
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    return;
                }
            }
        }
    }

    private void commitIfComplete() {
        // Joins the box texts in child order and skips separators. It stops at the first box
        // shorter than minLength, so with minLength 2 the boxes "a1","b2","c3" give
        // onComplete("a1b2c3"), while "a1","b","c3" give no callback; onIncomplete is never sent
        // from here.
        StringBuilder sb = new StringBuilder();
        boolean valid = true;
        for (int i = 0; i < getChildCount(); i++) {
            if (EditText.class.isInstance(getChildAt(i))) {
                EditText editText = (EditText) getChildAt(i);
                String text = editText.getText().toString();
                if (text.length() < this.minLength) {
                    valid = false;
                    break;
                }
                sb.append(text);
            }
        }
        new StringBuilder().append("checkAndCommit:").append(sb.toString());
        if (valid && this.onCompleteListener != null) {
            new StringBuilder().append("checkAndCommit:onComplete").append(sb.toString());
            this.onCompleteListener.onComplete(sb.toString());
        }
    }

    private void focusNextEmptyBox() {
        // Focuses the first box, in child order, that holds fewer than minLength characters; when
        // all are full, focus stays where it is.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (EditText.class.isInstance(getChildAt(i))) {
                EditText editText = (EditText) getChildAt(i);
                if (editText.getText().length() < this.minLength) {
                    editText.requestFocus();
                    return;
                }
            }
        }
    }

    private void initChildViews() {
        TextWatcher textWatcher = new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                // Shorter edits, including deletions, do nothing here, so completion is only
                // checked when the edited box becomes full.
                if (editable.length() >= VerificationCodeInput.this.minLength) {
                    VerificationCodeInput.this.focusNextEmptyBox();
                    VerificationCodeInput.this.commitIfComplete();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        View.OnKeyListener backspaceListener = new View.OnKeyListener() {
            public synchronized boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // onIncomplete fires on every delete event, both down and up, even in an empty
                // box.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Only the key-down in an empty box moves focus back. With boxes "a1" and "",
                    // a delete in the second box focuses the first box with the cursor at its end,
                    // so the next delete removes the "1".
                    if (((EditText) view).getText().length() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        VerificationCodeInput.this.focusLastFilledBox();
                    }
                    if (VerificationCodeInput.this.onCompleteListener != null) {
                        VerificationCodeInput.this.onCompleteListener.onIncomplete();
                    }
                } else {
                    // Any other key also checks whether the focused box is already full and, if
                    // so, moves to the first box that is not.
                    VerificationCodeInput.this.advanceIfBoxFull();
                }
                // Returning false lets the EditText still handle the key itself, so deletion and
                // typing go ahead normally.
                return false;
            }
        };
        int i = 0;
        while (i < this.boxCount) {
            SuperEditText editText = new SuperEditText(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.boxWidth, this.boxHeight);
            layoutParams.topMargin = this.boxMarginVertical;
            layoutParams.bottomMargin = this.boxMarginVertical;
            layoutParams.rightMargin = this.boxMarginHorizontal;
            layoutParams.leftMargin = this.boxMarginHorizontal;
            layoutParams.gravity = Gravity.CENTER;
            editText.setOnKeyListener(backspaceListener);
            applyBoxBackground(editText, false);
            editText.setTextColor(Color.BLACK);
            editText.setLayoutParams(layoutParams);
            editText.setSingleLine(true);
            editText.setGravity(Gravity.CENTER);
            // Every box shares this filter, which limits each box to minLength characters.
            editText.setFilters(new InputFilter[]{(src, start, end, dst, dstart, dend) -> filterInput(src, start, end, dst, dstart, dend)});
            // The mode comes from getString, which is null when the attribute is absent; in that
            // case no branch matches and the boxes keep the default EditText input type.
            if ("number".equals(this.inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(this.inputType)) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if ("text".equals(this.inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("phone".equals(this.inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if ("no_punctuation".equals(this.inputType)) {
                editText.setKeyListener(new DigitsKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        return VerificationCodeInput.this.getContext().getString(2131755733).toCharArray();
                    }

                    public int getInputType() {
                        return 128;
                    }
                });
            }
            editText.setTypeface(Typeface.DEFAULT_BOLD);
            // Ids run from 0 to boxCount - 1 in box order.
            editText.setId(i);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            editText.setEms(this.minLength);
            editText.setMaxEms(this.minLength);
            editText.addTextChangedListener(textWatcher);
            // Boxes are added in order before any separator, so separator insertion below can
            // count on box positions 0 to boxCount - 1.
            addView(editText, i);
            i++;
        }
        if (this.showSeparators) {
            // Inserting from the end backwards puts each separator between boxes boxIndex-1 and
            // boxIndex without shifting earlier positions. With 3 boxes: insert at 2 gives
            // [b0,b1,s,b2], then at 1 gives [b0,s,b1,s,b2].
            for (int boxIndex = this.boxCount - 1; boxIndex > 0; boxIndex--) {
                TextView textView = new TextView(getContext());
                // Separators are one seventh of a box wide with integer division, e.g. 120 / 7 =
                // 17 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.boxWidth / 7, this.boxHeight);
                layoutParams.gravity = Gravity.CENTER;
                textView.setTextColor(getContext().getResources().getColor(2131099774));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setText(":");
                addView(textView, boxIndex);
            }
        }
    }

    private void refocusEmptyBox() {
        focusNextEmptyBox();
    }

    private CharSequence filterInput(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        Logger.debug("source  ==" + source + "  start=====" + sourceStart + "   end======" + sourceEnd + "   dest====" + dest + "  dstart===" + destStart + "  dend==" + destEnd);
        // keep is the room left in the box after the selected range is replaced. With minLength 2,
        // dest "a" and no selection (destStart = destEnd = 1), keep = 2 - (1 - 0) = 1, so a pasted
        // "bc" is cut to "b" and the box becomes "ab"; with dest "ab", keep is 0 and everything is
        // rejected.
        int keep = this.minLength - (dest.length() - (destEnd - destStart));
        if ((sourceEnd - sourceStart) >= keep) {
            // Runs before the filtered text is inserted, so focusNextEmptyBox still sees this
            // box's old length.
            refocusEmptyBox();
        }
        if (keep <= 0) {
            return "";
        }
        if (keep >= sourceEnd - sourceStart) {
            // Returning null lets the whole source through unchanged.
            return null;
        }
        int sliceEnd = keep + sourceStart;
        // Stops one char earlier when the cut would split a surrogate pair; if that leaves
        // nothing, the input is rejected.
        if (Character.isHighSurrogate(source.charAt(sliceEnd - 1)) && (sliceEnd = sliceEnd - 1) == sourceStart) {
            return "";
        }
        return source.subSequence(sourceStart, sliceEnd);
    }

    private void advanceIfBoxFull() {
        for (int i = 0; i < getChildCount(); i++) {
            // Any focused box that is already full sends focus to the first box that is not full.
            if ((getChildAt(i) instanceof EditText) && getChildAt(i).hasFocus() && ((EditText) getChildAt(i)).getText().length() >= this.minLength) {
                refocusEmptyBox();
            }
        }
    }

    private void applyBoxBackground(EditText editText, boolean hasFocus) {
        // A background is applied only when the matching drawable is non-null; otherwise the box
        // keeps the one it has, and in the code shown only the unfocused form is requested.
        if (this.unfocusedBackground != null && !hasFocus) {
            editText.setBackground(this.unfocusedBackground);
        } else if (this.focusedBackground != null && hasFocus) {
            editText.setBackground(this.focusedBackground);
        }
    }

    public VerificationCodeInput(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.vericationCodeInput);
        // Attributes are read before initChildViews, which uses boxCount, minLength, sizes,
        // margins, inputType and showSeparators to build the children.
        this.boxCount = obtainStyledAttributes.getInt(0, 4);
        this.minLength = obtainStyledAttributes.getInt(7, 1);
        this.showSeparators = obtainStyledAttributes.getBoolean(9, false);
        this.boxMarginHorizontal = (int) obtainStyledAttributes.getDimension(3, 0.0f);
        this.boxMarginVertical = (int) obtainStyledAttributes.getDimension(5, 0.0f);
        this.focusedBackground = obtainStyledAttributes.getDrawable(1);
        this.unfocusedBackground = obtainStyledAttributes.getDrawable(2);
        this.inputType = obtainStyledAttributes.getString(8);
        // The defaults are the field values: 120 px wide and 50dp high.
        this.boxWidth = (int) obtainStyledAttributes.getDimension(6, (float) this.boxWidth);
        this.boxHeight = (int) obtainStyledAttributes.getDimension(4, (float) this.boxHeight);
        initChildViews();
    }

    public void clearCode() {
        // setText("") fires afterTextChanged with length 0, which is below minLength, so clearing
        // neither moves focus nor reports completion.
        for (int i = 0; i < getChildCount(); i++) {
            if ((getChildAt(i) instanceof EditText)) {
                ((EditText) getChildAt(i)).setText("");
            }
        }
        // Child 0 is always the first box, because separators are only inserted at index 1 or
        // later.
        getChildAt(0).requestFocus();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        // Returns LinearLayout params so children declared in XML use the same params type as the
        // boxes built in code.
        return new LinearLayout.LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        new StringBuilder().append("onLayout width = ").append(getMeasuredWidth());
        int childCount = getChildCount();
        int left = this.boxMarginHorizontal;
        // Children sit side by side at the top margin, separated by the gap: with a gap of 20 and
        // 120-wide boxes, x starts at 20, 160 and 300. The params' own margins and gravity are not
        // used here.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.setVisibility(View.VISIBLE);
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            childAt.layout(left, this.boxMarginVertical, left + measuredWidth, this.boxMarginVertical + measuredHeight);
            left = left + measuredWidth + this.boxMarginHorizontal;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Falls back to the screen width only when the measured width is -1.
        int width = measuredWidth == -1 ? getScreenWidth() : measuredWidth;
        new StringBuilder().append("onMeasure width ").append(width);
        int childCount = getChildCount();
        int childSize = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            childSize += childAt.getMeasuredWidth();
        }
        if (childCount > 0) {
            View firstChild = getChildAt(0);
            if (width != -2) {
                // The free width is split evenly over childCount + 1 gaps, overwriting the margin
                // attribute. Example: width 1080, four 120 px boxes and three 17 px separators
                // give childSize 531 over 7 children, so the gap is (1080 - 531) / 8 = 68 and the
                // requested width is 68 * 8 + 531 = 1075.
                this.boxMarginHorizontal = (width - childSize) / (childCount + 1);
            }
            // The height is the first child's height plus the vertical margin above and below,
            // resolved against the parent's spec.
            setMeasuredDimension(resolveSize((this.boxMarginHorizontal * (childCount + 1)) + childSize, widthMeasureSpec), resolveSize(firstChild.getMeasuredHeight() + (this.boxMarginVertical * 2), heightMeasureSpec));
        }
    }

    public void setEnabled(boolean enabled) {
        // Only the boxes are toggled; the group's own enabled state is left unchanged because
        // super is not called.
        for (int i = 0; i < getChildCount(); i++) {
            if ((getChildAt(i) instanceof EditText)) {
                getChildAt(i).setEnabled(enabled);
            }
        }
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        // Holds one listener; setting another replaces it, and null turns the callbacks off
        // because each call site checks for null.
        this.onCompleteListener = onCompleteListener;
    }
}
