/*
 * Wraps one content view with loading, failed and empty views, and switchState shows one of the
 * four while hiding the rest. Construction inflates the three state layouts as extra children and
 * wraps the ViewStub in each in a StubHolder, so a state's real view is built only when that state
 * is first shown. onFinishInflate then picks the content view from the XML children, and
 * setContentContainer can replace it. A click on the failed view's reload button goes to the
 * ReloadListener, if one is set.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.evlerio.quasanix.common.Logger;

public class StatefulFrameLayout extends FrameLayout {

    public interface ReloadListener {
        void onReload();
    }

    public enum State {
        LOADING, FAILED, SUCCESS, EMPTY
    }

    private View loadingView, failedView, emptyView;
    private View contentView;

    private StubHolder loadingStub, failedStub, emptyStub;

    private ReloadListener reloadListener;

    public StatefulFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void onFailedStubInflated(ViewStub stub, View inflatedView) {
        inflatedView.findViewById(R.id.view_loading_failed_reload)
                .setOnClickListener(v -> onReloadClick(v));
    }

    /**
     * Taking the last child right after each inflate records the view that call just attached. XML
     * children are added after the constructor, so the content view is usually assigned later.
     */
    private void initViews() {
        if (null == contentView)
            contentView = getChildAt(0);
        View.inflate(getContext(), R.layout.view_loading, this);
        loadingView = getChildAt(getChildCount() - 1);
        View.inflate(getContext(), R.layout.view_loading_failed, this);
        failedView = getChildAt(getChildCount() - 1);
        View.inflate(getContext(), R.layout.view_loading_empty, this);
        emptyView = getChildAt(getChildCount() - 1);

        // Only the failed stub gets an inflate listener, which wires the reload button once that
        // view exists.
        failedStub = new StubHolder((ViewStub) findViewById(R.id.stub_loading_failed),
                (stub, inflated) -> onFailedStubInflated(stub, inflated));
        loadingStub = new StubHolder((ViewStub) findViewById(R.id.stub_loading), null);
        emptyStub = new StubHolder((ViewStub) findViewById(R.id.stub_loading_empty), null);
    }

    private void onReloadClick(View v) {
        if (null != reloadListener)
            reloadListener.onReload();
    }

    /**
     * contentView must be set before any call, or every branch dereferences null; a null state
     * fails at state.name().
     */
    public void switchState(State state) {
        Logger.log("switchStatus", "STATE:" + state.name());
        // Each branch shows the chosen view and hides the other three. For example, EMPTY inflates
        // the empty stub on first use and hides loading, failed and content.
        switch (state) {
            case FAILED:
                failedStub.setVisibility(VISIBLE);
                loadingStub.setVisibility(GONE);
                emptyStub.setVisibility(GONE);
                contentView.setVisibility(GONE);
                break;
            case LOADING:
                loadingStub.setVisibility(VISIBLE);
                failedStub.setVisibility(GONE);
                emptyStub.setVisibility(GONE);
                contentView.setVisibility(GONE);
                break;
            case SUCCESS:
                contentView.setVisibility(VISIBLE);
                loadingStub.setVisibility(GONE);
                emptyStub.setVisibility(GONE);
                failedStub.setVisibility(GONE);
                break;
            case EMPTY:
                emptyStub.setVisibility(VISIBLE);
                contentView.setVisibility(GONE);
                loadingStub.setVisibility(GONE);
                failedStub.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // The last child that is not a state view becomes the content, so with one XML child,
            // that child is chosen.
            if ((view != loadingView) && (view != failedView) && (view != emptyView)) {
                contentView = view;
            }
        }
    }

    public void setContentContainer(ViewGroup container) {
        contentView = container;
    }

    public void setOnReloadClickListener(ReloadListener l) {
        this.reloadListener = l;
    }

    /**
     * Inflates its stub lazily the first time it is shown.
     */
    private class StubHolder {
        ViewStub stub;
        View inflatedView;

        StubHolder(ViewStub stub, ViewStub.OnInflateListener inflateListener) {
            this.stub = stub;
            stub.setOnInflateListener(inflateListener);
        }

        /**
         * VISIBLE inflates once and caches the result, because a ViewStub leaves its parent after
         * inflating and cannot inflate again. bringChildToFront then draws it over the content.
         * Hiding before the first show leaves the stub untouched.
         */
        void setVisibility(int visibility) {
            if (View.VISIBLE == visibility) {
                if (null == inflatedView) {
                    inflatedView = stub.inflate();
                }
                inflatedView.setVisibility(View.VISIBLE);
                bringChildToFront(inflatedView);
            } else if (null != inflatedView) {
                inflatedView.setVisibility(visibility);
            }
        }
    }
}
