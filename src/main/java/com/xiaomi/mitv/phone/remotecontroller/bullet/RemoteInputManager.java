/*
 * Builds and drives a bottom input panel that combines a text editor, a hold-to-talk speech button
 * and a keyboard toggle, and exposes it through the InputPanel interface. The constructor inflates
 * the layout and creates the SpeechManager and Handler. It then wires the listener classes of this
 * package to shared package-private fields, which those listeners read and write directly.
 * showPanel or show starts speech initialization and reveals the view. hidePanel or
 * hidePanelAnimated releases the recognizer, clears the text and hides the view, optionally
 * sliding it over 200 ms. Speech and volume callbacks post their UI work to the handler.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.StringResIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleResIds;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechManager;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputViewV2;

public class RemoteInputManager implements InputPanel {
    /**
     * Set by ImeStatusListener; when it is true, hiding the panel also toggles the soft keyboard.
     */
    boolean imeVisible = false;
    private Context context;
    InputMethodManager inputMethodManager;
    /**
     * Receives onDismiss from the confirm button; while it is null, confirm taps are only logged.
     */
    InputPanelListener confirmListener;
    /**
     * Receives the whole text after each edit; may be null, in which case edits are not forwarded.
     */
    InputTextListener textChangeListener;
    /**
     * The most recent slide animation, kept so that a running one can be ended before a new one
     * starts.
     */
    private ObjectAnimator animator;
    EditInputViewV2 editInputView;
    View inputView;
    /**
     * Bound to the looper of the thread that constructs the manager; speech and volume callbacks
     * post their view updates here.
     */
    Handler handler;
    /**
     * Makes show and hide act only on a real change, so repeated calls do not initialize or
     * release the recognizer twice.
     */
    private boolean inputVisible = false;
    SpeechManager speechRecognizer;
    /**
     * Set once an initialize call succeeds; the speech button starts listening only while this is
     * true.
     */
    boolean speechReady = false;
    TextView speechHintView;
    /**
     * True while an initialize retry started from the speech button is pending, so further presses
     * do not start another one.
     */
    boolean speechStarting = false;
    /**
     * Tracks whether the speech button is currently held down; SpeechTouchListener writes it.
     */
    boolean speechPressed = false;


    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor needs one;
     * the layout starts invisible and becomes visible only through show.
     */
    public RemoteInputManager(Context context) {
        this.context = context;
        speechRecognizer = new SpeechManager(this.context);
        inputView = LayoutInflater.from(this.context).inflate(LayoutResources.voice_edit_input_view_v2, null);
        inputView.setVisibility(View.INVISIBLE);
        editInputView = (EditInputViewV2) inputView.findViewById(IdResources.bullet_edit_input_view);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        speechHintView = (TextView) inputView.findViewById(IdResources.hit_text);
        handler = new Handler();
        setupViews();
    }

    /**
     * Must run after the constructor has found editInputView and speechHintView, because every
     * step dereferences them. The volume scale is capped at 30. The editor's default control is
     * disabled and replaced with a new focusable TextView that acts as the hold-to-talk button.
     */
    private void setupViews() {
        Logger.debug("RCInputManager", "init called");
        speechRecognizer.setResultListener(new SpeechResultListener2(this));
        speechRecognizer.setVolumeListener(new SpeechVolumeListener(this));
        editInputView.getConfirmTextView().setBackgroundResource(DrawableIds.editinput_rc_btn_v2);
        editInputView.getEditText().setTextColor(context.getResources().getColor(ColorResources.white_80_percent));
        editInputView.getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        editInputView.setMaxVolume(30);
        editInputView.setDefaultControlEnabled(false);
        editInputView.getConfirmTextView().setOnClickListener(new ConfirmClickListener(this));
        editInputView.getSwitchImageView().setImageResource(DrawableIds.icon_keyboard_normal);
        // The touch listener is set on the switch icon's parent, so the whole container reacts to
        // touches and gets the pressed background.
        View switchContainer = (View) editInputView.getSwitchImageView().getParent();
        switchContainer.setOnTouchListener(new SwitchTouchListener(this, switchContainer));
        editInputView.getEditText().addTextChangedListener(new InputTextWatcher2(this));
        TextView speechText = new TextView(context);
        speechText.setGravity(Gravity.CENTER);
        speechText.setTextAppearance(context, StyleResIds.editinput_speech_text_style);
        speechText.setText(StringResIds.input_speech_button);
        speechText.setFocusableInTouchMode(true);
        speechText.setFocusable(true);
        speechText.setBackgroundResource(DrawableIds.transparent);
        speechText.setOnTouchListener(new SpeechTouchListener(this, speechText));
        editInputView.setControlView(speechText);
        speechText.setVisibility(View.VISIBLE);
        editInputView.setIMEStatusChangeListener(new ImeStatusListener(this, speechText));
        speechHintView.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    public void hidePanel() {
        hidePanelAnimated(false);
    }

    @Override
    public void setCursorPosition(int number) {
        editInputView.setSelection(number);
    }

    @Override
    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        editInputView.getEditText().setOnEditorActionListener(listener);
    }

    @Override
    public void setPanelListener(InputPanelListener l) {
        confirmListener = l;
    }

    @Override
    public void setTextListener(InputTextListener l) {
        textChangeListener = l;
    }

    @Override
    public void setInputText(String text) {
        editInputView.setInputText(text);
    }

    @Override
    public void hidePanelAnimated(boolean animated) {
        // Only a visible panel is torn down, so a second hide leaves the recognizer and the text
        // alone; the keyboard check below runs either way.
        if (inputVisible) {
            inputVisible = false;
            if (null != speechRecognizer) {
                // Pairs with the initialize call in show, so each open and close cycle starts and
                // ends one recognizer session.
                speechRecognizer.release();
            }
            editInputView.getEditText().requestFocus();
            editInputView.setInputText("");
            if (animated) {
                // Ending a running animator jumps it to its final value, so the new animation
                // starts from a settled position.
                if (animator != null && animator.isRunning()) {
                    animator.end();
                }
                // Animates y to the view's current bottom edge, which moves it down by its own
                // height; for example, top 1200 and bottom 1500 slide it down 300 px.
                // AnimationEndListener then hides it.
                animator = ObjectAnimator.ofFloat(inputView, "y", new float[]{inputView.getBottom()});
                animator.setDuration(200L);
                animator.addListener(new AnimationEndListener(this));
                animator.start();
            } else {
                inputView.setVisibility(View.INVISIBLE);
            }
        }
        // toggleSoftInput flips the keyboard's state, so it is called only when ImeStatusListener
        // last reported the keyboard as shown.
        if (imeVisible) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showPanel() {
        show(false);
    }

    /**
     * Each change from hidden to shown starts a fresh speech initialization, and
     * SpeechStateListener writes its result to speechReady. With animation, y is animated back to
     * the view's layout top, which undoes the offset left by an animated hide.
     */
    public void show(boolean animated) {
        if (!inputVisible) {
            inputVisible = true;
            speechRecognizer.initialize(new SpeechStateListener(this));
            inputView.setVisibility(View.VISIBLE);
            if (animated) {
                if (animator != null && animator.isRunning()) {
                    animator.end();
                }
                animator = ObjectAnimator.ofFloat(inputView, "y", new float[]{inputView.getTop()});
                animator.setDuration(200L);
                animator.start();
            }
        }
    }

    @Override
    public View getView() {
        return inputView;
    }

    @Override
    public String getInputText() {
        return editInputView.getInputText();
    }

}
