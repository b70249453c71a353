/*
 * Connects GamePadActivity to its inflated layout. The constructor looks up each required view
 * under source and stores seven of them in the activity's fields. It sends touches on twelve
 * buttons to onButtonTouch and clicks on four buttons to onViewClicked. Every view that gets a
 * listener is also kept in a field of its own, so unbind can detach that listener and drop the
 * reference. The constructor runs once on an inflated layout; unbind may then run once and clears
 * both the activity's fields and this object's state.
 */
package com.xiaomi.mitv.phone.assistant.gamepad;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.gamepad.widget.CrossView;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.RockerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements the ButterKnife Unbinder interface, so callers can release all bindings through a
 * single unbind call.
 */
public class GamePadActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as a sign that it has
     * already run.
     */
    private GamePadActivity target;

    /**
     * These references exist only so unbind can remove the listener from each view that received
     * one.
     */
    private View aView;
    private View bView;
    private View lbView;
    private View lsView;
    private View ltView;
    private View rbView;
    private View rsView;
    private View rtView;
    private View selectView;
    private View startView;
    private View xView;
    private View yView;
    private View changeRemoteView;
    private View adView;
    private View manualView;
    private View connectView;

    /**
     * source is the root searched for every id. The lint suppression covers the touch listeners,
     * which do not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public GamePadActivity_ViewBinding(final GamePadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // missing any of these views breaks binding at once instead of leaving a null field.
        target.mTvConnectTips = Utils.findRequiredView(source, R.id.tv_connect_tips, "field 'mTvConnectTips'");
        // The AsType variant also casts to the given class and fails if the view in the layout has
        // a different type.
        target.mRockerLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mRockerLeft'", RockerView.class);
        target.mRockerRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRockerRight'", RockerView.class);
        target.mBtnCross = Utils.findRequiredViewAsType(source, R.id.crossView, "field 'mBtnCross'", CrossView.class);
        target.mBtnRc = Utils.findRequiredViewAsType(source, R.id.btn_rc, "field 'mBtnRc'", Button.class);
        target.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
        target.mGamePadContainer = Utils.findRequiredView(source, R.id.game_pad_container, "field 'mGamePadContainer'");
        // The touch-only buttons have no field on the activity; only their touch listener is
        // bound. They are looked up by the raw ids of the activity's @OnTouch.
        view = Utils.findRequiredView(source, 2131296509, "method 'onButtonTouch'");
        aView = view;
        // The anonymous listener captures target, so it keeps the activity reachable from the view
        // until unbind removes it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The boolean from onButtonTouch is returned unchanged, so the activity decides
                // whether the button consumes the gesture and receives the MOVE and UP events that
                // follow.
                return target.onButtonTouch(v, event);
            }
        });
        // Each remaining touch button repeats this pattern; only the id and the field that keeps
        // the view differ.
        view = Utils.findRequiredView(source, 2131296510, "method 'onButtonTouch'");
        bView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296517, "method 'onButtonTouch'");
        lbView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296520, "method 'onButtonTouch'");
        lsView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296521, "method 'onButtonTouch'");
        ltView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296525, "method 'onButtonTouch'");
        rbView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296528, "method 'onButtonTouch'");
        rsView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296529, "method 'onButtonTouch'");
        rtView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296531, "method 'onButtonTouch'");
        selectView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296534, "method 'onButtonTouch'");
        startView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296537, "method 'onButtonTouch'");
        xView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, 2131296538, "method 'onButtonTouch'");
        yView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onButtonTouch(v, event);
            }
        });
        // The four click buttons share onViewClicked, which receives the clicked view as v so one
        // handler can serve all of them.
        view = Utils.findRequiredView(source, R.id.btn_change_remote, "method 'onViewClicked'");
        changeRemoteView = view;
        // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself
        // after the previous one, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ad, "method 'onViewClicked'");
        adView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_manual, "method 'onViewClicked'");
        manualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onViewClicked'");
        connectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is nulled, so the clearing below still has the
        // activity to work on.
        GamePadActivity target = this.target;
        // A second call stops here instead of going on to dereference view fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields the constructor assigned are cleared on the activity.
        target.mTvConnectTips = null;
        target.mRockerLeft = null;
        target.mRockerRight = null;
        target.mBtnCross = null;
        target.mBtnRc = null;
        target.mFlAd = null;
        target.mGamePadContainer = null;

        // Removing the listener before dropping the reference breaks the view → listener →
        // activity chain that the anonymous classes created.
        aView.setOnTouchListener(null);
        aView = null;
        bView.setOnTouchListener(null);
        bView = null;
        lbView.setOnTouchListener(null);
        lbView = null;
        lsView.setOnTouchListener(null);
        lsView = null;
        ltView.setOnTouchListener(null);
        ltView = null;
        rbView.setOnTouchListener(null);
        rbView = null;
        rsView.setOnTouchListener(null);
        rsView = null;
        rtView.setOnTouchListener(null);
        rtView = null;
        selectView.setOnTouchListener(null);
        selectView = null;
        startView.setOnTouchListener(null);
        startView = null;
        xView.setOnTouchListener(null);
        xView = null;
        yView.setOnTouchListener(null);
        yView = null;
        // Click buttons are released with setOnClickListener(null), the same setter used to bind
        // them.
        changeRemoteView.setOnClickListener(null);
        changeRemoteView = null;
        adView.setOnClickListener(null);
        adView = null;
        manualView.setOnClickListener(null);
        manualView = null;
        connectView.setOnClickListener(null);
        connectView = null;
    }
}
