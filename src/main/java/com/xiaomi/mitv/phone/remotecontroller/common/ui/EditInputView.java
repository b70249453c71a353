/*
 * Builds a remote-control text input panel: a control strip (BaseEditInputView) at the bottom and,
 * above it, a container holding the edit field, a remaining-characters label, an overlaid hint and
 * a speech volume view. Keyboard state is inferred in onMeasure. It compares the window's visible
 * frame bottom with the bottom recorded on the first measure, and each change goes to the control
 * strip and to an optional KeyboardStatusListener. onMeasure sizes both children from that state,
 * and onLayout stacks the strip right on top of the keyboard area. A single internal TextWatcher
 * forwards to an optional external watcher, enforces maxTextLength and moves the cursor after
 * setInputText.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.evlerio.quasanix.common.Logger;

public class EditInputView extends RelativeLayout {

    private BaseEditInputView baseInputView;
    private RelativeLayout inputContainer;
    private SpeechVolumeView speechVolumeView;
    private RCEditText editText;
    private TextView remainTextView;
    private TextView hintTextView;
    // 键盘状态监听器
    private KeyboardStatusListener imeListener;
    // 最大输入长度
    private int maxTextLength = 100;
    // 输入监听器
    private TextWatcher textWatcher;

    public EditInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public EditInputView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        init(context);
    }

    /**
     * Keyboard state as last inferred in onMeasure; it flips only on a transition, so listeners
     * hear each change once.
     */
    private boolean imeShown = false;
    private Rect visibleFrame;//屏幕可用区域
    /**
     * Only drives the enabled state of the input views in setInputAbove; onLayout does not read
     * it.
     */
    private boolean inputAbove = true;
    /**
     * Visible frame bottom captured on the first measure where it is nonzero; a smaller bottom
     * later means the keyboard covers the difference.
     */
    private int maxBottom = 0;
    /**
     * Computed once, from the first keyboard appearance, and reused afterwards even if a later
     * keyboard has a different height.
     */
    private int imeHeight = 0;
    private boolean firstMeasure = true;

    /**
     * Keyboard area in this view's own coordinates, rebuilt in each onLayout as the bottom
     * imeHeight pixels.
     */
    private Rect imeRect;
    private int controlHeight;
    /**
     * Text passed to setInputText; it is cleared once afterTextChanged sees the field equal to it,
     * and the cursor then moves to the end.
     */
    private String pendingText;

    /**
     * Lazily loads the control strip height in pixels and caches it; a dimension resolving to 0
     * would be reloaded on every call, since 0 marks it as not loaded.
     */
    private int getCuHeight() {
        if (controlHeight == 0) {
            controlHeight = (int) getResources().getDimension(R.dimen.rcime_view_control_group_height_150px);
        }
        return controlHeight;
    }

    /**
     * Called from onMeasure, so the strip and the listener are told during a measure pass; the
     * strip is always told first.
     */
    private void dispatchKeyboardStatus(boolean showed) {
        Logger.d("EditInputView", "keyboardStatusChanged ,isshown :" + showed);
        baseInputView.onKeyboardStatusChanged(showed);
        if (imeListener != null) {
            imeListener.onKeyboardStatusChanged(showed);
        }
    }

    /**
     * Returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so an unbounded parent
     * gives this view zero height.
     */
    private int resolveHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);

        int h = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                return h;
        }
        return 0;
    }

    /**
     * Same rule as resolveHeight, applied to the width spec.
     */
    private int resolveWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);

        int h = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                return h;
        }
        return 0;
    }

    /**
     * Changes visibility only when the view is not already INVISIBLE; INVISIBLE keeps its space in
     * the centre of the input container.
     */
    public void hideSpeechVolume() {
        if (speechVolumeView.getVisibility() != INVISIBLE) {
            speechVolumeView.setVisibility(INVISIBLE);
        }
    }

    public void getControlView() {
        baseInputView.getControlView();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns null only when the field's Editable is null; an empty field gives an empty string.
     */
    public String getInputText() {
        if (editText.getText() != null)
            return editText.getText().toString();
        return null;
    }

    public void init(Context context) {
        LayoutParams baseParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // onLayout never calls the RelativeLayout implementation, so this rule and
        // ALIGN_PARENT_TOP below do not decide placement; only the two explicit layout calls in
        // onLayout do.
        baseParams.addRule(ALIGN_PARENT_BOTTOM);
        baseInputView = new BaseEditInputView(context);
        baseInputView.setId(10);
        addView(baseInputView, baseParams);

        //------文本输入布局------
        LayoutParams inputParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputParams.addRule(ALIGN_PARENT_TOP);
        inputContainer = new RelativeLayout(context);
        inputContainer.setId(11);
        addView(inputContainer, inputParams);
        int hpadding = (int) getResources().getDimension(R.dimen.rcime_input_edit_padding);
        float textSize = getResources().getDimension(R.dimen.rcime_remain_text_size_48px);
        LayoutParams remainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        remainParams.addRule(ALIGN_PARENT_RIGHT);
        remainParams.addRule(ALIGN_PARENT_BOTTOM);
        remainTextView = new TextView(context);
        // Id 12 is what the ABOVE rule on the edit field and hint refers to, keeping them above
        // this label inside the container.
        remainTextView.setId(12);
        remainTextView.setTextColor(Color.parseColor("#aaaaaa"));
        remainTextView.setGravity(Gravity.CENTER);
        remainTextView.setPadding(0, 0, hpadding, 0);
        remainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Hidden until setRemainTextVisible(true); its text is still updated on every edit while
        // hidden.
        remainTextView.setVisibility(GONE);
        inputContainer.addView(remainTextView, remainParams);

        textSize = getResources().getDimension(R.dimen.rcime_input_edit_text_size_54px);
        editText = new RCEditText(context);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editParams.addRule(ABOVE, 12);
        // The field used from here on is the one inflated from rc_edittext, whose root must be an
        // RCEditText for this cast to succeed.
        editText = (RCEditText) LayoutInflater.from(getContext()).inflate(R.layout.rc_edittext, null);
        inputContainer.addView(editText, editParams);


        hintTextView = new TextView(context);
        hintTextView.setGravity(Gravity.CENTER);
        hintTextView.setPadding(hpadding, hpadding, hpadding, hpadding);
        hintTextView.setTextColor(Color.parseColor("#aaaaaa"));
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The hint reuses editParams, so it covers the same area as the edit field; because it is
        // added later, it is drawn over it.
        inputContainer.addView(hintTextView, editParams);


        int sizespec = (int) getResources().getDimension(R.dimen.speech_volum_border);
        LayoutParams speechParams = new LayoutParams(sizespec, sizespec);
        speechParams.addRule(CENTER_IN_PARENT);
        baseParams.addRule(ABOVE, 10);
        speechVolumeView = new SpeechVolumeView(context);
        speechVolumeView.setVisibility(INVISIBLE);
        // Centred in the input container over the edit field and hidden until showSpeechVolume.
        inputContainer.addView(speechVolumeView, speechParams);

        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                // The external watcher sees the text before truncation, so it may briefly see more
                // than maxTextLength characters.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(editable);
                }
                // Example with maxTextLength 100: pasting up to 105 characters gives remain -5,
                // and the delete cuts 100..105. That edit re-enters this method with remain 0,
                // which shows the same limit message. An empty field gives remain 100 and clears
                // the label.
                int remain = maxTextLength - editable.length();
                if (remain <= 0) {
                    remainTextView.setText("已达最大输入字数");
                    editable.delete(maxTextLength, editable.length());
                } else if (remain == maxTextLength) {
                    remainTextView.setText("");
                } else {
                    remainTextView.setText("还可以输入" + remain + "个字");
                }
                String text = editable.toString();
                // Only an exact match moves the cursor to the end; if the limit cut the text,
                // pendingText stays set.
                if (text != null && text.equals(pendingText)) {
                    pendingText = null;
                    editText.setSelection(editable.length());
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(charSequence, start, count, after);
                }
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(charSequence, start, before, count);
                }
            }

        });

        visibleFrame = new Rect();
        imeRect = new Rect();
        imeRect.bottom = -1;
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void setRemainTextVisible(boolean visible) {
        if (visible) {
            remainTextView.setVisibility(VISIBLE);
        } else {
            remainTextView.setVisibility(GONE);
        }
    }

    public void showSpeechVolume() {
        if (speechVolumeView.getVisibility() != VISIBLE) {
            speechVolumeView.setVisibility(VISIBLE);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Converts to this view's own coordinates, because children are laid out relative to this
        // view and not to its parent.
        right = right - left;
        bottom = bottom - top;
        left = 0;
        top = 0;
        imeRect.bottom = bottom;
        imeRect.top = bottom - imeHeight;
        imeRect.left = left;
        imeRect.right = right;
        int targetBottom = bottom;
        // imeRect.top < bottom holds only when imeHeight is positive, so a shown keyboard of
        // unknown height leaves the strip at the bottom.
        if (imeShown && imeRect.top < bottom) {
            targetBottom = imeRect.top;
        }
        Logger.d("EditInputView", "onlayout,top:" + top + ",bottom :" + bottom + ",imebottom:" + imeRect.bottom + ",imetop:" + imeRect.top);
        // Example: bottom 1800, imeHeight 700 and a strip measured at 150 give targetBottom 1100
        // and controlTop 950. The strip occupies 950..1100 and the input container 0..950.
        int controlTop = targetBottom - baseInputView.getMeasuredHeight();
        Logger.d("EditInputView", "targetBottom(" + targetBottom + "),inputmeasureh(" + inputContainer.getMeasuredHeight() + "),basemeasureheight(" + baseInputView.getMeasuredHeight() + ")");
        baseInputView.layout(left, controlTop, right, targetBottom);
        inputContainer.layout(left, top, right, controlTop);

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The visible frame shrinks from the bottom while the keyboard is shown, and that is the
        // only keyboard signal used here.
        getWindowVisibleDisplayFrame(visibleFrame);

        int height = resolveHeight(heightMeasureSpec);
        int width = resolveWidth(widthMeasureSpec);

        // The first nonzero frame bottom becomes the keyboard-free baseline; at that point
        // imeShown is still false, so listeners are told false once.
        if (firstMeasure && visibleFrame.bottom != 0) {
            maxBottom = visibleFrame.bottom;
            dispatchKeyboardStatus(imeShown);
            firstMeasure = false;
        }
        // Only transitions dispatch: dropping below the baseline while hidden, or returning
        // exactly to it while shown. A bottom above the baseline changes nothing.
        if (visibleFrame.bottom < maxBottom && !imeShown) {
            imeShown = true;
            dispatchKeyboardStatus(true);
            if (imeHeight == 0) {
                imeHeight = maxBottom - visibleFrame.bottom;
            }

        } else if (visibleFrame.bottom == maxBottom && imeShown) {
            imeShown = false;
            dispatchKeyboardStatus(false);

        }

        if (imeShown) {
            // The strip is always measured at the fixed control height, and the container gets the
            // rest minus the keyboard. Example: height 1800, imeHeight 700 and control 150 give
            // the container 950. The parent's height mode is passed through with these sizes.
            baseInputView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getCuHeight(), MeasureSpec.getMode(heightMeasureSpec)));
            inputContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height - imeHeight - getCuHeight(), MeasureSpec.getMode(heightMeasureSpec)));
        } else {
            baseInputView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getCuHeight(), MeasureSpec.getMode(heightMeasureSpec)));
            inputContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height - getCuHeight(), MeasureSpec.getMode(heightMeasureSpec)));
        }

        setMeasuredDimension(width, height);

    }

    public void setConfirmClickAction(OnClickListener listener) {
        baseInputView.setConfirmClickAction(listener);
    }

    public void setControlView(View view) {
        baseInputView.setControlView(view);
    }

    public void setFocusEnable(boolean focus) {
        editText.setFocusable(focus);
        editText.setFocusableInTouchMode(focus);
    }

    public void setHintText(String text) {
        hintTextView.setText(text);
    }

    /**
     * Shows the hint and fades it in with the given animator.
     */
    public void showHintWithAnimation(String text, ObjectAnimator animator) {
        setHintText(text);
        animator.setTarget(hintTextView);
        animator.start();
    }

    public void setIMEStatusChangeListener(KeyboardStatusListener listener) {
        imeListener = listener;
    }

    /**
     * Enables or disables the edit field, hint and remaining label together; does nothing when the
     * value is unchanged.
     */
    public void setInputAbove(boolean inputAbove) {
        if (this.inputAbove != inputAbove) {
            this.inputAbove = inputAbove;
            if (!this.inputAbove) {
                editText.setEnabled(false);
                hintTextView.setEnabled(false);
                remainTextView.setEnabled(false);
            } else {
                editText.setEnabled(true);
                hintTextView.setEnabled(true);
                remainTextView.setEnabled(true);
            }
        }

    }

    public void setInputEnable(boolean enabled) {
        editText.setEnabled(enabled);
    }

    /**
     * pendingText is set before setText because setText runs afterTextChanged synchronously, and
     * that method compares against it.
     */
    public void setInputText(String text) {
        this.pendingText = text;
        editText.setText(text);
    }

    public void setInputTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setInputTextSize(int textSize) {

        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setKeyboardDrawable(int res) {
        baseInputView.setKeyboardDrawable(res);
    }

    /**
     * Applies from the next edit on; text already longer than the new limit stays until a change
     * triggers the watcher.
     */
    public void setMaxTextLength(int length) {
        this.maxTextLength = length;
    }

    public void setMaxVolume(int volume) {
        speechVolumeView.setMaxVolume(volume);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setSelection(int i) {
        editText.setSelection(i);
    }

    public void setSpeechDrawable(int res) {
        baseInputView.setSpeechDrawable(res);
    }

    public void setSwitchAction(OnClickListener listener) {
        baseInputView.setSwitchAction(listener);
    }

    /**
     * Replaces any earlier watcher; null stops the forwarding.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setVolume(int volume) {
        speechVolumeView.setVolume(volume);
    }


    public interface KeyboardStatusListener {

        void onKeyboardStatusChanged(boolean check);
    }


}
