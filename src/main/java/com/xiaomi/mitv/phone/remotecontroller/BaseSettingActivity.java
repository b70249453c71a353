/*
 * Base activity for settings screens that builds its whole layout in code: a RelativeLayout with
 * an optional subclass header at the top, an RCSetViewV2 settings list below it, and a version
 * label centered at the bottom. Subclasses must supply the header and may override the background,
 * the version text resource, its style and its bottom margin. They can also configure the list in
 * onSettingViewReady. Boolean toggles from the list are written straight to the "settings"
 * preferences file under the key the list reports.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StringResIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleResIds;
import com.xiaomi.mitv.phone.remotecontroller.ui.RCSetViewV2;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSettingActivity extends Activity {
    private static final String TAG = BaseSettingActivity.class.getSimpleName();

    private Map<String, RCSettings.RCSetKey> settingItems;
    private RCSetViewV2 settingView;

    private View createContentView() {
        RelativeLayout statusBarLayout = new RelativeLayout(this);
        statusBarLayout.setBackgroundResource(getBackgroundResId());
        View headerView = getHeaderView();
        if (headerView != null) {
            // RelativeLayout.BELOW needs a real view id, so a header with no id (-1) or id 0 is
            // given 100 for the settings view to anchor to.
            if (headerView.getId() == -1 || headerView.getId() == 0) {
                headerView.setId(100);
            }
            statusBarLayout.addView(headerView);
        }
        settingView = new RCSetViewV2(this);
        int dimen70 = ((int) getResources().getDimension(DimensionIds.margin_70));
        int dimen50 = ((int) getResources().getDimension(DimensionIds.margin_50));
        LayoutParams setViewLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With no header there is no BELOW rule, so the settings list starts at the top of the
        // layout, offset only by its top margin.
        if (headerView != null) {
            setViewLayoutParam.addRule(RelativeLayout.BELOW, headerView.getId());
        }
        setViewLayoutParam.leftMargin = dimen70;
        setViewLayoutParam.rightMargin = dimen70;
        setViewLayoutParam.topMargin = dimen50;

        statusBarLayout.addView(settingView, setViewLayoutParam);
        // Called before the status change listener below is attached.
        onSettingViewReady(settingView);

        final SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);

        settingView.setSetStatusChangeListener(new RCSetViewV2.SetStatusChangeListener() {
            @Override
            public void onBooleanStatusChanged(String key, boolean value) {
                // apply() commits the change to memory at once and writes it to disk in the
                // background.
                sharedPreferences.edit().putBoolean(key, value).apply();
            }

            @Override
            public void onIntStatusChanged(int id, int value) {

            }
        });

        TextView versionView = new TextView(this);
        versionView.setTextAppearance(this, getVersionTextStyleResId());
        LayoutParams versionLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        versionLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        versionLayoutParam.bottomMargin = getVersionMarginBottom();
        versionLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        statusBarLayout.addView(versionView, versionLayoutParam);
        versionView.setText(getVersionText());
        return statusBarLayout;
    }

    private String getVersionText() {
        String versionText = "";
        try {
            String versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The resource is a format string filled with versionName; for example, a pattern
            // "Version %s" with versionName "2.1" gives "Version 2.1".
            versionText = String.format(getResources().getString(getVersionTextResId()), versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionText;
    }

    public abstract View getHeaderView();

    protected void onSettingViewReady(RCSetViewV2 setViewV2) {
    }

    protected int getVersionTextResId() {
        return StringResIds.setting_version;
    }

    protected int getBackgroundResId() {
        return ColorResources.white;
    }

    protected int getVersionTextStyleResId() {
        return StyleResIds.setting_version_textstyle;
    }

    protected int getVersionMarginBottom() {
        return (int) getResources().getDimension(DimensionIds.setting_version_margin_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingItems = new HashMap<String, RCSettings.RCSetKey>();
        // The layout is built inside onCreate, so subclass overrides such as getHeaderView run
        // during super.onCreate, before any state a subclass sets up after that call.
        setContentView(createContentView());
    }
}
