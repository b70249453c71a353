/*
 * Builds a screen area from a full-size ListViewEx and an info text centred near the top. Optional
 * content, loading, header and footer views share the same RelativeLayout. The list's load-more
 * footer starts as a lazily made loading indicator and can be swapped for a hint text or another
 * view. Children added later draw above earlier ones, so the loading view sits above the list, and
 * showResultView raises it again with bringToFront. Subclasses hook in through onListViewCreated,
 * which init calls once the list and info text are in place.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.LoadingView;

public class AppBaseView extends RelativeLayout {
    /**
     * Package-visible so code in this package can reach the list; it exists from construction on.
     */
    ListViewEx listView;
    /**
     * Null until the first setHintText, which also makes it the load-more footer.
     */
    TextView hintText;
    private LoadingBaseView loadingView;
    private View contentView;
    private TextView infoText;
    private View extraView;
    private View defaultLoadingView;

    private boolean loadMoreEnabled = false;
    /** A load-more footer waiting for the first touch scroll (AppBaseScrollListener). */
    View pendingLoadMore;

    public AppBaseView(Context context) {
        super(context);
        init();
    }

    public AppBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        listView = new ListViewEx(getContext());
        listView.setDividerHeight(0);
        listView.setId(101);
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        // getDefaultLoadingView makes and caches the footer here, so later calls return this same
        // view.
        listView.setLoadMoreView(getDefaultLoadingView());
        // Starts with the load-more phase marked finished, which isLoadMoreFinished reports back.
        listView.setLoadMorePhaseFinished(true);
        listView.setOnScrollListener(new AppBaseScrollListener(this));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(listView, params);

        infoText = new TextView(getContext());
        infoText.setTextAppearance(getContext(), R.style.app_detail_info_content_textstyle);
        // Invisible rather than gone, so it keeps its space; hideInfoText returns it to this
        // state.
        infoText.setVisibility(View.INVISIBLE);
        int margin = (int) getResources().getDimension(R.dimen.app_detail_info_padding_top);
        LayoutParams textParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = margin;
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(infoText, textParams);
        // Called from the constructor chain, so a subclass override runs before that subclass's
        // own field initializers.
        onListViewCreated(listView);
    }

    public ListViewEx getListView() {
        return listView;
    }

    /**
     * A null view is ignored; the view is added hidden and appears only after showContent.
     */
    public void setContentView(View view) {
        if (view != null) {
            contentView = view;
            // Views with no layout params are centred; views that bring their own params keep
            // them.
            if (view.getLayoutParams() == null) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                addView(view, params);
            } else {
                addView(view);
            }
            contentView.setVisibility(INVISIBLE);
        }
    }

    public void setHeaderView(View view, Object data, boolean isSelectable) {
        // The view last passed here or to setFooterView is removed as a header before the new one
        // is added; passing null only removes.
        if (extraView != null) {
            listView.removeHeaderView(extraView);
        }
        if (view != null) {
            extraView = view;
            listView.addHeaderView(extraView, data, isSelectable);
        }
    }

    public void hideInfoText() {
        infoText.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the loading view above the list; a LoadResultView shows its result there.
     */
    public void showResultView() {
        // Does nothing until a loading view has been set.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.bringToFront();
        }
    }

    public void showContent() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    AbsListView.OnScrollListener scrollListener;

    public void setScrollListener(AbsListView.OnScrollListener argScrollListener) {
        scrollListener = argScrollListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Empty hook for subclasses; it gets the list before callers set any adapter or listener.
     */
    public void onListViewCreated(ListViewEx listView) {

    }

    public void setSearchListener(ListViewEx.OnLoadMoreListener argSearchListener) {
        listView.setOnLoadMoreListener(argSearchListener);
    }

    public void setLoadingView(LoadingBaseView loadingView) {
        setLoadingView(loadingView, null);
    }

    public void setLoadingView(LoadingBaseView loadingView, RelativeLayout.LayoutParams params) {
        // A null view is ignored and the current one stays.
        if (loadingView != null) {
            // The old loading view is removed first so only one is attached.
            if (this.loadingView != null) {
                removeView(this.loadingView);
            }
            this.loadingView = loadingView;
            // Explicit params win. Otherwise a view with no params is centred, and one that has
            // params keeps them.
            if (params != null) {
                this.loadingView.setLayoutParams(params);
            } else if (loadingView.getLayoutParams() == null) {
                LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.loadingView.setLayoutParams(centerParams);
            }
            // Added last, so it draws above the list and every child added before it.
            addView(this.loadingView);
        }
    }

    public void setHintText(String hint) {
        // The first call builds the hint view and makes it the load-more footer; later calls only
        // change its text.
        if (hintText == null) {
            hintText = createHintView(hint);
            hintText.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            listView.setLoadMoreView(hintText);
        } else {
            hintText.setText(hint);
        }
    }

    public TextView createHintView(String hint) {
        TextView text = new TextView(getContext());
        text.setTextAppearance(getContext(), R.style.app_list_small_textstyle);
        text.setText(hint);
        // One dimension gives both top and bottom padding, with none at the sides.
        int padding = (int) getResources().getDimension(R.dimen.margin_70);
        text.setPadding(0, padding, 0, padding);
        return text;
    }

    /**
     * Goes through setHintText, so the failure message replaces the loading footer.
     */
    public void showSearchMoreFailed() {
        String failedHint = getResources().getString(R.string.search_more_failed);
        this.setHintText(failedHint);
    }

    public void setHeaderView(View view) {
        setHeaderView(view, null, false);
    }

    public void setFooterView(View view, Object data, boolean isSelectable) {
        if (extraView != null) {
            listView.removeFooterView(extraView);
        }
        if (view != null) {
            extraView = view;
            listView.addFooterView(extraView, data, isSelectable);
        }
    }

    public void setFooterView(View view) {
        setFooterView(view, null, false);
    }


    /**
     * A null view is stored but leaves the list's current footer alone; the next
     * getDefaultLoadingView call then builds a fresh one.
     */
    public void setDefaultLoadingView(View loadingView) {
        this.defaultLoadingView = loadingView;
        if (this.defaultLoadingView != null) {
            this.defaultLoadingView.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            listView.setLoadMoreView(this.defaultLoadingView);
        }
    }

    public boolean isLoadMoreFinished() {
        return listView.isLoadMorePhaseFinished();
    }
    /**
     * Get default loading view
     */
    public View getDefaultLoadingView() {
        // Built once on first use with the loading-hint text, inverse styling and centred params,
        // then reused.
        if (defaultLoadingView == null) {
            LoadingView loadingView = new LoadingView(getContext());
            loadingView.setBackText(R.string.loading_hint);
            loadingView.setInverse(true);
            loadingView.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            defaultLoadingView = loadingView;
        }
        return defaultLoadingView;
    }

    View getLoadMoreView() {
        return pendingLoadMore;
    }

    /**
     * Passes the flag straight to the list.
     */
    public void setCanLoadMore(boolean isCanloadmore) {
        listView.setCanLoadMore(isCanloadmore);
    }

}
