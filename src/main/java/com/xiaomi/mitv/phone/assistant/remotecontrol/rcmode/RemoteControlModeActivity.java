/*
 * Shows a pager of remote-control modes for the user to pick from and returns the choice to the
 * caller as a result. onCreate builds the mode list before the views, because both the adapter and
 * the starting page read that list. The page shown first comes from the saved "pad_mode"
 * preference. Settling on a page updates the dot indicator and the name and description text.
 * Tapping a page saves its code unless it is GAMEPAD, logs a click event, and finishes with
 * RESULT_OK, carrying the code under "modeType".
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import track.TrackEvent;
import app.util2.ScreenUtils;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控模式Activity
 */
public class RemoteControlModeActivity extends BaseActivity {

    private static final String TAG = RemoteControlModeActivity.class.getCanonicalName();

    /**
     * Page height as a multiple of the usable page width, applied in fitScreen.
     */
    private static final float PAGE_RATION = 1.75f;
    public static final int REQUEST_CODE = 10086;

    //viewpager和adapter
    private ViewPager mRCModeViewpager;
    private RCModePagerAdapter mRCModePageAdapter;
    //关闭按钮
    private View mRCModeCloseView;
    //指示器
    private RCModeViewIndicator mRCModeIndicator;
    //页面数据
    private List<RCModeItem> mRCModeList;

