/*
 * Opens the area code picker: it picks a dialog theme or locks portrait orientation, titles the
 * action bar, and swaps an AreaCodeFragment into the content container.
 */
package com.xiaomi.passport.ui;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.xiaomi.passport.PassportConfig;
import com.xiaomi.passport.R;
import com.xiaomi.passport.helper.FragmentReplacer;

public class AreaCodePickerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // This must come before super.onCreate so the theme applies. Portrait is forced only
        // outside dialog mode.
        if (PassportConfig.dialogMode) {
            setTheme(R.style.Passport_Theme_Light_Dialog);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_area_code_title);
        }

        Fragment areaCodeFragment = new AreaCodeFragment();
        FragmentReplacer.replaceFragment(getFragmentManager(), android.R.id.content, areaCodeFragment);
    }
}
