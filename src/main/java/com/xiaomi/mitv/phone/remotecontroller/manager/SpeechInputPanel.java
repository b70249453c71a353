/*
 * Input panel that pairs a text field with a hold-to-talk speech button. The constructor inflates
 * a hidden layout and wires the speech manager's result and volume callbacks into the text field
 * and its level meter, always through a Handler on the constructing thread. showInput makes the
 * panel visible, starts the speech engine and sets speechReady once it initialises.
 * hideWithAnimation destroys the engine, clears the text and slides the panel out. The talk button
 * listens only while speechReady is true; otherwise it shows a hint or retries initialisation, and
 * inputActive lets show and hide each act once per cycle.
 */
package com.xiaomi.mitv.phone.remotecontroller.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.speech.IflySpeechManager;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechEngine;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputView;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.evlerio.quasanix.common.Logger;

public class SpeechInputPanel implements InputPanel {
    /**
     * Last keyboard visibility reported by the input view; hideWithAnimation reads it to decide
     * whether to toggle the soft keyboard away.
     */
    private boolean imeVisible = false;
    /**
     * True between showInput and hideWithAnimation; a repeated call to either is ignored while the
     * flag already has the value that call would set.
     */
    private boolean inputActive = false;
    /**
     * Set true only in a start callback's success branch. Hide clears it, so every new showing
     * must initialise the engine again.
     */
    private boolean speechReady = false;
    /**
     * True while a retry started from the talk button is initialising, so further presses in the
     * meantime do not restart the engine.
     */
    private boolean speechBusy = false;
    private Context context;
    private EditInputView editInputView;
    private View rootView;
    private InputMethodManager inputMethodManager;
    private ObjectAnimator animator;
    private IflySpeechManager speechManager;
    private TextChangeListener textListener;
    private ConfirmListener confirmListener;
    private Handler handler;
    /**
     * Hint shown when a press finds the speech engine unavailable; tapping it calls
     * openDownloadPage.
     */
    private TextView hitText;

