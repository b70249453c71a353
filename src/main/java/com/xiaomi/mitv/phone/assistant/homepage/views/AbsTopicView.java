/*
 * Hosts a pull-to-refresh list of feed items for one channel, with a state layout that switches
 * between loading, success and failed. loadPage stores the channel id and asks the subclass's
 * createRequest for a request, whose results come back through showData or onLoadError. Block
 * sections become list items through the feed builder and an optional ViewModelHandler. The
 * constructor registers the view with EventBus, and requests are kept in a CompositeDisposable, so
 * release must be called to unregister and cancel them. When the guide is enabled, pulling down
 * opens the remote control instead of refreshing, and a one-time animation hints at this.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.app.EmptyAppHolder;
import com.xiaomi.mitv.phone.assistant.homepage.StatefulFrameLayout;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.beans.ChannelItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewModelAdapter;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.BaseLineView;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.assistant.ui.pulltorefresh.PtrContainerView;


import homepage.feed.HomeFeedBuilder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import app.util2.ScreenUtils;
import app.util2.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.EventBuilder;
import track.TrackEvent;

import com.evlerio.quasanix.common.Logger;

import app.permission.AudioPermissionRequester;

public abstract class AbsTopicView extends FrameLayout implements StatefulFrameLayout.ReloadListener {
    @BindView(R.id.sfl_topic_container)
    StatefulFrameLayout mSflContainer;
    @BindView(R.id.rv_topic)
    RecyclerView mRvList;
    @BindView(R.id.ptr_topic_container)
    PtrContainerView mContainer;

    private final LinearLayoutManager layoutManager;
    private ViewModelAdapter adapter;
    private final HomeFeedBuilder viewModelFactory;
    /**
     * Holds every request started by startPageRequest so that release can cancel them together.
     */
    private final CompositeDisposable disposables;
    private int cid;
    private ViewModelHandler viewModelHandler;

    public AbsTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout is inflated and bound before mRvList and the containers are used,
     * and the default refresh handler is set before setupPullNavigation may replace it.
     * createViewModelFactory and isGuideEnabled are called from here, so subclass overrides run
     * before the subclass's own fields are initialised.
     */
    public AbsTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EventBus.getDefault().register(this);
        viewModelFactory = createViewModelFactory();
        disposables = new CompositeDisposable();

        inflate(context, R.layout.view_channel_container, this);
        ButterKnife.bind(this);

        adapter = new ViewModelAdapter();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setAdapter(adapter);
        mSflContainer.setOnReloadClickListener(this);

        setRefreshEnabled(true);
        mContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Silent, so the state layout keeps its current content instead of switching to
                // LOADING.
                loadPage(cid, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the list can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRvList, header);
            }
        });

        if (isGuideEnabled()) {
            setupPullNavigation();
        }
    }

    protected boolean isGuideEnabled() {
        return false;
    }

    private void setupContainerBackground() {
        mContainer.setBackgroundColor(Color.parseColor("#1A1E25"));
    }

    private void setupPullNavigation() {
        ScreenUtils.getStatusBarHeight();
        final PullNavigationHeader pullNavigationHeader = new PullNavigationHeader(getContext());
        // The header must be pulled to 0.6 of its height, and with pull-to-refresh off the action
        // fires on release rather than as soon as that point is reached.
        mContainer.setRatioOfHeaderHeightToRefresh(0.6f);
        mContainer.addPtrUIHandler(pullNavigationHeader);
        mContainer.setHeaderView(pullNavigationHeader);
        mContainer.setPullToRefresh(false);
        mContainer.disableWhenHorizontalMove(true);
        // pulling down the list opens the remote control instead of refreshing
        mContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                jumpToRemoteControl();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRvList, header);
            }
        });
        setupContainerBackground();
    }

    private void playGuideAnimation(String prefsKey) {
        // Scrolls the container to reveal the header and then back, through the keyframes 0, two
        // thirds of 88dp, 88dp held for two steps, then 0. With 88dp at 264px the values are 0,
        // -176, -264, -264, -264, 0. Six evenly spaced keyframes over 1800ms give 360ms per step,
        // so the full pull is held for 720ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mContainer, "scrollY", 0,
                -ScreenUtils.dp2px(getContext(), 88) * 2 / 3,
                -ScreenUtils.dp2px(getContext(), 88), -ScreenUtils.dp2px(getContext(), 88),
                -ScreenUtils.dp2px(getContext(), 88),
                0);
        objectAnimator.setDuration(1800);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Storing the key makes the guide play only once. The event is posted whether the
                // animation plays or is skipped in showRemoteGuide.
                SpUtils.getDefaultPrefs(getContext()).edit().putBoolean(prefsKey, true).apply();
                EventBus.getDefault().post(new PlaceholderView());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setRepeatCount(0);
        objectAnimator.start();
    }

    /**
     * Starts the remote control with a fade, then reports the pull as a remote-control click under
     * both tracking schemes.
     */
    private void jumpToRemoteControl() {
        Logger.e("slide and skip to RemoteControlActivity");
        RemoteControlActivity.start(getContext(), android.R.anim.fade_in, android.R.anim.fade_out);

        new TrackEvent.TrackEventBuilder().event("CLICK").item("遥控器").itemType("btn").position("顶部").page("home")
                .build().report();

        new EventBuilder.Builder().page("home").action("pull to remote").build().report();
    }

    public void setViewModelHandler(ViewModelHandler handler) {
        this.viewModelHandler = handler;
    }

    private void showRemoteGuide() {
        String prefsKey = "RemoteControlGuideAnimIsOpen";
        // Until the key is stored, each call schedules the animation five seconds later; once it
        // is stored, only the event is posted.
        if (!SpUtils.getDefaultPrefs(getContext()).getBoolean(prefsKey, false)) {
            mContainer.postDelayed(() -> playGuideAnimation(prefsKey), 5000);
        } else {
            EventBus.getDefault().post(new PlaceholderView());
        }
    }

    @Override
    public void onReload() {
        // Called from the failed state's reload; this load is not silent, so LOADING is shown.
        loadPage(cid, false);
    }

    protected void stopRefresh() {
        if (mContainer != null) {
            mContainer.refreshComplete();
        }
    }

    public HomeFeedBuilder getViewModelFactory() {
        return viewModelFactory;
    }

    protected HomeFeedBuilder createViewModelFactory() {
        return new HomeFeedBuilder();
    }

    /**
     * When a handler is set, it may filter or replace the built list, and its return value is what
     * gets shown.
     */
    protected List<TypedItem> convertBlocks(List<BlockSection> blocks) {
        List<TypedItem> viewModels = viewModelFactory.buildFeed(blocks);
        return viewModelHandler != null ? viewModelHandler.handleViewModel(viewModels) : viewModels;
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (mContainer != null) {
            mContainer.setEnabled(enabled);
        }
    }

    /**
     * t may be null, as when showData gets no items. FAILED is shown only when the list has no
     * child views, so content from an earlier load stays visible after a later failure.
     */
    protected void onLoadError(Throwable t) {
        Logger.d("ChannelPageView", t != null ? t.toString() : null);

        mContainer.refreshComplete();

        if (mRvList.getChildCount() == 0) {
            mSflContainer.switchState(StatefulFrameLayout.State.FAILED);
        } else {
            Logger.d("ChannelPageView", "net error");
        }
    }

    /**
     * Null or empty data is treated as a failed load. Otherwise the adapter's data is replaced,
     * the refresh indicator is stopped and SUCCESS is shown.
     */
    protected void showData(List<TypedItem> data) {
        if (data == null || data.isEmpty()) {
            onLoadError(null);
            return;
        }

        Logger.e("wmsData=" + data);
        Logger.e("wmsData stack=" + Log.getStackTraceString(new Throwable()));
        adapter.setNewData(data);
        stopRefresh();
        mSflContainer.switchState(StatefulFrameLayout.State.SUCCESS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without audio permission, the guide waits for an EmptyAppHolder event instead.
        if (AudioPermissionRequester.isAudioGranted()) {
            showRemoteGuide();
        }
    }

    @Subscribe
    public void onEvent(EmptyAppHolder emptyAppHolder) {
        showRemoteGuide();
    }

    /**
     * Subclasses start the request for getCid() and return its Disposable, or null when there is
     * nothing to cancel.
     */
    protected abstract Disposable createRequest();

    public final int getCid() {
        return cid;
    }

    protected ViewModelAdapter getAdapter() {
        return adapter;
    }

    protected void startPageRequest(int cid) {
        // The id is stored first because createRequest reads it through getCid. After release the
        // composite is already disposed, and RxJava disposes anything added to it at once.
        this.cid = cid;
        Disposable disposable = createRequest();
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void loadPage(int channelId, boolean requestSilent) {
        startPageRequest(channelId);
        if (!requestSilent) {
            mSflContainer.switchState(StatefulFrameLayout.State.LOADING);
        }
    }

    public void loadChannel(ChannelItem channel, boolean requestSilent) {
        if (channel == null) { return; }
        loadPage(channel.getChannelId(), requestSilent);
    }

    /**
     * Undoes the constructor's EventBus registration and cancels pending requests. Call it once
     * the view is no longer used.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * These setters pass page labels to the feed builder, so they affect only lists built
     * afterwards.
     */
    public void setCname(String cname) {
        viewModelFactory.setPageId(cname);
    }

    public void setPage(String page) {
        viewModelFactory.setPageType(page);
    }

    public void setPageTitle(String title) {
        viewModelFactory.setTitle(title);
    }

    public void setSrcPage(String srcPage) {
        viewModelFactory.setExtra(srcPage);
    }

    // pause all lines in view.
    public void pauseVisibleLines() {
        // With no items the layout manager returns -1 for both ends, so findViewByPosition(-1)
        // returns null and nothing is paused.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();

        for (int i = start; i <= end; i++) {
            View v = layoutManager.findViewByPosition(i);
            if (v instanceof BaseLineView) {
                ((BaseLineView) v).onRecycle();
            }
        }
    }

    // recheck lines in view on resume.
    public void resumeVisibleLines() {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();

        for (int i = start; i <= end; i++) {
            View v = layoutManager.findViewByPosition(i);
            if (v instanceof BaseLineView) {
                ((BaseLineView) v).refresh();
            }
        }
    }

    public interface ViewModelHandler {
        List<TypedItem> handleViewModel(List<TypedItem> viewModels);
    }
}
