package com.fenrerex.assistant.video;

import android.os.Bundle;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;

/**
 * The video favourites screen of the older home shell. This version holds no source for the list: the
 * screen shows its title and the no-content state.
 */
public class VideoFavoriteActivity extends BaseThirdAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getString(R.string.video_favorite_title));
        showNoContentView();
    }
}
