package com.fenrerex.assistant.video;

import android.os.Bundle;

import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;
import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;

/**
 * Hot videos of a third-party video app on the TV, named by the "pkgName" extra. This version
 * holds no source for such lists: the screen shows its title and the no-content state.
 */
public class Video3rdHotActivity extends BaseThirdAppActivity {
    public static final String EXTRA_PKG_NAME = "pkgName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkgName = getIntent().getStringExtra(EXTRA_PKG_NAME);
        setTitleBar(SystemAppIcons.getShortName(pkgName));
        showNoContentView();
    }
}
