/*
 * Home tab fragment that loads the channel list for channel id 2 and shows the first channel in a
 * multi-page topic view inside a stateful container. loadChannelList sets the container to LOADING
 * and fetches on the work executor. handleChannelList then runs on the main executor, caches the
 * response, switches to SUCCESS or FAILED and loads the channel. A reload click and an
 * IntValueHolder event both rerun the load. Connection callbacks and view creation publish sticky
 * WifiStateEvent values, and mirror state events trigger a reconnect or start mirroring. EventBus
 * registration lasts from the constructor to onDestroy.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.assistant.base.BaseConnectFragment;
import com.xiaomi.mitv.phone.assistant.homepage.beans.ChannelItem;
import com.xiaomi.mitv.phone.assistant.homepage.views.HomeMultiPageTopicView;
import com.xiaomi.mitv.phone.assistant.linkdevice.IntValueHolder;

import app.device.WifiStateEvent;
import app.data2.ApiClient;
import app.data2.DiskCacheManager;
import app.mirror.MirrorManager;
import app.mirror.MirrorStateEvent;
import app.statusbar.StatusBarHelper;
import app.util2.ScreenUtils;
import app.util2.ThreadPools;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import miui.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evlerio.quasanix.common.Logger;

public class MainFragment extends BaseConnectFragment {
    /**
     * Serves both as the request argument and inside the disk cache keys.
     */
    private int channelId = 2;
    private String pageName = "home";
    private int lastState = 0;
    /**
     * Screen width minus 24dp, computed once when the class loads.
     */
    public static final int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24.0F);
    /**
     * Collects every channel request so onDestroy can cancel the ones still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.sfl_container)
    StatefulFrameLayout mSflContainer;
    @BindView(R.id.mptv_topic)
    HomeMultiPageTopicView multiPageTopicView;

    public MainFragment() {
        // Registering in the constructor means events can arrive before onViewCreated binds the
        // views. onEventMainThread checks for that.
        EventBus.getDefault().register(this);
    }

    /**
     * The throwable is not inspected, so handleChannelList also calls this with null when a
     * response has no data.
     */
    private void handleError(Throwable throwable) {
        mSflContainer.switchState(StatefulFrameLayout.State.FAILED);
    }

    private void handleChannelList(NetResponse<List<ChannelItem>> response) {
        // A response with data and its timestamp are cached only when the stored timestamp is no longer
        // valid. The keys look like "getChannelList2" and "getChannelList2time".
        if (response != null && response.getData() != null
                && !DiskCacheManager.getInstance().isCacheValid("getChannelList" + channelId + "time")) {
            DiskCacheManager.getInstance().putObject("getChannelList" + channelId, response);
            DiskCacheManager.getInstance().putObject("getChannelList" + channelId + "time", System.currentTimeMillis());
        }
        // A null response, or one without data, is shown as a failure. The cache step above has
        // already skipped it.
        if (response == null || response.getData() == null) {
            handleError(null);
            return;
        }
        Logger.debug("MainFragment", "handleSuccess: " + response.getData());
        mSflContainer.switchState(StatefulFrameLayout.State.SUCCESS);
        // Only the first channel is shown. An empty list leaves the container in SUCCESS with
        // nothing loaded.
        if (response.getData() != null && response.getData().size() >= 1) {
            multiPageTopicView.loadChannel(response.getData().get(0), false);
        }
    }

    private void pauseTopicView() {
        multiPageTopicView.pauseVisibleLines();
    }

    private void resumeTopicView() {
        // Skips the resume once the fragment is no longer added to its activity.
        if (!isAdded()) {
            return;
        }
        multiPageTopicView.resumeVisibleLines();
    }

    private void loadChannelList() {
        HomeService service = ApiClient.getInstance().getService(HomeService.class);
        // Without a service the method returns and the container keeps its previous state.
        if (service == null) return;
        mSflContainer.switchState(StatefulFrameLayout.State.LOADING);

        // The request runs on the shared work pool, and results are delivered on the main executor
        // because both handlers touch views.
        Disposable disposable =
                service.getChannelList(channelId)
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
        Logger.info("MainFragment", "onConnectFail");
        // Sticky posts keep the latest WifiStateEvent, so subscribers that register later still
        // receive it. This path sends a null device name, while the disconnect paths send an empty
        // string.
        EventBus.getDefault().postSticky(new WifiStateEvent(false, null));
    }

    @Override
    public void onDeviceConnected(ParcelDeviceData parcelDeviceData) {
        Logger.info("MainFragment", "onconnectsuccess");
        EventBus.getDefault().postSticky(new WifiStateEvent(true, parcelDeviceData.name));
    }

    @Override
    public void onDeviceDisconnected(ParcelDeviceData parcelDeviceData) {
        Logger.info("MainFragment", "onDisconnect");
        EventBus.getDefault().postSticky(new WifiStateEvent(false, ""));
    }

    @Override
    public void onDeviceChanged(ParcelDeviceData parcelDeviceData) {
        // The base class handles the change first, then the state is published as disconnected.
        super.onDeviceChanged(parcelDeviceData);
        Logger.info("MainFragment", "onPreConnectionCanceled");
        EventBus.getDefault().postSticky(new WifiStateEvent(false, ""));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.f_main, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        multiPageTopicView.release();
        // Pending requests are disposed here so no result reaches handleChannelList after
        // destruction.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValueHolder intValueHolder) {
        // The event can arrive before onViewCreated has bound the container, and loadChannelList
        // uses the container at once.
        if (mSflContainer == null) {
            return;
        }
        loadChannelList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseTopicView();
        } else {
            resumeTopicView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MirrorStateEvent event) {
        // getContext is cast to Activity. Only a living CheckConnectingMilinkActivity host reacts,
        // and states other than 0 and 3 are ignored.
        Activity activity = (Activity) getContext();
        if (ActivityUtils.validActivityLiving(activity)) {
            if (activity instanceof CheckConnectingMilinkActivity) {
                if (event.getState() == 0) {
                    ((CheckConnectingMilinkActivity) activity).connectLastDevice();
                } else if (event.getState() == 3) {
                    // Mirroring is started before the projection settings screen is opened.
                    MirrorManager.getInstance().startMirror((CheckConnectingMilinkActivity) activity);
                    MirrorManager.getInstance().openProjectionSettings((CheckConnectingMilinkActivity) activity);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        connected();
        // Binding must come before any use of mSflContainer or multiPageTopicView below.
        ButterKnife.bind(this, view);
        // Publishes the current connection state right away, with the device's display name or an
        // empty string when no device info is available.
        EventBus.getDefault().postSticky(new WifiStateEvent(connected(), connectDeviceInfo() != null ? connectDeviceInfo().getDisplayName() : ""));
        StatusBarHelper.applyLightStatusBar(activity, false);

        // A reload tap reruns the same load, which first switches the container back to LOADING.
        mSflContainer.setOnReloadClickListener(this::loadChannelList);

        loadChannelList();
        MirrorManager.getInstance().syncStatus();
        // Topic lines are resumed directly here. Later visibility changes go through
        // onHiddenChanged.
        multiPageTopicView.resumeVisibleLines();
        multiPageTopicView.setPage(pageName);
    }
}
