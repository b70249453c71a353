package com.fenrerex.assistant.video;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.fenrerex.assistant.video.model.VideoItem;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;

import java.util.ArrayList;

/**
 * The page of one video ("mediaID", "name", "poster", "src"), opened from the home cards, the
 * search results, video banners and pushes (action STARTUP_VIDEO). It shows the video's name and
 * the videos that a query for that name finds (VideoListLoadThread); it plays nothing.
 */
public class VideoDetailActivity extends BaseThirdAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        setTitleBar(name);
        if (name == null || name.isEmpty()) {
            showNoContentView();
        } else if (!isNetworkAvailable()) {
            showNoNetworkView();
        } else {
            new VideoListLoadThread(this, getApplicationContext(), name).start();
        }
    }

    @Override
    protected void onNetworkBtnTapped() {
        new VideoListLoadThread(this, getApplicationContext(), getIntent().getStringExtra("name")).start();
    }

    /** Lists the titles of the query's videos; null (the query failed) shows the no-network state. */
    void showVideoList(ArrayList<VideoItem> result) {
        if (result == null) {
            showNoNetworkView();
            return;
        }
        if (result.isEmpty()) {
            showNoContentView();
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        for (VideoItem item : result) {
            titles.add(item.title);
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        showListView();
    }
}
