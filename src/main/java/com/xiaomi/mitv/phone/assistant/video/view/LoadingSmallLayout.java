/*
 * Same stacked loading, empty and error frame as the large variant. It inflates different loading
 * and error layouts but shares the same empty layout, and passes retry clicks to an optional
 * reload listener. There is no setState, so all three children stay visible after construction,
 * layered in add order with the error view drawn last.
 */
package com.xiaomi.mitv.phone.assistant.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.assistant.R;

public class LoadingSmallLayout extends FrameLayout implements View.OnClickListener {

    private Context context;

    private OnReloadClickListener reloadListener;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public LoadingSmallLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingSmallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With no parent given, the layout files' root params are dropped, and addView applies
        // FrameLayout's match-parent defaults.
        loadingView = LayoutInflater.from(context).inflate(2131427694, null);
        emptyView = LayoutInflater.from(context).inflate(2131427822, null);
        errorView = LayoutInflater.from(context).inflate(2131427752, null);
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clicks on the retry view in loadingView reach onClick, which forwards them only when a
        // listener is set.
        loadingView.findViewById(R.id.retry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.retry) {
            if (reloadListener != null) {
                reloadListener.onReload();
            }
        }
    }

    public void setOnReloadClickListener(OnReloadClickListener listener) {
        this.reloadListener = listener;
    }

    public interface OnReloadClickListener {
        /**
         * Called once per retry click while the listener is set.
         */
        void onReload();
    }
}
