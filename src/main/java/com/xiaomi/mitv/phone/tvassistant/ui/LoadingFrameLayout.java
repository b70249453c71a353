/*
 * Abstract frame that shows and hides a subclass-supplied loading view, with a flag making
 * repeated start or stop calls no-ops.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.remotecontroller.ui.LoadingBaseView;

public abstract class LoadingFrameLayout extends FrameLayout {
    public LoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract LoadingBaseView getLoadingView();

    /**
     * Changes only when getLoadingView returns non-null, so with no loading view both calls leave
     * the flag as it is.
     */
    private boolean loading = false;

    public void stopLoading(){
        if (loading && getLoadingView() != null) {
            loading = false;
            getLoadingView().hideLoading();
        }
    }

    public void startLoading(){
        if (loading || getLoadingView() == null) {
            return;
        }
        loading = true;
        getLoadingView().showLoading();
    }
}
