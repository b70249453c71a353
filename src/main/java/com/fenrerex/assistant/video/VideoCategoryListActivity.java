package com.fenrerex.assistant.video;

import android.os.Bundle;

import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;

/**
 * The videos of one channel ("category_id", "category_name", with its filters). This version
 * holds no source for channel lists: the screen shows the channel's name and the no-content state.
 */
public class VideoCategoryListActivity extends BaseThirdAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getIntent().getStringExtra("category_name"));
        showNoContentView();
    }
}
