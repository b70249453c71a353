package com.fenrerex.assistant.video;

import android.os.Bundle;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;

/**
 * The topics of the video home. This version holds no source for the topic list: the screen shows
 * its title and the no-content state.
 */
public class VideoSpecialActivity extends BaseThirdAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getString(R.string.video_special_title));
        showNoContentView();
    }
}
