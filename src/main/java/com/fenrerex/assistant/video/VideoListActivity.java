package com.fenrerex.assistant.video;

import android.os.Bundle;

import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;

/**
 * The videos of one topic ("topicid", "topicname"), opened from the home banners, the topic
 * cards and the action STARTUP_TOPIC. This version holds no source for topic lists: the screen
 * shows the topic's name and the no-content state.
 */
public class VideoListActivity extends BaseThirdAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getIntent().getStringExtra("topicname"));
        showNoContentView();
    }
}
