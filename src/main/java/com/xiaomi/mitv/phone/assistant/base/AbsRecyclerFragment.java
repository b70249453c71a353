/*
 * Base fragment that shows one RecyclerView together with a LoadingBigLayout, and leaves the
 * layout manager, adapter and item decoration to subclasses. onCreateView inflates the layout and
 * binds the views. onViewCreated then runs initRecyclerView, initListeners and onAfterViewInit in
 * that order, so the later hooks can rely on bound views and an installed adapter. onDestroyView
 * releases the bindings, and the view fields stay null until a new view is created.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;
import com.xiaomi.mitv.phone.tvassistant.R;

public abstract class AbsRecyclerFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rv_common_recycler)
    protected RecyclerView mRvCommonRecycler;
    @BindView(R.id.lb_common_layout)
    LoadingBigLayout mLbCommonLayout;

    protected Context context;
    private Unbinder unbinder;
    /**
     * Stays null if createAdapter returns null.
     */
    protected BaseQuickAdapter adapter;

    @Override
    public void onClick(View v) {

    }

    public void initRecyclerView() {
        // Each null factory result only skips its own step, so a subclass may leave out a layout
        // manager, an adapter or a decoration.
        if (createLayoutManager() != null) {
            mRvCommonRecycler.setLayoutManager(createLayoutManager());
        }
        BaseQuickAdapter adapter = createAdapter();
        if (adapter != null) {
            this.adapter = adapter;
            mRvCommonRecycler.setAdapter(adapter);
        }
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mRvCommonRecycler.addItemDecoration(decoration);
        }
    }

    public void initListeners() {

    }

    public void setLoadingState(int state) {
        mLbCommonLayout.setState(state);
    }

    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the container's layout params are not applied
        // to the root.
        View rootView = inflater.inflate(2131427550, null, false);
        context = getContext();
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initListeners();
        onAfterViewInit();
    }

    /**
     * Empty hook that runs last in onViewCreated, after the list and listeners are set up.
     */
    public void onAfterViewInit() {

    }
}
