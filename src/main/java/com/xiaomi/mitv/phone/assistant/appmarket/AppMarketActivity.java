/*
 * Hosts the app market screen: a ViewPager holding an AppRecommendFragment and an
 * AppManageFragment under custom tabs, plus a hint view for when no device is connected.
 * Connection changes arrive through onConnectState, which updates the hint and forwards connect or
 * disconnect to every fragment. It also stores the state in mConnected and mParcelDeviceData so
 * init can replay it. Tab selections, search and back taps, and hint exposures are reported as
 * track events, and any IntValueHolder posted on the EventBus closes the screen.
 */
package com.xiaomi.mitv.phone.assistant.appmarket;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.management.AppManageFragment;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.AppRecommendFragment;
import com.xiaomi.mitv.phone.assistant.appmarket.search.AppSearchActivity;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.base.BaseConnectFragment;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.linkdevice.IntValueHolder;
import com.xiaomi.mitv.phone.assistant.ui.tablayoutext.TabLayoutExt;
import com.xiaomi.mitv.phone.tvassistant.R;

import app.remote2.ConnectError;
import track.Analytics;
import track.TrackEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppMarketActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AppMarketActivity.class.getName();
    private View mNoConnectDeviceView;
    /**
     * True from onResume until onStop; a hint exposure is reported only while this is true.
     */
    private boolean mPageVisible;  // 页面是否可见

    private TabLayoutExt mChannelLayout;

    private ViewPager mVpContainer;

    private AppMarketPagerAdapter mAdapter;
    /**
     * Kept even before the fragments exist, so init can replay the latest state to them.
     */
    private boolean mConnected; // 连接状态
    private ParcelDeviceData mParcelDeviceData; // 连接设备信息

    /**
     * Inflates the tab item and sets the title only when the inflated root is a TabItemView;
     * otherwise the view is returned without text.
     */
    private View getTabItemView(String title) {
        // 添加自定义标签效果
        View view = getLayoutInflater().inflate(R.layout.v_item_channel, null);
        if (view instanceof TabItemView) {
            ((TabItemView) view).setText(title);
        }
        return view;
    }

    private void init() {
        mNoConnectDeviceView = findViewById(R.id.app_no_connect_device_notify);
        // Tapping the hint opens the device-scan dialog and reports a click on it.
        mNoConnectDeviceView.setOnClickListener(v -> {
            ScannedDeviceDialog.show2(AppMarketActivity.this);
            trackBottomHintEvent("CLICK", "连接", "设备连接toast");
        });
        mVpContainer = findViewById(R.id.vp_container);
        mChannelLayout = findViewById(R.id.channel_layout);
        List<BaseConnectFragment> fragments = new ArrayList<>();

        // 推荐
        fragments.add(new AppRecommendFragment());
        // 管理
        fragments.add(new AppManageFragment());

        mAdapter = new AppMarketPagerAdapter(getSupportFragmentManager(), fragments);
        mVpContainer.setAdapter(mAdapter);
        mChannelLayout.setupWithViewPager(mVpContainer);

        // Relies on the tab layout holding one tab per fragment in the same order, so tab i shows
        // fragment i's title.
        for (int i = 0; i < fragments.size(); i++) {
            mChannelLayout.getTabAt(i).setCustomView(getTabItemView(fragments.get(i).getTitle()));
        }

        // This tab is selected before the listener below is added, so no click or page view is
        // reported for it here; the trackPv at the end of init covers the first page.
        mChannelLayout.getTabAt(SELECT_INDEX).select();

        // If onConnectState ran before this point, only the fields were set because mAdapter was
        // null; this call passes that state to the new fragments.
        if (mConnected) {
            notifyConnectSuccess(mParcelDeviceData);
        } else {
            notifyConnectFail();
        }
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            onBackPressed();
            trackBackClick();
        });
        mChannelLayout.addOnTabSelectedListener(new TabLayoutExt.OnTabSelectListener() {
            @Override
            public void onTabUnselected(TabLayoutExt.TabItem tabItem) {
            }

            @Override
            public void onTabReselected(TabLayoutExt.TabItem tabItem) {
            }

            @Override
            public void onTabSelected(TabLayoutExt.TabItem tabItem) {
                int index = tabItem.getPosition();
                trackClick(fragments.get(index).getTitle());
                trackPv("app", fragments.get(index).getTitle());
            }
        });
        findViewById(R.id.search).setOnClickListener(this::onClick);

        // track
        trackPv("app", fragments.get(SELECT_INDEX).getTitle());
    }

    /**
     * Index of the tab that opens first, also used for the first page view.
     */
    private final int SELECT_INDEX = 0;

    /**
     * Passes the last connected device, possibly null, to each fragment's onDeviceDisconnected;
     * mParcelDeviceData is kept, not cleared.
     */
    private void notifyConnectFail() {
        if (mAdapter != null) {
            List<BaseConnectFragment> list = mAdapter.getFragments();
            for (BaseConnectFragment f : list) {
                f.onDeviceDisconnected(mParcelDeviceData);
            }
        }
        mConnected = false;
    }

    /**
     * Stores the device before notifying, so init can replay it later; the fragment calls are
     * skipped while mAdapter is null.
     */
    private void notifyConnectSuccess(ParcelDeviceData deviceData) {
        mParcelDeviceData = deviceData;
        if (mAdapter != null) {
            List<BaseConnectFragment> list = mAdapter.getFragments();
            for (BaseConnectFragment f : list) {
                f.onDeviceConnected(deviceData);
            }
        }
        mConnected = true;
    }

    /**
     * type becomes the event, locate the position and page the extra, all reported on the page
     * that Analytics gives as current.
     */
    private void trackBottomHintEvent(String type, String locate, String page) {
        new TrackEvent.TrackEventBuilder()
                .setPage(Analytics.getCurrentPage())
                .setEvent(type)
                .setPosition(locate)
                .setType("toast")
                .setExtra(page)
                .build()
                .report();
    }

    /**
     * Reports a button click on the "app" page at the given position, such as a tab title or the
     * search label.
     */
    private void trackClick(String position) {
        new TrackEvent.TrackEventBuilder()
                .setPage("app")
                .setEvent("CLICK")
                .setPosition(position)
                .setType("btn")
                .build()
                .report();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            AppSearchActivity.invoke(this);
            trackClick("搜索");
        }
    }

    @Override
    public void onConnectState(boolean connect, ParcelDeviceData device, ConnectError error) {
        super.onConnectState(connect, device, error);
        if (mNoConnectDeviceView != null) {
            if (MainActivity.isNoConnectDeviceViewHide()) {
                mNoConnectDeviceView.setVisibility(View.GONE);
            } else {
                if (!connect) {
                    mNoConnectDeviceView.setVisibility(View.VISIBLE);
                    if (mPageVisible) {
                        trackBottomHintEvent("EXPOSE", "连接", "设备连接toast");
                    }
                } else {
                    mNoConnectDeviceView.setVisibility(View.GONE);
                }
            }
        }
        if (connect) {
            notifyConnectSuccess(device);
        } else {
            notifyConnectFail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_market);
        init();
        // Registered after init so the subscriber runs only once the views exist, and unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValueHolder valueHolder) {
        finish();
    }

    @Override
    protected String pageName() {
        return "app";
    }

    /**
     * Reports a button click on the "shortcut" page, with dialogType as the position and id as the
     * extra.
     */
    private void trackClick(String dialogType, String id) {
        new TrackEvent.TrackEventBuilder()
                .setPage("shortcut")
                .setEvent("CLICK")
                .setPosition(dialogType)
                .setExtra(id)
                .setType("btn")
                .build()
                .report();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageVisible = false;
    }
}
