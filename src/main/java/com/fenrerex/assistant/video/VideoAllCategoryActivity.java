package com.fenrerex.assistant.video;

import android.os.Bundle;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;

/**
 * All channels of the video home, handed over as the JSON array "CategoryData". This version holds
 * no list screen for them: the screen shows its title and the no-content state.
 */
public class VideoAllCategoryActivity extends BaseThirdAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getString(R.string.video_all_category_title));
        showNoContentView();
    }
}