    private TextView mRCModeName;
    private TextView mRCModeDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc_mode);

        //初始化，数据和view
        initData();
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        //viewpager和展示样式
        mRCModeViewpager = (ViewPager) findViewById(R.id.vp_rc_mode);
        mRCModePageAdapter = new RCModePagerAdapter(this, mRCModeList);
        mRCModeViewpager.setAdapter(mRCModePageAdapter);
        // With four modes, a limit of three keeps every page attached whichever page is current.
        mRCModeViewpager.setOffscreenPageLimit(3);
        mRCModeViewpager.setPageTransformer(false, new RCModePageTransformer());

        //indicator
        mRCModeIndicator = findViewById(R.id.indicator_rc_mode);
        // The adapter must be set before this call, because the indicator creates one dot per
        // adapter page.
        mRCModeIndicator.setupViewPager(mRCModeViewpager);
        //close button
        mRCModeCloseView = findViewById(R.id.img_rc_mode_close);

        mRCModeName = findViewById(R.id.tv_rc_mode_name);
        mRCModeDesc = findViewById(R.id.tv_rc_mode_desc);

        setupListener();

        // This must run after the views above are found, since changeViewStatus writes to the
        // indicator and both text views.
        setCurrentPage();
        fitScreen();

        removeFloatView();
    }

    /**
     * 绑定监听器
     */
    private void setupListener() {
        mRCModeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //ignore == page scroll
            }

            @Override
            public void onPageSelected(int position) {
                //ignore
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.i(TAG, "state:" + state + ", current index:" + mRCModeViewpager.getCurrentItem());
                //settling，切换页面的时候调changeViewStatus
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    int index = mRCModeViewpager.getCurrentItem();
                    changeViewStatus(index);
                }
            }
        });

        //item点击事件，选择后返回前页面并切换遥控器
        mRCModePageAdapter.setOnItemClickListener(new RCModePagerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int index, RCModeItem item) {
                // This reads the previously saved mode from preferences, so it must run before the
                // new mode is saved below.
                trackItemClick(item.modeType.modeName());

                // GAMEPAD is returned to the caller but never saved, so the next opening still
                // starts on the last saved non-gamepad mode.
                if (item != null && item.modeType != ModeType.GAMEPAD) {
                    // commit writes synchronously, so the new mode is stored before the activity
                    // finishes.
                    StorageUtil.getAppPreferences(RemoteControlModeActivity.this).edit().putString("pad_mode", item.modeType.code()).commit();
                }

                Intent intent = new Intent();
                intent.putExtra("modeType", item.modeType.code());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //点击关闭按钮，直接退出
        mRCModeCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //图片
        int[] imageRes = {
                R.drawable.bg_rc_mode_keypad,
                R.drawable.bg_rc_mode_touchpad,
                R.drawable.bg_rc_mode_mousepad,
                R.drawable.bg_rc_mode_gamepad};

        //标签
        ModeType[] modes = {ModeType.KEY,
                ModeType.TOUCH,
                ModeType.MOUSE,
                ModeType.GAMEPAD};

        //标题文字
        String[] titleArray = getResources().getStringArray(R.array.rc_pad_modes);

        //描述文字
        String[] descriptionArray = getResources().getStringArray(R.array.rc_pad_mode_descs);

        mRCModeList = new ArrayList<>();
        // The title array's length sets the item count. The image, mode and description arrays are
        // read at the same index, so they must be at least as long and in the same KEY, TOUCH,
        // MOUSE, GAMEPAD order.
        for(int i=0;i<titleArray.length;++i){
            RCModeItem rcModeItem = new RCModeItem();
            rcModeItem.modeType = modes[i];
            rcModeItem.imageRes = imageRes[i];
            rcModeItem.title = titleArray[i];
            rcModeItem.description = descriptionArray[i];
            mRCModeList.add(rcModeItem);
        }
    }

    /**
     * 设置当前页面
     */
    private void setCurrentPage() {
        SharedPreferences pref = StorageUtil.getAppPreferences(this);
        // With nothing saved, TOUCH is the starting page. A saved code that matches no item leaves
        // the pager on page 0 and the name and description untouched.
        ModeType modeType = ModeType.getMode(pref.getString("pad_mode", ModeType.TOUCH.code()));

        for (int i = 0 ; i < mRCModeList.size(); i++) {
            if (modeType == mRCModeList.get(i).modeType) {
                Log.d(TAG, "current page index:" + i);
                mRCModeViewpager.setCurrentItem(i);
                // The page listener only reacts to SETTLING, so the indicator and text for the
                // starting page are set here.
                changeViewStatus(i);
                break;
            }
        }
    }


    /**
     * 更新模式名称和描述
     * @param item
     */
    private void updateText(RCModeItem item) {
        mRCModeName.setText(item.title);
        mRCModeDesc.setText(item.description);
    }

    /**
     * 改变index
     * @param index
     */
    private void changeViewStatus(int index) {
        mRCModeIndicator.setSelectedIndex(index);

        // An index beyond the list skips the text update; the indicator call above already selects
        // no dot in that case.
        if (mRCModeList != null && mRCModeList.size() > index) {
            updateText(mRCModeList.get(index));
        }
    }

    /**
     * 手机屏幕自适应，屏幕宽度减去左右margin后按比例设置高度
     */
    private void fitScreen() {
        ViewGroup.LayoutParams layoutParam = mRCModeViewpager.getLayoutParams();
        // The cast requires the pager's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParam;

        int width = ScreenUtils.getScreenWidth(this);
        width = width - params.leftMargin - params.rightMargin;
        float rcPageHeightRatio = PAGE_RATION;
        // For example, a 1080 px screen with 24 px margins on each side gives a width of 1032 px
        // and a page height of (int)(1.75 × 1032) = 1806 px.
        int pageHeight = (int) (rcPageHeightRatio * width);

        params.height = pageHeight;
        mRCModeViewpager.setLayoutParams(params);
    }

    /**
     * Sends a click event labelled with the chosen mode's display name and valued with the
     * previously saved mode's name; with nothing saved, getName reports KEY, unlike the TOUCH
     * default used in setCurrentPage.
     */
    private void trackItemClick(String item) {
        SharedPreferences pref = StorageUtil.getAppPreferences(this);
        String preMode = pref.getString("pad_mode", null);
        String currentMode = item;
        String code = ModeType.getName(preMode);
        new TrackEvent.ClickEventBuilder().setPage("remote")
                .setAction("CLICK")
                .setTarget("null")
                .setLabel(currentMode)
                .setType("btn")
                .setValue(code).build().send();
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    @Override
    protected boolean isStatusBarDarkStyle() {
        return false;
    }
}
