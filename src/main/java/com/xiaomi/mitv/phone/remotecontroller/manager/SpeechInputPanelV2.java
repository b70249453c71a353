/*
 * Input panel that pairs a text field with a hold-to-talk button, built on EditInputViewV2, whose
 * confirm button, switch icon and edit text it styles and wires directly. Speech results and
 * volume arrive through the speech manager and are applied through a Handler: results are appended
 * as text and volume drives a level meter. showInput starts the engine and slides the panel in;
 * hideWithAnimation destroys the engine, clears the text and slides it out, and inputActive lets
 * each act once per showing. Until the engine reports ready, the talk button shows a download hint
 * or retries initialisation instead of listening, and it hides while the keyboard is up.
 */
package com.xiaomi.mitv.phone.remotecontroller.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.speech.IflySpeechManager;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechEngine;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputViewV2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.evlerio.quasanix.common.Logger;

public class SpeechInputPanelV2 implements InputPanel {
    /**
     * Keyboard visibility as last reported by the input view; only hideWithAnimation reads it.
     */
    private boolean imeVisible = false;
    /**
     * Guards showInput and hideWithAnimation so each runs its body once per showing.
     */
    private boolean inputActive = false;
    /**
     * True only after an engine start succeeds; hide clears it, so each showing initialises the
     * engine anew.
     */
    private boolean speechReady = false;
    /**
     * Set while a retry launched from the talk button is initialising, so presses in the meantime
     * do not start another.
     */
    private boolean speechBusy = false;
    /**
     * Tracks whether the talk button is held: set on every down, cleared on up, and in the ready
     * state also cleared on cancel.
     */
    private boolean longPressing = false;
    private Context context;
    private EditInputViewV2 editInputView;
    private View rootView;
    private InputMethodManager inputMethodManager;
    private ObjectAnimator animator;
    private IflySpeechManager speechManager;
    private TextChangeListener textListener;
    private ConfirmListener confirmListener;
    private Handler handler;
    /**
     * Download hint under the field. A press that finds the engine unavailable shows it; a ready
     * press, a new retry or a tap that opens the download page hides it.
     */
    private TextView hitText;

