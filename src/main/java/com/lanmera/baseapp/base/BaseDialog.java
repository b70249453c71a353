/*
 * Base dialog that, when constructed, removes the title, inflates the subclass layout, sizes and
 * dims its window, and registers for component callbacks on the hosting activity. Subclasses
 * supply the layout and may override the sizing, dim and background hooks, which are read once in
 * the constructor. show() and dismiss() touch the window only while the activity is active.
 * Listeners hear of every dismiss call and of each show that actually happened.
 */
package com.lanmera.baseapp.base;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v7.app.AppCompatDialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.utils.ActivityChecker;
import app.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends AppCompatDialog implements ComponentCallbacks {

    /**
     * Weak, so a dialog that is kept around does not keep the activity alive; get() may later
     * return null.
     */
    protected WeakReference<Activity> activityRef;

    private List<BaseDialogListener> listeners;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // Runs before initWindow because a window feature must be requested before content is set.
        requestNoTitle();
        // These hooks run inside the constructor, before subclass field initializers, so overrides
        // must not rely on subclass fields.
        initWindow(context);
        onInit();
    }

    //=======================================================================
    //初始化dialog
    //=======================================================================
    private void initWindow(Context context) {
        Activity activity = DeviceUtil.getActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("context must have a attach activity");
        }
        activityRef = new WeakReference<>(activity);
        //set the content of dialog;
        if (getLayoutId() > 0){
            setContentView(getLayoutId());
        }
        Window window = getWindow();
        if (window != null) {
            if (shouldSetTransparentBackground()) {
                window.getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
            }
            window.setDimAmount(getDimAmount());
            int width = getWidth();
            int height = getHeight();
            if (isFullScreen()) {
                makeFullScreen(window);
            } else {
                // Negative sizes become WRAP_CONTENT; zero or more is used as a pixel size.
                if (width < 0) {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (height < 0) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            // In full-screen mode, the getWidth and getHeight values are written here after
            // makeFullScreen, so they set the final size while its flag and zero padding stay.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
        // Undone in dismiss; a dialog that is never dismissed stays registered on the activity.
        activityRef.get().registerComponentCallbacks(this);
    }

    protected abstract int getLayoutId();

    private void makeFullScreen(Window window) {
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // When the activity is no longer active, the dialog is not dismissed but is still
        // unregistered, and listeners still receive onDismiss.
        if (ActivityChecker.isActive(activityRef.get())) {
            super.dismiss();
        }
        if (activityRef.get() != null) {
            activityRef.get().unregisterComponentCallbacks(this);
        }
        if (listeners != null && !listeners.isEmpty()) {
            for (BaseDialogListener listener : listeners) {
                listener.onDismiss(this);
            }
        }
    }

    /**
     * The list is created on first use and accepts duplicates, which are then notified twice.
     */
    public void addListener(BaseDialogListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        listeners.add(listener);
    }

    protected void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        if (ActivityChecker.isActive(activityRef.get())) {
            super.show();
            // Listeners get onShow only when the dialog actually showed.
            if (listeners != null && !listeners.isEmpty()) {
                for (BaseDialogListener listener : listeners) {
                    listener.onShow(this);
                }
            }
        }
    }

    //=======================================================================
    //初始化选项
    //=======================================================================

    protected void onInit() {
        //init something you need;(eg:collect some data by using in window)
    }

    protected boolean shouldSetTransparentBackground() {
        return true;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected float getDimAmount() {
        return 0.3F;
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * 这边不处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
