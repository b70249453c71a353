/*
 * Full-size frame that stacks loading, empty and error children and shows at most one of them
 * through setState, or hides itself entirely. initViews inflates the children during construction
 * and ends by showing the empty state. A click on the retry view goes through onClick to the
 * reload listener set by setOnReloadClickListener, if there is one.
 */
package com.xiaomi.mitv.phone.assistant.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.assistant.R;

public class LoadingBigLayout extends FrameLayout implements View.OnClickListener {

    private Context context;

    private OnReloadClickListener reloadListener;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public LoadingBigLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingBigLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the root layout attributes in each layout file are not
        // applied. addView then gives each child FrameLayout's default params, which match the
        // parent.
        loadingView = LayoutInflater.from(context).inflate(2131427693, null);
        emptyView = LayoutInflater.from(context).inflate(2131427822, null);
        errorView = LayoutInflater.from(context).inflate(2131427751, null);
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
        // Sets match-parent in both directions on this view itself.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the retry view inside loadingView is wired; onClick checks its id before calling
        // the listener.
        loadingView.findViewById(R.id.retry).setOnClickListener(this);
        setState(2);
    }

    // States 1 to 3 show the matching child view, 4 hides the whole layout.
    public void setState(int state) {
        // Any value other than 1 to 4, such as 0, keeps the layout visible with all three children
        // gone.
        if (state == 4) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.retry) {
            // Without a listener, the click is ignored.
            if (reloadListener != null) {
                reloadListener.onReload();
            }
        }
    }

    public void setOnReloadClickListener(OnReloadClickListener listener) {
        this.reloadListener = listener;
    }

    public interface OnReloadClickListener {
        void onReload();
    }
}
