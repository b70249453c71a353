/*
 * Collects a code typed into four boxes and reports the result through a
 * DialogInterface.OnClickListener. Filling a box moves focus to the next box. When the OK view
 * gains focus, the boxes are joined into the code and the listener is called with 1; focus on the
 * cancel view or the back key calls it with 0. onFinishInflate looks up and wires every child, so
 * the other methods rely on it having run.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class AcodeInputWidget extends FrameLayout
        implements View.OnFocusChangeListener {
    /**
     * Called with which set to 1 for OK and 0 for cancel or back, always with a null dialog.
     */
    private DialogInterface.OnClickListener clickListener = null;
    InputMethodManager inputMethodManager;

    /**
     * Button text colours, loaded once in onFinishInflate and swapped as the buttons gain and lose
     * focus.
     */
    private int normalTextColor;
    private int focusTextColor;
    private final String TAG = AcodeInputWidget.class.getCanonicalName();
    private TextView guideText1;
    private TextView guideText2;
    private EditText codeInput1;
    private EditText codeInput2;
    private EditText codeInput3;
    private EditText codeInput4;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * Null until the OK view first gains focus, then rebuilt each time it gains focus again.
     */
    private String aCode;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // dispatchKeyEvent sees both the down and the up event; both are consumed, but the
        // listener is called only on the up event. setOnButtonClickListener must come first
        // because clickListener is not null-checked.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                clickListener.onClick(null, 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public AcodeInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clearing the boxes fires their watchers with empty text, which do not move focus, so focus
     * ends on the first box.
     */
    public void reset() {
        codeInput1.setText("");
        codeInput2.setText("");
        codeInput3.setText("");
        codeInput4.setText("");
        codeInput1.requestFocus();
        String defaultStr = getContext().getResources().getString(R.string.error_input_dialogue_guide);
        guideText1.setText(defaultStr);
        guideText2.setText("");
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 获取输入框的内容
     */
    public String getACode() {
        return aCode;
    }

    /**
     * Runs once the layout's children exist; each box and button is made focusable in touch mode
     * and given this focus listener, which drives both styling and the button callbacks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        normalTextColor = getContext().getResources().getColor(R.color.button_text_color);
        focusTextColor = getContext().getResources().getColor(R.color.focus_button_text_color);

        guideText1 = (TextView) findViewById(R.id.input_guide1);
        guideText1.setOnFocusChangeListener(this);

        guideText2 = (TextView) findViewById(R.id.input_guide2);

        codeInput1 = (EditText) findViewById(R.id.input_1);
        codeInput1.setFocusableInTouchMode(true);
        codeInput1.setFocusable(true);
        codeInput1.setOnFocusChangeListener(this);
        codeInput1.setClickable(true);
        // The boxes chain 1 to 2 to 3 to 4; the fourth has no watcher, so focus stays there after
        // the last digit. Only non-empty text moves focus, so deleting a character leaves focus in
        // place.
        codeInput1.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    codeInput2.requestFocus();
                }
            }
        });

        codeInput2 = (EditText) findViewById(R.id.input_2);
        codeInput2.setFocusableInTouchMode(true);
        codeInput2.setFocusable(true);
        codeInput2.setOnFocusChangeListener(this);
        codeInput2.setClickable(true);
        codeInput2.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    codeInput3.requestFocus();
                }
            }
        });

        codeInput3 = (EditText) findViewById(R.id.input_3);
        codeInput3.setFocusableInTouchMode(true);
        codeInput3.setFocusable(true);
        codeInput3.setOnFocusChangeListener(this);
        codeInput3.setClickable(true);
        codeInput3.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    codeInput4.requestFocus();
                }
            }
        });

        codeInput4 = (EditText) findViewById(R.id.input_4);
        codeInput4.setFocusableInTouchMode(true);
        codeInput4.setFocusable(true);
        codeInput4.setOnFocusChangeListener(this);
        codeInput4.setClickable(true);

        cancelButton = (TextView) findViewById(R.id.cancel_button);
        cancelButton.setFocusableInTouchMode(true);
        cancelButton.setFocusable(true);
        cancelButton.setOnFocusChangeListener(this);
        cancelButton.setClickable(true);

        okButton = (TextView) findViewById(R.id.ok_button);
        okButton.setFocusableInTouchMode(true);
        okButton.setFocusable(true);
        okButton.setOnFocusChangeListener(this);
        okButton.setClickable(true);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // After 200 ms the first box takes focus and the soft keyboard is forced open with
        // SHOW_FORCED.
        codeInput1.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput1.requestFocus();
                inputMethodManager.showSoftInput(codeInput1, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Focus acts as the click for both buttons: reaching OK or cancel by key navigation, or by a
     * tap because they are focusable in touch mode, fires the listener at once. Boxes and buttons
     * switch between focused and normal backgrounds; other views passed here change nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v == codeInput1 || v == codeInput2 ||
                    v == codeInput3 || v == codeInput4) {
                v.setBackgroundResource(R.drawable.input_box_focus);
            } else if (v == cancelButton || v == okButton) {
                v.setBackgroundResource(R.drawable.button_2);
                ((TextView) v).setTextColor(focusTextColor);

                if (v == okButton) {
                    // Built before the callback so the listener can read it through getACode().
                    // The length is not checked: boxes "1", "2", "" and "4" give "124".
                    aCode = codeInput1.getText().toString() + codeInput2.getText().toString() +
                            codeInput3.getText().toString() + codeInput4.getText().toString();
                    new StringBuilder().append("mACode: ").append(aCode);
                    clickListener.onClick(null, 1);
                } else if (v == cancelButton) {
                    clickListener.onClick(null, 0);
                }
            }
        } else {
            if (v == codeInput1 || v == codeInput2 ||
                    v == codeInput3 || v == codeInput4) {
                v.setBackgroundResource(R.drawable.input_box);
            } else if (v == cancelButton || v == okButton) {
                v.setBackgroundResource(R.drawable.button_1);
                ((TextView) v).setTextColor(normalTextColor);
            }
        }
    }

    /**
     * No-op TextWatcher, so the box watchers override only afterTextChanged.
     */
    public static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
