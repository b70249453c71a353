/*
 * Floating remote-control menu placed over a touch pad. A toggle button slides six command buttons
 * out sideways and back, fading them and rotating the toggle icon, and each button click becomes a
 * MenuCallback call. The expanded flag records which side the buttons are on. The animating flag
 * blocks a new toggle until the toggle icon's rotation ends. setClickCallback must be called
 * before any click or pad tap arrives, because the callback is invoked directly.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.assistant.R;

import com.evlerio.quasanix.common.Logger;
import app.util2.ScreenUtils;

public class RemoteMenu extends FrameLayout implements View.OnClickListener, TouchCallback {

    ImageView toggleButton;
    ImageView quitButton;
    ImageView backButton;
    ImageView menuButton;
    ImageView settingButton;
    ImageView powerButton;
    ImageView okButton;
    ImageView homeButton;
    TouchPad touchPad;
    /**
     * True from the start of a toggle until the rotation animation ends; a toggle that arrives in
     * that time is dropped.
     */
    private boolean animating;
    private boolean expanded;
    /**
     * The fade, slide and rotation animators all use this duration, so the end of the rotation
     * marks the end of the whole toggle.
     */
    private final int animationDuration = 300;

    /**
     * Actions the host supplies. onCollapse fires on every click of the toggle button, whichever
     * way the menu moves.
     */
    public interface MenuCallback {
        void onQuit();

        void onMenu();

        void onHome();

        void onBack();

        void onPower();

        void onSetting();

        void onCollapse();

        void onPadTouch();

        void ok();
    }

    private MenuCallback clickCallback;

    public RemoteMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame and routes every button to onClick. The six slide-out
     * buttons start fully transparent, so the menu first appears collapsed; the quit and toggle
     * buttons stay visible. A missing touch pad is only logged, and pad touches then go unhandled.
     */
    private void initViews() {
        inflate(getContext(), R.layout.remote_menu, this);
        toggleButton = findViewById(R.id.remote_menu_toggle);
        this.menuButton = findViewById(R.id.remote_menu_menu);
        this.quitButton = findViewById(R.id.remote_menu_quit);
        this.backButton = findViewById(R.id.remote_menu_back);
        this.settingButton = findViewById(R.id.remote_menu_settings);
        this.powerButton = findViewById(R.id.remote_menu_power);
        this.okButton = findViewById(R.id.remote_menu_ok);
        this.homeButton = findViewById(R.id.remote_menu_home);
        this.touchPad = findViewById(R.id.touch_pad);
        menuButton.setAlpha(0);
        backButton.setAlpha(0);
        settingButton.setAlpha(0);
        powerButton.setAlpha(0);
        okButton.setAlpha(0);
        homeButton.setAlpha(0);
        toggleButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.quitButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);
        this.powerButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);

        if (touchPad == null) {
            Logger.error("touchPad是空的");
        } else {
            touchPad.setTouchCallback(this);
        }
    }

    /**
     * The fade, slide and rotation all read expanded before it flips. Collapsing therefore fades
     * from 1 to 0, slides with a positive sign and rotates from 270 to 90 degrees. The flag flips
     * at once, but animating stays true until the rotation ends.
     */
    private void toggleMenu() {
        if (animating) {
            return;
        }
        animating = true;
        if (expanded) {
            animateAllAlpha(1, 0, backButton, powerButton, menuButton, settingButton, homeButton, okButton);
        } else {
            animateAllAlpha(0, 1, backButton, powerButton, menuButton, settingButton, homeButton, okButton);
        }
        slideButtons(expanded, backButton, menuButton, powerButton, settingButton, homeButton, okButton);
        animateRotation(expanded, toggleButton);
        expanded = !expanded;
    }

    private void animateAlpha(View view, float start, float end) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", start, end);
        alpha.setDuration(animationDuration);
        alpha.start();
    }

    private void animateAllAlpha(float start, float end, View... views) {
        for (View view : views) {
            animateAlpha(view, start, end);
        }
    }

    /**
     * Rotation reverses direction on each toggle. Its end listener is the only place that clears
     * animating.
     */
    private void animateRotation(boolean expanded, ImageView imageView) {
        ObjectAnimator alpha;
        if (expanded) {
            alpha = ObjectAnimator.ofFloat(imageView, "rotation", 270f, 90f);
        } else {
            alpha = ObjectAnimator.ofFloat(imageView, "rotation", 90f, 270f);
        }
        alpha.setDuration(animationDuration);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alpha.start();
    }

    /**
     * Callers pass the view's current X as the start, so each slide begins from where the button
     * is now.
     */
    private void animateX(View view, float startX, float endX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "X", startX, endX);
        animator.setDuration(animationDuration);
        animator.start();
    }

    /**
     * Expanding (hidden false) moves the buttons left and collapsing moves them right by the same
     * distance, so a full cycle brings them back. The slots are back 1, home 2, menu 3, settings
     * 4, ok 5 and power 6. Example: a 48 px button with 18 dp at 2x density (36 px) gives a margin
     * of 84 px, so power moves 504 px. Views with other ids do not move.
     */
    private void slideButtons(boolean hidden, View... buttons) {
        float s;
        if (hidden) {
            s = 1f;
        } else {
            s = -1f;
        }
        for (View v : buttons) {
            // each button moves by its slot index times (width + 18dp)
            int margin = ScreenUtils.dp2px(getContext(), 18.0f) + v.getWidth();
            int i = v.getId();
            switch (i) {
                case R.id.remote_menu_back:
                    animateX(v, v.getX(), v.getX() + margin * s);
                    break;
                case R.id.remote_menu_menu:
                    animateX(v, v.getX(), v.getX() + margin * 3 * s);
                    break;
                case R.id.remote_menu_settings:
                    animateX(v, v.getX(), v.getX() + margin * 4 * s);
                    break;
                case R.id.remote_menu_power:
                    animateX(v, v.getX(), v.getX() + margin * 6 * s);
                    break;
                case R.id.remote_menu_ok:
                    animateX(v, v.getX(), v.getX() + margin * 5 * s);
                    break;
                case R.id.remote_menu_home:
                    animateX(v, v.getX(), v.getX() + margin * 2 * s);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTap() {
        this.clickCallback.onPadTouch();
    }

    @Override
    public void onTouchStart() {
        if (!expanded) {
            return;
        }
        toggleMenu();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.debug("RemoteMenu", "eventName=" + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.remote_menu_back:
                this.clickCallback.onBack();
                break;
            case R.id.remote_menu_menu:
                this.clickCallback.onMenu();
                break;
            case R.id.remote_menu_quit:
                this.clickCallback.onQuit();
                break;
            case R.id.remote_menu_settings:
                this.clickCallback.onSetting();
                break;
            case R.id.remote_menu_power:
                this.clickCallback.onPower();
                break;
            case R.id.remote_menu_ok:
                this.clickCallback.ok();
                break;
            case R.id.remote_menu_home:
                this.clickCallback.onHome();
                break;
            case R.id.remote_menu_toggle:
                this.toggleMenu();
                this.clickCallback.onCollapse();
                break;
            default:
                break;
        }
    }

    public void setClickCallback(MenuCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public RemoteMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor leads here, so initViews runs exactly once per instance.
     */
    public RemoteMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
}
