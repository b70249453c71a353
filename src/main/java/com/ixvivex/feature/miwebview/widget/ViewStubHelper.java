/*
 * Wraps a ViewStub so that its layout is inflated lazily on the first show and then switched
 * between visible and gone. show also passes the inflated view and the pending data to a
 * registered alert listener. hide only hides, and it has no effect before the first inflation.
 */
package com.ixvivex.feature.miwebview.widget;

import android.view.View;
import android.view.ViewStub;

public class ViewStubHelper {
    private View view;
    private final ViewStub stub;
    private View inflatedView;
    private AlertListener listener;
    private ViewCallback callback;
    private Object data;

    /**
     * A null stub fails at once; the initial hide call does nothing, because no view has been
     * inflated yet.
     */
    public ViewStubHelper(ViewStub view) {
        if (view == null) {
            throw new NullPointerException("view is null");
        }
        stub = view;
        updateVisibility(false, false);
    }

    /**
     * 设置ViewStub填充的view显示时的回调
     */
    public <T> ViewStubHelper setOnAlertListener(AlertListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 更新是否显示
     * @param visible   是否可见
     * @param force     可见时是否回调监听器
     */
    private void updateVisibility(boolean visible, boolean force) {
        if (visible) {
            if (inflatedView == null) {
                if (stub.getParent() != null) {// 如果已经inflate了则无需inflate,如果parent为null,inflate就会抛异常
                    inflatedView = stub.inflate();
                }
            }
        }
        // Reached with no inflated view when hiding before the first show, or when the stub had no
        // parent to inflate into.
        if (inflatedView == null) {
            return;
        }
        inflatedView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only show passes force true, so the listener runs on every show call, even when the view
        // was already visible.
        if (visible && force) {
            if (listener != null) {
                listener.onAlert(inflatedView, data);
            }
        }
        // Cleared after every call, so any payload reaches the listener at most once.
        data = null;
    }

    public interface AlertListener<T> {
        void onAlert(View view, T data);
    }

    public interface ViewCallback<T extends View> {

    }

    /**
     * 设置监听的view
     */
    public <T extends View> ViewStubHelper setTargetView(T view) {
        return setTargetViewWithCallback(view, null);
    }

    public <T extends View> ViewStubHelper setTargetViewWithCallback(T view,
                                                                     ViewCallback<T> callback) {
        this.view = view;
        this.callback = callback;
        return this;
    }

    public void show() {
        updateVisibility(true, true);
    }

    /**
     * 隐藏ViewStub填充的view
     */
    public void hide() {
        updateVisibility(false, false);
    }
}
