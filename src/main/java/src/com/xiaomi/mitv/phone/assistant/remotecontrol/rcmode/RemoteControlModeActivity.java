/*
 * Shows the four remote-control modes as swipeable, scaled cards with an indicator and a title and
 * description below, opening on the mode saved under the "pad_mode" preference. The item list is
 * built from parallel resource arrays before any view is wired, because the adapter, the indicator
 * and the starting page all read it. Tapping a card records a click event, saves the mode unless
 * it is the gamepad, and finishes with the chosen code as the result. The close button finishes
 * without one.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.evlerio.quasanix.common.Logger;
import track.TrackEvent;
import app.util2.ScreenUtils;

public class RemoteControlModeActivity extends BaseActivity {
    private static final String TAG = RemoteControlModeActivity.class.getName();
    public static final int REQUEST_CODE = 10086;

    private ViewPager mRCModeViewpager;
    private RCModePageAdapter mRCModePageAdapter;
    private RCModeViewIndicator mRCModeIndicator;
    private View mRCModeCloseView;
    private TextView mRCModeName;
    private TextView mRCModeDesc;
    private List<RCModeItem> mRCModeList;
    /**
     * Ratio of page height to page width, used by fitScreen.
     */
    private static final float PAGE_RATION = 1.75f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc_mode);
        // initData must run first, because initView hands mRCModeList to the adapter and searches
        // it for the saved mode.
        initData();
        initView();
    }

    private void changeViewStatus(int position) {
        mRCModeIndicator.setSelectedPosition(position);
        // Guards against a position past the end of the list. The indicator is updated either way.
        if (mRCModeList != null && mRCModeList.size() > position) {
            updateText(mRCModeList.get(position));
        }
    }

    // Page height follows the available width at a fixed ratio.
    private void fitScreen() {
        // Assumes the pager sits in a LinearLayout. For a 1080 px screen with 48 px margins on
        // each side, the width is 984 px and the height is (int)(984 × 1.75) = 1722 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRCModeViewpager.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int itemWidth = screenWidth - layoutParams.leftMargin - layoutParams.rightMargin;
        layoutParams.height = (int) (itemWidth * PAGE_RATION);
        mRCModeViewpager.setLayoutParams(layoutParams);
    }

    private void initData() {
        // images and modeTypes line up by index with the two string arrays. The loop runs over the
        // titles, so those resources must hold at most four entries and the descriptions at least
        // as many as the titles, or the indexing throws.
        int[] images = {R.drawable.pad_remote, R.drawable.pad_touch, R.drawable.pad_mouse,
                R.drawable.pad_joystick};
        ModeType[] modeTypes = {ModeType.KEY, ModeType.TOUCH, ModeType.MOUSE, ModeType.GAMEPAD};
        String[] modeTypeTitles = getResources().getStringArray(R.array.mode_type_name);
        String[] modeTypeDescriptions = getResources().getStringArray(R.array.mode_type_description);
        mRCModeList = new ArrayList<>();
        for (int i = 0; i < modeTypeTitles.length; i++) {
            RCModeItem item = new RCModeItem();
            item.mode = modeTypes[i];
            item.iconRes = images[i];
            item.title = modeTypeTitles[i];
            item.description = modeTypeDescriptions[i];
            mRCModeList.add(item);
        }
    }

    private void initView() {

        mRCModeViewpager = findViewById(R.id.rc_mode_view_pager);
        mRCModePageAdapter = new RCModePageAdapter(this, mRCModeList);
        mRCModeViewpager.setAdapter(mRCModePageAdapter);
        // A limit of 3 keeps all four pages alive from any position, so the side cards stay
        // present for the transformer to scale.
        mRCModeViewpager.setOffscreenPageLimit(3);
        mRCModeViewpager.setPageTransformer(false, new RCModePageTransformer());
        mRCModeIndicator = (RCModeViewIndicator) findViewById(R.id.rc_mode_indicator);
        // Must follow setAdapter, since the indicator sizes itself from the adapter's count.
        mRCModeIndicator.setupViewPager(mRCModeViewpager);
        mRCModeCloseView = findViewById(R.id.rc_mode_close);
        mRCModeName = (TextView) findViewById(R.id.rc_mode_name);
        mRCModeDesc = (TextView) findViewById(R.id.rc_mode_desc);
        setupListener();
        // Runs after the indicator and both text views are found, because changeViewStatus touches
        // all three.
        setCurrentPage();
        fitScreen();
        removeFloatView();
    }

    private void setCurrentPage() {
        // With nothing saved, TOUCH is the starting mode. If the stored code matches no item, no
        // page is chosen: the pager stays on the first card, the indicator keeps the first bar set
        // by setupViewPager, and the texts keep their layout values.
        String curModeCode = StorageUtil.getAppPreferences(this).getString("pad_mode", ModeType.TOUCH.code());
        ModeType currentType = ModeType.getMode(curModeCode);
        for (int i = 0; i < mRCModeList.size(); i++) {
            if (currentType == mRCModeList.get(i).mode) {
                new StringBuilder().append("current page index:").append(i);
                mRCModeViewpager.setCurrentItem(i);
                changeViewStatus(i);
                break;
            }
        }
    }

    private void setupListener() {
        mRCModeViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.d(TAG, "state:" + state + ", current index:" + mRCModeViewpager.getCurrentItem());
                // State 2 is ViewPager.SCROLL_STATE_SETTLING. By then getCurrentItem already holds
                // the page being settled on, so the indicator and texts switch before the
                // animation ends. Applying the same page again changes nothing.
                if (state == 2) {
                    int position = mRCModeViewpager.getCurrentItem();
                    changeViewStatus(position);
                }
            }
        });
        mRCModePageAdapter.setOnItemClickListener(new RCModePageAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, RCModeItem item) {
                // The click is tracked before saving, so the event records the mode in effect
                // before this tap.
                trackItemClick(item.mode.modeName());
                // The gamepad choice goes back to the caller but is never stored, so the saved
                // mode stays the last non-gamepad one.
                if (item.mode != ModeType.GAMEPAD) {
                    // commit writes synchronously, so the preference is stored before finish runs.
                    StorageUtil.getAppPreferences(RemoteControlModeActivity.this).edit()
                            .putString("pad_mode", item.mode.code()).commit();
                }
                Intent intent = new Intent();
                // The caller receives RESULT_OK with the chosen code under "modeType".
                intent.putExtra("modeType", item.mode.code());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRCModeCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
    }

    private void trackItemClick(String name) {
        // Reads the currently saved mode, defaulting to TOUCH. getName maps an unknown code to the
        // key mode's name.
        String modeCode = StorageUtil.getAppPreferences(this).getString("pad_mode", ModeType.TOUCH.code());
        TrackEvent event = new TrackEvent.TrackEventBuilder()
                .setPage("remote")
                .setEvent("CLICK")
                .setSource("null")
                .setName(name)
                .setElement("btn")
                .setMode(ModeType.getName(modeCode))
                .build();
        event.send();
    }

    private void updateText(RCModeItem item) {
        mRCModeName.setText(item.title);
        mRCModeDesc.setText(item.description);
    }

    @Override
    protected boolean isStatusBarDarkStyle() {
        return false;
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }
}
