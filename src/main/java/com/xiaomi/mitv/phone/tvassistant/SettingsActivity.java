/*
 * Builds a settings screen of on/off switches whose states live in the private "settings"
 * SharedPreferences file. onCreate requests a dark status bar, inflates the layout, then initView
 * wires the click handlers and styles the RCSetView, registering the switch listener, before
 * initData loads titles from resources and calls addSettingItems. addSettingItems reads each key's
 * stored value, falling back to the key's own default, and records which key belongs to each
 * displayed title. When a switch flips, the listener finds the key by that title and commits the
 * new value under the key's preference name.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.remotecontroller.AbstractAnimatorActivity;
import com.xiaomi.mitv.phone.remotecontroller.ui.RCSetView;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evlerio.quasanix.common.Logger;

public class SettingsActivity extends AbstractAnimatorActivity {

    private static final String TAG = "SettingsActivity";


    private RCSetView mRcSetView;
    /**
     * Maps each displayed item title to the key it controls. It is filled by addSettingItems and
     * read when a switch changes, so two items with the same title would share the later key.
     * initData creates it just before adding items.
     */
    private Map<String,RCSettings.RCSetKey> mSetmap ;

    private ImageView mBasckImg;

    private View mGameHandleView;
    /**
     * Item titles from resources, kept as a field because the trigger listener compares against
     * entry 0.
     */
    private String[] mQuasanixTitles ;
    private View mDeviceManageView;
    /**
     * Keys, titles, contents and navis are paired by index: key i gets title i and content i. None
     * of the seven items is navigable because every navis flag is false.
     */
    private void initData(){
        mSetmap = new HashMap<String,RCSettings.RCSetKey>();
        // 设置key值
        RCSettings.RCSetKey[] keys = {RCSettings.RCSetKey.VIBRATOR, RCSettings.RCSetKey.IME,RCSettings.RCSetKey.VOLUME,
                RCSettings.RCSetKey.CONTINUOUSESCREENSHOT,RCSettings.RCSetKey.TVSCREENSHOT,RCSettings.RCSetKey.KEYGUARDRC,RCSettings.RCSetKey.SHAKEITOFF};
        // 设置item 的标题

        mQuasanixTitles = getResources().getStringArray(R.array.assistant_setting_titles);

        // 设置item 的内容
        String[] titles =  getResources().getStringArray(R.array.assistant_setting_contents);

        // 设置item 是否可以响应点击事件
        boolean[] navis = {false,false,false,false,false,false,false};

        // The group title is passed along, but setRCSetView has already told the view to hide
        // group titles.
        String titleName = getResources().getString(R.string.setting_quasanix);
        //设置遥控器
        addSettingItems(titleName, keys, mQuasanixTitles, titles, navis);
    }

    /**
     * Runs before initData, so the status listener set at the end of setRCSetView is in place
     * before any item is added.
     */
    private void initView(){
        mBasckImg = (ImageView) findViewById(R.id.img_back);

        mGameHandleView = findViewById(R.id.layout_game_handle);

        mDeviceManageView = findViewById(R.id.layout_device_manage);
        mRcSetView = (RCSetView) findViewById(R.id.view_rc_setting_content);

        mBasckImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mGameHandleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is reported before GamePadActivity is started.
                AssistantStatisticManagerV2.getInstance(getBaseContext()).reportLabel("GamePad", "Setting");
                Intent intent = new Intent(SettingsActivity.this,GamePadActivity.class);
                startActivity(intent);
            }
        });

        mDeviceManageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, DeviceManagementActivityV4.class);
                startActivity(intent);
            }
        });
        mRcSetView.setTriggerClickListener(new RCSetView.OnTriggerClickListener() {
            @Override
            public void onTriggerClick(String title) {
                Logger.log(TAG, "onTriggerClick:" + title);
                // Only the first resource title opens device management. Every other title is only
                // logged.
                if (mQuasanixTitles[0].equals(title)) {
                    Intent intent = new Intent(SettingsActivity.this, DeviceManagementActivityV4.class);
                    startActivity(intent);
                }
            }
        });
        setRCSetView();
    }

    /**
     * Uses reflection to read the static EXTRA_FLAG_STATUS_BAR_DARK_MODE constant from a MIUI
     * window class and passes it as both the flag and the mask to the window's setExtraFlags.
     * Where that class or method does not exist, the exception is printed and the status bar is
     * left unchanged.
     */
    private void setDarkImmerseStatusBar(){
        Window window = getWindow();
        Class clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method e = clazz.getMethod("setExtraFlags", int.class, int.class);
            e.invoke(getWindow(), darkModeFlag, darkModeFlag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes resource IDs rather than resolved values, so the view resolves the height, styles,
     * colour and drawables itself.
     */
    private void setRCSetView() {
        // 设置item的高度
        mRcSetView.setItemHeight(R.dimen.rc_setting_content_item_height);
        // 设置item title 的主题
        mRcSetView.setTitleStyle(R.style.assistant_setting_title_textstyle);

        // 设置item content的主题
        mRcSetView.setContentStyle(R.style.assistant_setting_content_textstyle);

        // 设置分割线的颜色
        mRcSetView.setDividerColor(R.color.black_6_percent);

        // 设置按钮的bitmap
        mRcSetView.setSwitchBitmaps(R.drawable.setting_switch_bg_on,
                R.drawable.setting_switch_bg_off, R.drawable.setting_switch_on,
                R.drawable.setting_switch_off);

        // 设置不显示group title
        mRcSetView.setTitleVisible(false);

        //设置背景图
        mRcSetView.setItemBackgrounds(R.drawable.card_break_1, R.drawable.card_break_2, R.drawable.card_break_3);

        // The dimension is converted to whole pixels and used for the first two margin arguments.
        // The last two are zero.
        int margins = getResources().getDimensionPixelSize(R.dimen.margin_35);
        mRcSetView.setItemMargins(margins, margins, 0, 0);

        // The same file that addSettingItems reads, so a stored switch state is shown again on the
        // next visit.
        final SharedPreferences prefs =
                getSharedPreferences("settings", Context.MODE_PRIVATE);

        mRcSetView.setSetStatusChangeListener(new RCSetView.OnStatusChangeListener() {

            @Override
            public void onStatusChanged(String title, boolean isOpen) {
                RCSettings.RCSetKey key = mSetmap.get(title);
                SharedPreferences.Editor editor = prefs.edit();
                // commit writes synchronously before returning, so the value is on disk by the
                // time the listener finishes.
                editor.putBoolean(key.getKey(), isOpen);
                editor.commit();
            }
        });
    }

    /**
     * Overload with no navigability flags; each item keeps SetItem's default for that setting.
     */
    public void addSettingItems(String groupTitle, RCSettings.RCSetKey[] keys,
                                String[] titles, String[] subtitles) {
        addSettingItems(groupTitle, keys, titles, subtitles, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, so the window flag is set before the base activity sets up
        // the window.
        setDarkImmerseStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc_setting);
        initView();
        initData();
    }


    /**
     * groupTitle, keys and titles must be non-null, otherwise IllegalArgumentException is thrown.
     * subtitles and navis may be null or shorter than keys. The loop runs over keys, and an index
     * with a null key or no non-null title is skipped. Example: 7 keys with 5 titles and 3
     * subtitles give 5 items, and only the first 3 have a subtitle.
     */
    public void addSettingItems(String groupTitle, RCSettings.RCSetKey[] keys,
                                String[] titles, String[] subtitles, boolean[] navis) {
        if (null == groupTitle || null == keys || null == titles) {
            throw new IllegalArgumentException("param should be not null!");
        }
        int length0 = keys.length;
        int length1 = titles.length;
        int length2 = subtitles != null ? subtitles.length : 0;
        int length3 = navis != null ? navis.length : 0;
        List<RCSetView.SetItem> items = new ArrayList<RCSetView.SetItem>();

        final SharedPreferences prefs =
                getSharedPreferences("settings", Context.MODE_PRIVATE);
        for (int i = 0; i < length0; i++) {
            RCSettings.RCSetKey key = keys[i];
            if (key != null && i < length1 && titles[i] != null) {
                RCSetView.SetItem item = new RCSetView.SetItem();
                // A stored value wins. key.isOpen() is used only when the preference has never
                // been written.
                boolean isOpen = prefs.getBoolean(key.getKey(),key.isOpen());
                item.setChecked(isOpen);
                item.setTitle(titles[i]);
                mSetmap.put(titles[i], key);
                if (i < length2) {
                    item.setSubtitle(subtitles[i]);
                }
                if (i < length3) {
                    item.setNavigable(navis[i]);
                }
                items.add(item);
            }
        }
        // All built items go in as one group, even when the list is empty.
        mRcSetView.addGroup(groupTitle, items);
    }
}
