/*
 * Wraps a ViewStub so its layout is inflated only the first time it is shown, and afterwards
 * toggles the inflated view between VISIBLE and GONE. Both show and hide go through
 * applyVisibility, which owns the inflated view and calls the inflate listener on each show.
 */
package app.ui;

import android.view.View;
import android.view.ViewStub;

public class LazyViewStub {
    private final ViewStub viewStub;
    private OnInflateListener inflateListener;
    private Object payload;

    private View inflatedView;

    private View boundView;
    private ViewBinder binder;


    public LazyViewStub(ViewStub viewStub) {
        if (viewStub == null) {
            throw new NullPointerException("view is null");
        }
        this.viewStub = viewStub;
        applyVisibility(false, false);
    }

    /**
     * Until the first inflation, inflatedView is null, so calls from the constructor and hide
     * return early. After ViewStub.inflate the stub leaves its parent, and the parent check then
     * stops a second inflation.
     */
    private void applyVisibility(boolean visible, boolean dispatchInflate) {
        // Inflate lazily the first time the stub is shown while still attached
        if (visible && inflatedView == null && viewStub.getParent() != null) {
            inflatedView = viewStub.inflate();
        }

        if (inflatedView == null) {
            return;
        }

        inflatedView.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Only show passes dispatchInflate, so the listener runs on every show, not just the first
        // one; payload is cleared after any call.
        if (visible && dispatchInflate && inflateListener != null) {
            inflateListener.onInflate(inflatedView, payload);
        }

        payload = null;
    }

    public <T extends View> LazyViewStub view(T target) {
        return bind(target, null);
    }

    public <T extends View> LazyViewStub bind(T target, ViewBinder<T> binder) {
        this.boundView = target;
        this.binder = binder;
        return this;
    }

    public void hide() {
        applyVisibility(false, false);
    }

    public <T> LazyViewStub setListener(OnInflateListener<T> listener) {
        this.inflateListener = listener;
        return this;
    }

    public void show() {
        applyVisibility(true, true);
    }

    public interface OnInflateListener<T> {
        void onInflate(View inflatedView, T payload);
    }

    public interface ViewBinder<T> {
    }
}
