package com.xiaomi.mitv.phone.assistant.gamepad;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.CrossView;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.RockerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds views from GamePadActivity's layout to its fields and forwards clicks and touches to it.
 * unbind() undoes all of this and may run only once.
 */
public class GamePadActivity_ViewBinding implements Unbinder {
    private GamePadActivity target;

    /**
     * Each view that got a listener is kept here so unbind() can detach it after the activity's
     * own fields are cleared.
     */
    private View connectTipsView;
    private View rcButtonView;
    private View volumeSubView;
    private View softwareView;
    private View volumeAddView;
    private View backView;
    private View menuView;
    private View softwareSwitchView;
    private View rockKeyView;
    private View flyKeyView;
    private View squareView;
    private View circleView;
    private View triangleView;
    private View xView;

    /**
     * The touch listeners hand events straight to the activity without calling performClick, so
     * the lint warning is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public GamePadActivity_ViewBinding(final GamePadActivity target, View source) {
        this.target = target;

        target.mGamePadContainer = Utils.findRequiredView(source, R.id.rl_game_pad_container, "field 'mGamePadContainer'");
        View view;
        // This view and the rc button share onViewClicked, so the handler must tell them apart by
        // the View it receives.
        view = Utils.findRequiredView(source, R.id.tv_connect_tips, "field 'mTvConnectTips' and method 'onViewClicked'");
        target.mTvConnectTips = view;
        connectTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rc, "field 'mBtnRc' and method 'onViewClicked'");
        // Fetched first as a plain View because the same instance also takes the click listener.
        // castView then narrows it for the Button field.
        target.mBtnRc = Utils.castView(view, R.id.btn_rc, "field 'mBtnRc'", Button.class);
        rcButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRockerLeft = Utils.findRequiredViewAsType(source, R.id.rocker_left, "field 'mRockerLeft'", RockerView.class);
        target.mBtnCross = Utils.findRequiredViewAsType(source, R.id.btn_cross, "field 'mBtnCross'", CrossView.class);
        target.mRockerRight = Utils.findRequiredViewAsType(source, R.id.rocker_right, "field 'mRockerRight'", RockerView.class);
        target.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
        // The touch-only buttons from here on have no field on the activity; only their touch
        // listener is bound.
        view = Utils.findRequiredView(source, R.id.btn_volume_sub, "method 'onButtonTouch'");
        volumeSubView = view;
        // Android receives whatever onButtonTouch returns. True consumes the event, so the
        // button's own touch handling does not run.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_software, "method 'onButtonTouch'");
        softwareView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_volume_add, "method 'onButtonTouch'");
        volumeAddView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onButtonTouch'");
        backView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_menu, "method 'onButtonTouch'");
        menuView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_software_switch, "method 'onButtonTouch'");
        softwareSwitchView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rock_key, "method 'onButtonTouch'");
        rockKeyView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fly_key, "method 'onButtonTouch'");
        flyKeyView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_square, "method 'onButtonTouch'");
        squareView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_circle, "method 'onButtonTouch'");
        circleView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_triangle, "method 'onButtonTouch'");
        triangleView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_x, "method 'onButtonTouch'");
        xView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
    }

    /**
     * Clears the activity's bound fields, then detaches and forgets every listener. A second call
     * throws IllegalStateException before anything is touched.
     */
    @Override
    public void unbind() {
        GamePadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeated call fails the check above.
        this.target = null;

        target.mGamePadContainer = null;
        target.mTvConnectTips = null;
        target.mBtnRc = null;
        target.mRockerLeft = null;
        target.mBtnCross = null;
        target.mRockerRight = null;
        target.mFlAd = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so these
        // views no longer keep it reachable.
        connectTipsView.setOnClickListener(null);
        connectTipsView = null;
        rcButtonView.setOnClickListener(null);
        rcButtonView = null;
        volumeSubView.setOnTouchListener(null);
        volumeSubView = null;
        softwareView.setOnTouchListener(null);
        softwareView = null;
        volumeAddView.setOnTouchListener(null);
        volumeAddView = null;
        backView.setOnTouchListener(null);
        backView = null;
        menuView.setOnTouchListener(null);
        menuView = null;
        softwareSwitchView.setOnTouchListener(null);
        softwareSwitchView = null;
        rockKeyView.setOnTouchListener(null);
        rockKeyView = null;
        flyKeyView.setOnTouchListener(null);
        flyKeyView = null;
        squareView.setOnTouchListener(null);
        squareView = null;
        circleView.setOnTouchListener(null);
        circleView = null;
        triangleView.setOnTouchListener(null);
        triangleView = null;
        xView.setOnTouchListener(null);
        xView = null;
    }
}
