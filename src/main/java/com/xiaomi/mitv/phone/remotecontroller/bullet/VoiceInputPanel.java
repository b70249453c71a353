/*
 * Voice and text input panel for bullets. It inflates an EditInputView layout, attaches the speech
 * recognizer, confirm, switch, text and IME listeners to it, and adds a label asking the user to
 * hold it for voice input as the control view. showPanelAnimated and hidePanelAnimated form a pair
 * guarded by panelShown: showing focuses the field and initializes the recognizer, while hiding
 * releases the recognizer, clears the text and removes focus, so a repeated call on the same side
 * does nothing. When animated, the panel's y slides over 200 ms.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechManager;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputView;

public class VoiceInputPanel implements InputPanel {
    InputMethodManager inputMethodManager;
    TextView hintView;
    View panelView;
    EditInputView inputView;
    Handler handler;
    InputPanelListener panelListener;
    InputTextListener textListener;
    private ObjectAnimator animator;
    /**
     * Read when hiding, to decide whether the soft keyboard needs toggling.
     */
    boolean imeActive = false;
    /**
     * Guards show and hide so that each does its setup or teardown once per cycle.
     */
    private boolean panelShown = false;
    SpeechManager speechRecognizer;
    boolean voiceRunning = false;
    private Context context;
    boolean danmuOpen = false;

    public VoiceInputPanel(Context context){
        this.context = context;
        speechRecognizer = new SpeechManager(context);
        panelView = LayoutInflater.from(context).inflate((LayoutResources.voice_edit_input_view),null);
        // Starts invisible; showPanel makes it visible.
        panelView.setVisibility(View.INVISIBLE);
        inputView = (EditInputView) panelView.findViewById(IdResources.bullet_edit_input_view);
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Bound to the constructing thread's Looper, so the constructor must run on a thread that
        // has one, normally the UI thread.
        handler = new Handler();
        initViews();
    }
    private void initViews(){
        Logger.log("InputManager", "init called");
        speechRecognizer.setResultListener(new LegacyResultListener(this));
        speechRecognizer.setVolumeListener(new VolumeListener2(this));
        inputView.setInputTextColor(0xFF000000);
        inputView.setMaxVolume(30);
        inputView.setRemainTextVisible(false);
        inputView.setConfirmClickAction(new ConfirmClickListener2(this));
        inputView.setSwitchAction(new SwitchInputClickListener(this));
        inputView.setTextWatcher(new InputTextWatcher3(this));
        hintView = (TextView) panelView.findViewById(IdResources.hit_text);
        hintView.setTextColor(context.getResources().getColor(ColorResources.global_text_3));
        hintView.setOnClickListener(new SpeechClickListener(this));
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(ColorResources.black_80_percent));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(DimensionIds.rcime_view_control_group_tab_text_size_54px));
        textView.setText("按住输入语音");
        textView.setFocusableInTouchMode(true);
        textView.setFocusable(true);
        textView.setOnTouchListener(new SpeechTouchListener2(this));
        inputView.setControlView(textView);
        inputView.setIMEStatusChangeListener(new ImeStatusListener2(this,textView));

    }

    @Override
    public void hidePanel() {
        hidePanelAnimated(false);
    }

    @Override
    public void setCursorPosition(int i) {
        inputView.setSelection(i);
    }

    @Override
    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        inputView.setOnEditorActionListener(listener);

    }

    @Override
    public void setPanelListener(InputPanelListener listener) {
        this.panelListener = listener;
    }

    @Override
    public void setTextListener(InputTextListener listener) {
        this.textListener = listener;
    }

    @Override
    public void setInputText(String text) {
        inputView.setInputText(text);
    }

    @Override
    public void hidePanelAnimated(boolean animated) {
        // Teardown happens only on the first hide after a show; the keyboard toggle below runs on
        // every call.
        if(panelShown) {
            panelShown = false;
            if (speechRecognizer != null){
                speechRecognizer.release();
            }
            inputView.setInputText("");
            inputView.setFocusEnable(false);
            if (animated) {
                // A running show animation is ended first, so two animators don't fight over y.
                if (animator != null && animator.isRunning())
                    animator.end();
                // Slides the panel's top edge to where its bottom is, moving it down by its own
                // height; e.g. with top 800 and bottom 1200, y animates from 800 to 1200.
                animator = ObjectAnimator.ofFloat(panelView, "y", panelView.getBottom());
                animator.setDuration(200);
                animator.addListener(new HideOnAnimationEndListener(this));
                animator.start();
            } else {
                panelView.setVisibility(View.INVISIBLE);
            }
        }
        // Outside the panelShown check, so a hide call with an active IME toggles the keyboard
        // even when the panel was already hidden.
        if (imeActive)
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showPanel() {
        showPanelAnimated(false);
    }

    public void showPanelAnimated(boolean animated){
        // Guarded like hidePanelAnimated, so a second show does not initialize the recognizer
        // again.
        if (!panelShown) {
            panelShown = true;
            inputView.setFocusEnable(true);
            inputView.requestInputFocus();
            // Initialized on every show because hiding releases it.
            speechRecognizer.initialize(new SpeechReadyListener(this));
            // Made visible before animating, so the slide can be seen.
            panelView.setVisibility(View.VISIBLE);
            if (animated) {
                if (animator != null && animator.isRunning())
                    animator.end();
                // Animates y back to the layout top, undoing the offset left by an animated hide.
                animator = ObjectAnimator.ofFloat(panelView, "y", panelView.getTop());
                animator.setDuration(200);
                animator.start();
            }
        }
    }

    @Override
    public View getView() {
        return panelView;
    }

    @Override
    public String getInputText() {
        return inputView.getInputText();
    }
}