    /**
     * Must run on a thread with a Looper, since new Handler() takes the current thread's Looper
     * and every speech callback posts its view work to it. The input view is looked up before
     * initSpeech, which configures it.
     */
    public SpeechInputPanel(Context context) {
        this.context = context;
        speechManager = new IflySpeechManager(context);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.voice_edit_input_view, null);
        // Stays hidden until showInput makes it visible.
        this.rootView.setVisibility(View.INVISIBLE);
        this.editInputView = (EditInputView)this.rootView.findViewById(R.id.bullet_edit_input_view);
        this.inputMethodManager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler();
        this.initSpeech();
    }

    private void initSpeech() {
        Logger.info("InputManager", "init called");
        speechManager.setResultListener(new SpeechEngine.ResultListener() {
            @Override
            public void onResult(String result) {
                Logger.debug("InputManager", "onsuccess :" + result);
                // The result is appended to the field rather than replacing it: text "turn on "
                // plus result "TV" gives "turn on TV".
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (editInputView != null) {
                            String inputText = editInputView.getInputText();
                            editInputView.setInputText(inputText + result);
                            // After the append, the meter follows whether the engine is still
                            // listening at the moment this task runs.
                            if (speechManager.isListening()) {
                                editInputView.showSpeechVolume();
                            } else {
                                editInputView.hideSpeechVolume();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError() {
                Logger.debug("InputManager", "onFailed :");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (editInputView != null) {
                            if (speechManager.isListening()) {
                                editInputView.showSpeechVolume();
                            } else {
                                editInputView.hideSpeechVolume();
                            }
                        }
                    }
                });
            }
        });
        speechManager.setVolumeListener(volume -> {
            Logger.debug("InputManager", "volume :" + volume);
            // Listening is checked when the volume arrives and again when the posted task runs,
            // because it may stop in between; a stale volume then hides the meter instead of
            // showing it.
            if (speechManager.isListening()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (speechManager.isListening()) {
                            editInputView.showSpeechVolume();
                            editInputView.setVolume(volume);
                        } else {
                            editInputView.hideSpeechVolume();
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        editInputView.hideSpeechVolume();
                    }
                });
            }
        });
        this.editInputView.setInputTextColor(Color.BLACK);
        // Volume values from the listener are drawn against this maximum of 30.
        this.editInputView.setMaxVolume(30);
        this.editInputView.setRemainTextVisible(false);
        this.editInputView.setConfirmClickAction(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Logger.debug("InputManager", "confirm click");
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        this.editInputView.setSwitchAction(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Logger.debug("InputManager", "swtich click");
                // The switch button flips the soft keyboard between shown and hidden.
                inputMethodManager.toggleSoftInput(0, 2);
            }
        });
        this.editInputView.setTextWatcher(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.debug("InputManager", "afterTextChanged");
                if (textListener != null) {
                    // The text passed on is null when the editable is null, so listeners must
                    // accept null.
                    String text = null;
                    if (editable != null) {
                        text = editable.toString();
                    }
                    textListener.onTextChanged(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        hitText = this.rootView.findViewById(R.id.hit_text);
        hitText.setTextColor(context.getResources().getColor(R.color.global_text_3));
        hitText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speechManager.openDownloadPage();
                    }
                }
        );
        // The talk button is built in code and installed below as the input view's control view;
        // its label is a fixed string.
        final TextView speechView = new TextView(context);
        speechView.setGravity(Gravity.CENTER);
        speechView.setTextColor(context.getResources().getColor(R.color.black_80_percent));
        speechView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.rcime_view_control_group_tab_text_size_54px));
        speechView.setText((CharSequence)"\u6309\u4f4f\u8f93\u5165\u8bed\u97f3");
        speechView.setFocusableInTouchMode(true);
        speechView.setFocusable(true);
        speechView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug("InputManager", "speech touch");
                // Only ACTION_DOWN acts in the not-ready state. A successful retry only sets
                // speechReady, so the press that started it records nothing, and listening begins
                // on the next press.
                if (!speechReady) {
                    // Engine not initialised yet: show the hint or retry initialisation
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Logger.debug("InputManager", "speech not ready");
                        if (!speechManager.isAvailable()) {
                            hitText.setVisibility(View.VISIBLE);
                        } else if (!speechBusy) {
                            hitText.setVisibility(View.INVISIBLE);
                            // The retry destroys the engine before starting it again; speechBusy
                            // is raised before start and lowered by whichever callback answers.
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
                    }
                    // Consuming every event keeps the following MOVE, UP and CANCEL events coming
                    // to this listener.
                    return true;
                }
                // Holding starts listening and the meter, and
                // releasing stops both.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    speechManager.startListening();
                    editInputView.showSpeechVolume();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    speechManager.stopListening();
                    editInputView.hideSpeechVolume();
                }
                return true;
            }
        });
        this.editInputView.setControlView((View)speechView);
        // Typing and talking exclude each other: a shown keyboard stops any listening and hides
        // both the meter and the talk button, and a hidden keyboard brings the button back.
        this.editInputView.setIMEStatusChangeListener(new EditInputView.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean visible) {
                Logger.debug("InputManager", "ime status :" + visible);
                imeVisible = visible;
                if (visible) {
                    if (speechManager.isListening()) {
                        speechManager.stopListening();
                    }
                    editInputView.hideSpeechVolume();
                    speechView.setVisibility(View.INVISIBLE);
                } else {
                    speechView.setVisibility(View.VISIBLE);
                }
            }
        });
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
        // Teardown runs once per showing. Destroying the engine and clearing speechReady forces
        // the next showInput to initialise again; the text is emptied and field focus is disabled.
        if (inputActive) {
            inputActive = false;
            if (speechManager != null) {
                speechManager.destroy();
            }
            speechReady = false;
            this.editInputView.setInputText("");
            editInputView.setFocusEnable(false);
            if (anim) {
                // Ending a running show animation first snaps the panel to its shown position, so
                // the hide animation starts from there.
                if (this.animator != null && this.animator.isRunning()) {
                    this.animator.end();
                }
                // Animates y to the panel's layout bottom, moving it down by its own height. With
                // a top of 1000 and a bottom of 1400, y runs from 1000 to 1400 over 200 ms, and
                // the panel becomes invisible only when the animation ends.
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
        // This check sits outside the inputActive guard, so the keyboard is toggled whenever it
        // was last reported visible, even if the panel was already hidden.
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
        editInputView.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Acts once per showing: focus goes to the field, then the engine is started. speechReady
     * stays false, and presses take the retry path, until onInitSuccess runs.
     */
    public void showInput(boolean anim) {
        if (!inputActive) {
            inputActive = true;
            editInputView.setFocusEnable(true);
            editInputView.requestInputFocus();
            speechManager.start(new SpeechEngine.InitCallback() {
                @Override
                public void onInitSuccess() {
                    Logger.debug("InputManager", "speech ready");
                    speechReady = true;
                }

                @Override
                public void onInitFailure() {
                    Logger.debug("InputManager", "speech failed");
                    speechReady = false;
                }
            });

            // A hide animation still running is ended first. Ending it runs its onAnimationEnd,
            // which sets INVISIBLE, before the VISIBLE below, so the panel does not vanish after
            // being shown.
            if (this.animator != null && this.animator.isRunning()) {
                this.animator.end();
            }
            this.rootView.setVisibility(View.VISIBLE);
            if (anim) {
                // getTop() is the layout position, so this brings the panel back from wherever the
                // hide left it, for example from y 1400 back to a top of 1000.
                this.animator = ObjectAnimator.ofFloat(this.rootView, "y", new float[]{this.rootView.getTop()});
                this.animator.setDuration(200L);
                this.animator.start();
            } else {
                // Without animation, the panel snaps straight to its layout position.
                this.rootView.setY(this.rootView.getTop());
            }
        }
    }
}
