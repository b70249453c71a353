/*
 * Settings screen for the remote control. It builds one group of switch rows in an RCSetView and
 * shows each row's state from the private "settings" preferences. When the user flips a row, its
 * new state is written back under that row's key. The change listener finds a row's key from its
 * title through mSetmap, which addSettingItems fills. Header rows open the game-pad and
 * device-management screens, and every tap is reported as a click on the remote_set page.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.assistant.gamepad.GamePadActivity;
import com.xiaomi.mitv.phone.remotecontroller.ui.RCSetView;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.DeviceManagementActivityV4;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import remote.stats.ActivityScene;
import track.TrackEvent;

public class RemoteControlSettingsActivity extends BaseActivity {
    private ImageView mBasckImg;
    private View mDeviceManageView;
    private View mGameHandleView;
    private RCSetView mRcSetView;
    /**
     * Maps each shown title to its settings key. Rows that share a title overwrite each other
     * here, so the key added last is the one that gets written.
     */
    private Map<String, RCSettings.RCSetKey> mSetmap;
    /**
     * Kept as a field because the trigger listener compares index 0 against the tapped row's
     * title.
     */
    private String[] mQuasanixTitles;
    private static final String TAG = "RemoteControlSettingsActivity";

    private void initData() {
        mSetmap = new HashMap<>();
        // These six keys are matched by index to the title and summary arrays. A key with no title
        // at the same index gets no row.
        RCSettings.RCSetKey[] rcSetKeys = {RCSettings.RCSetKey.VIBRATOR, RCSettings.RCSetKey.VOLUME, RCSettings.RCSetKey.CONTINUOUSESCREENSHOT, RCSettings.RCSetKey.TVSCREENSHOT, RCSettings.RCSetKey.KEYGUARDRC,RCSettings.RCSetKey.SHAKEITOFF};
        mQuasanixTitles = getResources().getStringArray(R.array.setting_quasanix_titles);
        String[] quasanixSummarys = getResources().getStringArray(R.array.setting_quasanix_summarys);
        // One false flag per key, passed to setNavigable for each row that is built.
        addSettingItems(getResources().getString(R.string.air_key_explain), rcSetKeys, mQuasanixTitles, quasanixSummarys, new boolean[]{false, false, false, false, false, false});
    }

    private void initView() {
        mBasckImg = findViewById(R.id.iv_back);
        mGameHandleView = findViewById(R.id.rc_setting_gamehandle);
        mDeviceManageView = findViewById(R.id.rc_setting_device_manage);
        mRcSetView = findViewById(R.id.rc_set_view);
        mBasckImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityScene.onPageBack("remote_set");
                onBackPressed();
            }
        });
        mGameHandleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackBtnClick("null","游戏手柄");
                AssistantStatisticManagerV2.getInstance(getBaseContext()).reportLabel("GamePad", "Setting");
                Intent intent = new Intent(RemoteControlSettingsActivity.this, GamePadActivity.class);
                RemoteControlSettingsActivity.this.startActivity(intent);
            }
        });
        mDeviceManageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackBtnClick("null","设备管理");
                Intent intent = new Intent(RemoteControlSettingsActivity.this, DeviceManagementActivityV4.class);
                RemoteControlSettingsActivity.this.startActivity(intent);
            }
        });
        mRcSetView.setTriggerClickListener(new RCSetView.OnTriggerClickListener() {
            @Override
            public void onTriggerClick(String title) {
                new StringBuilder().append("onTriggerClick:").append(title);
                // Only a trigger on the row titled with the first entry of the array opens device
                // management. Triggers on any other row do nothing.
                if (mQuasanixTitles[0].equals(title)) {
                    Intent intent = new Intent(RemoteControlSettingsActivity.this, DeviceManagementActivityV4.class);
                    RemoteControlSettingsActivity.this.startActivity(intent);
                }
            }

        });
        // Styling and the change listener are attached before initData adds any rows.
        setRCSetView();
    }

    private void setDarkImmerseStatusBar() {
        Class clazz = getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies item height, text styles, divider colour, switch and action drawables, and margins
     * to the set view. It also installs the listener that saves each toggle.
     */
    private void setRCSetView() {
        mRcSetView.setItemHeight(R.dimen.set_item_height);
        mRcSetView.setTitleStyle(R.style.title);
        mRcSetView.setContentStyle(R.style.content);
        mRcSetView.setDividerColor(R.color.divider);
        mRcSetView.setSwitchBitmaps(R.drawable.ic_group_open, R.drawable.ic_group_close,
                R.drawable.btn_compound_toggle_on, R.drawable.btn_compound_toggle_off);
        mRcSetView.setCollapsible(false);
        mRcSetView.setActionDrawables(R.drawable.rc_device_ic_add, R.drawable.rc_device_ic_more,
                R.drawable.rc_device_ic_arrow);
        int size = getResources().getDimensionPixelSize(R.dimen.rc_set_view_left_margin);
        mRcSetView.setItemMargins(size, size, 0, 0);
        // This is the same preferences file that addSettingItems reads, so a row switched on here
        // shows as checked the next time the screen is built.
        final SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        mRcSetView.setSetStatusChangeListener(new RCSetView.OnStatusChangeListener() {
            @Override
            public void onStatusChanged(String title, boolean isChecked) {
                // The state is reported as "on" or "off", with the row title as the element.
                if (isChecked) {
                    trackBtnClick("on",title);
                } else {
                    trackBtnClick("off",title);
                }
                // The title is looked up in the map that addSettingItems registered it in.
                RCSettings.RCSetKey rcSetKey = mSetmap.get(title);
                new StringBuilder().append("before title :").append(title).append(",isOpen :").append(isChecked)
                        .append(",key:").append(rcSetKey.getKey());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(rcSetKey.getKey(), isChecked);
                // commit writes synchronously, so the new value is stored before the listener
                // returns.
                editor.commit();
                new StringBuilder().append("after value :").append(sharedPreferences.getBoolean(rcSetKey.getKey(), false));
            }
        });
    }

    /**
     * Reports a CLICK on a button element of the remote_set page with the given state, for example
     * "on", "off" or the literal "null" used by the header rows.
     */
    private void trackBtnClick(String state, String title) {
        new TrackEvent.TrackEventBuilder()
                .setPage("remote_set")
                .setAction("CLICK")
                .setStatus(state)
                .setElement(title)
                .setElementType("btn")
                .build()
                .report();
    }

    /**
     * Overload with no flags, so setNavigable is never called for any row.
     */
    public void addSettingItems(String group, RCSettings.RCSetKey[] rcSetKeys, String[] titles, String[] subTitles) {
        addSettingItems(group, rcSetKeys, titles, subTitles, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_remote_settings);
        // initView must run first. initData calls addSettingItems, which adds rows to the
        // mRcSetView that initView looks up and styles.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same remote_set page name as the back-navigation and click events.
        ActivityScene.onPageResume("remote_set");
    }

    /**
     * Builds one SetItem for each non-null key that also has a non-null title at the same index,
     * then adds them all to the view as one group. Subtitle and flag arrays may be shorter than
     * the key array: indexes past their end leave that field unset. Example: 6 keys, 4 titles and
     * null subtitles give at most 4 rows, none with a subtitle.
     */
    public void addSettingItems(String group, RCSettings.RCSetKey[] rcSetKeys, String[] titles, String[] subTitles, boolean[] flags) {
        // Only group, keys and titles are required; subTitles and flags may be null.
        if (group == null || rcSetKeys == null || titles == null) {
            throw new IllegalArgumentException("param should be not null!");
        }
        int keyLength = rcSetKeys.length;
        int titleLength = titles.length;
        int subTitleLenth = subTitles != null ? subTitles.length : 0;
        int toggleLength = flags != null ? flags.length : 0;
        List<RCSetView.SetItem> setItems = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        for (int i = 0; i < keyLength; i++) {
            RCSettings.RCSetKey key = rcSetKeys[i];
            if (key == null)
                continue;
            if (i < titleLength && titles[i] != null) {
                RCSetView.SetItem item = new RCSetView.SetItem();
                // A saved preference wins. The key's own isOpen value is used only when nothing
                // has been stored for that key yet.
                item.setChecked(sharedPreferences.getBoolean(key.getKey(), key.isOpen()));
                item.setTitle(titles[i]);
                // Registers the title so the change listener can later find the key to write.
                mSetmap.put(titles[i], key);
                if (i < subTitleLenth) {
                    item.setSubtitle(subTitles[i]);
                }
                if (i < toggleLength) {
                    item.setNavigable(flags[i]);
                }
                setItems.add(item);
            }
        }
        mRcSetView.addGroup(group, setItems);
    }
}