    /**
     * Must be constructed on a Looper thread, because the Handler created here takes the current
     * thread's Looper and all speech callbacks post their view updates to it. hitText is found
     * before initSpeech wires its click listener.
     */
    public SpeechInputPanelV2(Context context) {
        this.context = context;
        speechManager = new IflySpeechManager(context);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.voice_edit_input_view_v2, null);
        this.rootView.setVisibility(View.INVISIBLE);
        this.editInputView = (EditInputViewV2)this.rootView.findViewById(R.id.bullet_edit_input_view);
        this.inputMethodManager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        hitText = this.rootView.findViewById(R.id.hit_text);
        handler = new Handler();
        this.initSpeech();
    }

    private void initSpeech() {
        Logger.verbose("RCInputManager", "init called");
        speechManager.setResultListener(new SpeechEngine.ResultListener() {
            @Override
            public void onResult(String result) {
                Logger.debug("RCInputManager", "onsuccess :" + result);
                // The posted update appends the result to whatever the field holds, so "news"
                // followed by " today" gives "news today".
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (editInputView != null) {
                            String inputText = editInputView.getInputText();
                            editInputView.setInputText(inputText + result);
                            if (speechManager.isListening()) {
                                editInputView.showVolume();
                            } else {
                                editInputView.hideVolume();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError() {
                Logger.debug("RCInputManager", "onFailed :");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (editInputView != null) {
                            // An error sends no text; the meter is only brought in line with the
                            // listening state.
                            if (speechManager.isListening()) {
                                editInputView.showVolume();
                            } else {
                                editInputView.hideVolume();
                            }
                        }
                    }
                });
            }
        });
        speechManager.setVolumeListener(volume -> {
            Logger.debug("RCInputManager", "volume :" + volume);
            // Listening is tested on arrival and again in the posted task, because it can stop
            // before the task runs; in that case the meter is hidden and the volume is discarded.
            if (speechManager.isListening()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (speechManager.isListening()) {
                            editInputView.showVolume();
                            editInputView.setVolume(volume);
                        } else {
                            editInputView.hideVolume();
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        editInputView.hideVolume();
                    }
                });
            }
        });
        // Styling is applied in code: a V2 confirm background and edit text anchored to the top
        // centre.
        editInputView.getConfirmTextView().setBackgroundResource(R.drawable.editinput_rc_btn_v2);
        editInputView.getEditText().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Volume values are drawn against a maximum of 30.
        editInputView.setMaxVolume(30);
        editInputView.setRemainTextVisible(false);
        editInputView.getConfirmTextView().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Logger.debug("RCInputManager", "confirm click");
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        editInputView.getSwitchImageView().setImageResource(R.drawable.icon_keyboard_normal);
        final View switchParent = (View) editInputView.getSwitchImageView().getParent();
        // The switch area reacts to raw touches rather than clicks: DOWN shows the pressed icon
        // and background, and UP toggles the soft keyboard and restores the normal look. Returning
        // true keeps the UP arriving after the DOWN.
        switchParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editInputView.getSwitchImageView().setImageResource(R.drawable.icon_keyboard_pressed);
                    switchParent.setBackgroundResource(R.drawable.editinput_rc_btn_press_bg);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    inputMethodManager.toggleSoftInput(0, 2);
                    editInputView.getSwitchImageView().setImageResource(R.drawable.icon_keyboard_normal);
                    switchParent.setBackgroundResource(R.drawable.transparent);
                }
                return true;
            }
        });
        editInputView.getEditText().addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.debug("RCInputManager", "afterTextChanged");
                // A null editable gives the listener null text.
                if (textListener != null) {
                    String text = null;
                    if (editable != null) {
                        text = editable.toString();
                    }
                    textListener.onTextChanged(text);
                }
            }
        });
        // The talk button is a plain TextView styled from resources and set as the input view's
        // control view further down.
        TextView speechView = new TextView(context);
        speechView.setGravity(Gravity.CENTER);
        speechView.setTextAppearance(context, R.style.editinput_speech_text_style);
        speechView.setText(R.string.input_speech_button);
        speechView.setFocusableInTouchMode(true);
        speechView.setFocusable(true);
        speechView.setBackgroundResource(R.drawable.transparent);
        speechView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In the not-ready state only DOWN and UP matter. A successful retry only sets
                // speechReady, so the press that started it records nothing, and speech begins on
                // the next press.
                if (!speechReady) {
                    // Engine not initialised yet: show the hint or retry initialisation
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Logger.debug("RCInputManager", "speech not ready");
                        longPressing = true;
                        if (!speechManager.isAvailable()) {
                            hitText.setVisibility(View.VISIBLE);
                        } else if (!speechBusy) {
                            hitText.setVisibility(View.INVISIBLE);
                            // The engine is destroyed and restarted, with speechBusy raised before
                            // start and cleared by whichever callback answers.
                            speechManager.destroy();
                            speechBusy = true;
                            speechManager.start(new SpeechEngine.InitCallback() {
                                @Override
                                public void onInitSuccess() {
                                    speechBusy = false;
                                    speechReady = true;
                                }

                                @Override
                                public void onInitFailure() {
                                    speechBusy = false;
                                }
                            });
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP){
                        longPressing = false;
                    }
                    return true;
                }
                // A press in the ready state always clears the download hint.
                hitText.setVisibility(View.INVISIBLE);
                // Pressing starts listening and the meter
                // with the pressed background; releasing stops both and restores the transparent
                // background.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.debug("RCInputManager", "speech touch down");
                    speechView.setBackgroundResource(R.drawable.editinput_rc_btn_press_bg);
                    speechManager.startListening();
                    editInputView.showVolume();
                    longPressing = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Logger.debug("RCInputManager", "speech touch up");
                    speechManager.stopListening();
                    editInputView.hideVolume();
                    speechView.setBackgroundResource(R.drawable.transparent);
                    longPressing = false;
                }
                // Every event is consumed, so this listener keeps receiving the rest of the
                // gesture.
                return true;
            }
        });
        this.editInputView.setControlView((View)speechView);
        // The button starts visible; the keyboard listener below hides it while the keyboard is
        // up.
        speechView.setVisibility(View.VISIBLE);
        // A shown keyboard ends any listening and hides the meter and the talk button, so typing
        // and speech do not run together; a hidden keyboard brings the button back.
        this.editInputView.setIMEStatusChangeListener(new EditInputViewV2.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean visible) {
                Logger.debug("RCInputManager", "ime status :" + visible);
                imeVisible = visible;
                if (visible) {
                    if (speechManager.isListening()) {
                        speechManager.stopListening();
                    }
                    editInputView.hideVolume();
                    speechView.setVisibility(View.INVISIBLE);
                } else {
                    speechView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the hint opens the download page and hides the hint until a later press shows it
        // again.
        hitText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speechManager.openDownloadPage();
                        hitText.setVisibility(View.INVISIBLE);
                    }
                }
        );
    }

    @Override
    public void show() {
        this.showInput(false);
    }

    @Override
    public void setTextListener(TextChangeListener listener) {
        this.textListener = listener;
    }

    @Override
    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void hideWithAnimation(boolean anim) {
        // Runs once per showing: the engine is destroyed and speechReady cleared so the next
        // showInput starts it afresh, then the edit text takes focus and is emptied.
        if (inputActive) {
            inputActive = false;
            speechReady = false;
            if (speechManager != null) {
                speechManager.destroy();
            }
            this.editInputView.getEditText().requestFocus();
            this.editInputView.setInputText("");
            if (anim) {
                // A show animation still running is ended so the slide-out starts from the shown
                // position.
                if (this.animator != null && this.animator.isRunning()) {
                    this.animator.end();
                }
                // Slides the panel down by its own height. For a layout top of 800 and a bottom of
                // 1200, y moves from 800 to 1200 in 200 ms, and the panel turns invisible when the
                // animation ends.
                this.animator = ObjectAnimator.ofFloat(this.rootView, "y", new float[]{this.rootView.getBottom()});
                this.animator.setDuration(200L);
                this.animator.addListener(new Animator.AnimatorListener(){

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        rootView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                this.animator.start();
            } else {
                this.rootView.setVisibility(View.INVISIBLE);
            }
        }
        // Checked outside the inputActive guard, so a keyboard last reported visible is toggled on
        // every call.
        if (this.imeVisible) {
            this.inputMethodManager.toggleSoftInput(0, 2);
        }
    }

    @Override
    public void setCursorPosition(int position) {
        this.editInputView.setSelection(position);
    }

    @Override
    public String getText() {
        return this.editInputView.getInputText();
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void setText(String text) {
        this.editInputView.setInputText(text);
    }

    @Override
    public void hide() {
        this.hideWithAnimation(false);
    }

    @Override
    public void setEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editInputView.getEditText().setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Runs once per showing. Unlike hideWithAnimation it leaves focus alone: it starts the engine,
     * whose success callback sets speechReady, then brings the panel to its layout position.
     */
    public void showInput(boolean anim) {
        if (!inputActive) {
            inputActive = true;
            speechManager.start(new SpeechEngine.InitCallback() {
                @Override
                public void onInitSuccess() {
                    Logger.debug("RCInputManager", "speech ready");
                    speechReady = true;
                }

                @Override
                public void onInitFailure() {
                    Logger.debug("RCInputManager", "speech failed");
                    speechReady = false;
                }
            });

            // Ending a running hide animation first lets its onAnimationEnd set INVISIBLE before
            // VISIBLE is set below; otherwise it could hide the panel after it has been shown.
            if (this.animator != null && this.animator.isRunning()) {
                this.animator.end();
            }
            this.rootView.setVisibility(View.VISIBLE);
            if (anim) {
                // getTop() is the layout position, so this brings the panel back from wherever the
                // hide left it, for example from y 1200 back to 800.
                this.animator = ObjectAnimator.ofFloat(this.rootView, "y", new float[]{this.rootView.getTop()});
                this.animator.setDuration(200L);
                this.animator.start();
            } else {
                // Without animation, y snaps straight to the layout top.
                this.rootView.setY(this.rootView.getTop());
            }
        }

    }
}
