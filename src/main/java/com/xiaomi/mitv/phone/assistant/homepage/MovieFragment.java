/*
 * Channel tab fragment whose tab id and page name come from its arguments. It fetches that tab's
 * channel list and shows one pager page per channel under a scaling tab strip. loadChannelList
 * marks the stateful container LOADING and fetches off the main thread. handleChannelList then
 * caches the result, sets the header's visibility from the channel count, switches to SUCCESS or
 * FAILED and hands the list to the pager adapter. The adapter's page-change callback and
 * onHiddenChanged resume topic lines on the visible page and pause them on the page left behind.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.base.BaseConnectFragment;
import com.xiaomi.mitv.phone.assistant.homepage.beans.ChannelItem;
import com.xiaomi.mitv.phone.assistant.homepage.views.ChildMultiPageTopicView;
import com.xiaomi.mitv.phone.assistant.homepage.views.HomeMultiPageTopicView;
import com.xiaomi.mitv.phone.assistant.homepage.views.MultiPageTopicView;
import com.xiaomi.mitv.phone.assistant.homepage.views.TopicPagerAdapter;
import com.xiaomi.mitv.phone.assistant.linkdevice.IntValueHolder;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.assistant.ui.tablayoutext.ScaleTransformer;
import com.xiaomi.mitv.phone.assistant.ui.tablayoutext.TabLayoutExt;

import app.device.WifiStateEvent;
import app.data2.ApiClient;
import app.data2.DiskCacheManager;
import app.mirror.MirrorManager;
import app.statusbar.StatusBarHelper;
import app.util2.ScreenUtils;
import app.util2.ThreadPools;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evlerio.quasanix.common.Logger;

public class MovieFragment extends BaseConnectFragment {
    /**
     * Read from the tab_id argument in onCreate and left at 0 without arguments. It selects the
     * page view type, the request argument and the cache keys.
     */
    private int tabId;
    private String pageName;
    /**
     * Created in onViewCreated. The load handler and the pause and resume helpers use it, so they
     * can only work after that point.
     */
    private TopicPagerAdapter pagerAdapter;
    /**
     * Collects channel requests so onDestroy can cancel the ones still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    public static final int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24.0F);
    @BindView(R.id.sfl_container)
    StatefulFrameLayout mSflContainer;
    @BindView(R.id.rl_found_header)
    ConstraintLayout mFoundHeader;
    @BindView(R.id.tl_channel)
    TabLayoutExt mChannelLayout;
    @BindView(R.id.vp_container)
    ViewPager mVpContainer;

    private void handleError(Throwable throwable) {
        mSflContainer.switchState(StatefulFrameLayout.State.FAILED);
    }

    private void handleChannelList(NetResponse<List<ChannelItem>> response) {
        // Same caching rule as the home tab, keyed by tabId: data is written only when there is some and the stored
        // timestamp is not valid.
        if (response != null && response.getData() != null
                && !DiskCacheManager.getInstance().isCacheValid("getChannelList" + tabId + "time")) {
            DiskCacheManager.getInstance().putObject("getChannelList" + tabId, response);
            DiskCacheManager.getInstance().putObject("getChannelList" + tabId + "time", System.currentTimeMillis());
        }
        // Missing data is shown as a failure, after the cache step above has already skipped it.
        if (response == null || response.getData() == null) {
            handleError(null);
            return;
        }
        Logger.debug("MovieFragment", "handleSuccess: " + response.getData());
        // Example: one channel hides the header, while zero or several channels show it.
        if (response.getData() == null || response.getData().size() == 1) {
            mFoundHeader.setVisibility(View.GONE);
        } else {
            mFoundHeader.setVisibility(View.VISIBLE);
        }
        mSflContainer.switchState(StatefulFrameLayout.State.SUCCESS);
        // The adapter receives the whole list and builds one page per channel.
        pagerAdapter.updateChannels(response.getData());
    }

    /**
     * The new page is resumed before the old one is paused. A side that is null or not a
     * MultiPageTopicView is skipped.
     */
    private static void onPageChanged(View oldPrimary, View newPrimary) {
        if (newPrimary instanceof MultiPageTopicView) {
            ((MultiPageTopicView) newPrimary).resumeVisibleLines();
        }
        if (oldPrimary instanceof MultiPageTopicView) {
            ((MultiPageTopicView) oldPrimary).pauseVisibleLines();
        }
    }

    private void pauseCurrentTopic() {
        View view = pagerAdapter.getCurrentView();
        if (view == null) return;
        if (view instanceof MultiPageTopicView) {
            ((MultiPageTopicView) view).pauseVisibleLines();
        }
    }

    private void resumeCurrentTopic() {
        // Skips the resume once the fragment is no longer added to its activity.
        if (!isAdded()) {
            return;
        }
        View view = pagerAdapter.getCurrentView();
        if (view == null) return;
        if (view instanceof MultiPageTopicView) {
            ((MultiPageTopicView) view).resumeVisibleLines();
        }
    }

    private void loadChannelList() {
        HomeService service = ApiClient.getInstance().getService(HomeService.class);
        // Without a service the method returns and the container keeps its previous state.
        if (service == null) return;
        mSflContainer.switchState(StatefulFrameLayout.State.LOADING);

        // The request runs on the work pool, and results come back on the main executor because
        // the handlers touch views.
        Disposable disposable =
                service.getChannelList(tabId)
                        .subscribeOn(Schedulers.from(ThreadPools.getWorkExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                        .subscribe(this::handleChannelList, this::handleError);

        disposables.add(disposable);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onConnectStateChanged() {
        Logger.info("MovieFragment", "onConnectFail");
        // Sticky, so subscribers that register later still see the disconnected state.
        EventBus.getDefault().postSticky(new WifiStateEvent(false, ""));
    }

    @Override
    public void onDeviceConnected(ParcelDeviceData parcelDeviceData) {
        Logger.info("MovieFragment", "onconnectsuccess");
        // This tab publishes the display name, while onViewCreated uses the name field.
        EventBus.getDefault().postSticky(new WifiStateEvent(true, parcelDeviceData.getDisplayName()));
    }

    @Override
    public void onDeviceDisconnected(ParcelDeviceData parcelDeviceData) {
        Logger.info("MovieFragment", "onDisconnect");
        EventBus.getDefault().postSticky(new WifiStateEvent(false, ""));
    }

    @Override
    public void onDeviceChanged(ParcelDeviceData parcelDeviceData) {
        super.onDeviceChanged(parcelDeviceData);
        Logger.info("MovieFragment", "onPreConnectionCanceled");
        EventBus.getDefault().postSticky(new WifiStateEvent(false, ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tabId stays 0 and pageName stays null.
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id");
            pageName = getArguments().getString("page");
        }
        Logger.debug("MovieFragment", "onCreate: " + tabId);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.f_movie, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here keeps late results from reaching handleChannelList after destruction.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValueHolder intValueHolder) {
        // Any IntValueHolder event reloads the list for this tab.
        loadChannelList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseCurrentTopic();
        } else {
            resumeCurrentTopic();
        }
    }

    @OnClick({R.id.iv_remote_control, R.id.btn_adjust_network})
    public void onViewClicked(View view) {
        // Dispatch is by view id, and only the remote-control id has a case.
        switch (view.getId()) {
            case R.id.iv_remote_control: {
                openRemoteControl();
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        connected();
        ButterKnife.bind(this, view);
        // The adapter must exist before setAdapter and before any load result reaches
        // handleChannelList.
        pagerAdapter = new TopicPagerAdapter(pageName);
        // Publishes the connection state at once, with the device name or an empty string when no
        // device info is available.
        EventBus.getDefault().postSticky(new WifiStateEvent(connected(), connectDeviceInfo() != null ? connectDeviceInfo().name : ""));
        // Tab 3 pages use the child topic view. Tab 2 pages use the home topic view and also set
        // the status bar color and light-bar mode.
        if (tabId == 3) {
            pagerAdapter.setViewFactory(ChildMultiPageTopicView::new);
        }
        if (tabId == 2) {
            pagerAdapter.setViewFactory(HomeMultiPageTopicView::new);
            activity.setStatusBarColor(getResources().getColor(R.color.color_333333));
            StatusBarHelper.applyLightStatusBar(activity, false);
        }
        // The pager gets its adapter before the tab strip is linked to it.
        mVpContainer.setAdapter(pagerAdapter);
        // Each page switch pauses the old page's topic lines and resumes the new page's.
        pagerAdapter.addPageChangeListener((old, newView) -> {
            onPageChanged(old, newView);
        });
        mChannelLayout.setupWithViewPager(mVpContainer);
        mChannelLayout.setOnTabScrollListener(new ScaleTransformer());

        mSflContainer.setOnReloadClickListener(this::loadChannelList);

        // Loading starts only after the adapter, tabs and reload handler are in place.
        loadChannelList();
        MirrorManager.getInstance().syncStatus();
    }

    private void openRemoteControl() {
        Logger.log("slide and skip to RemoteControlActivity");
        RemoteControlActivity.start(getContext());
    }
}
