package com.fenrerex.assistant.video;

import android.os.Bundle;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.thirdparty.BaseThirdAppActivity;

/**
 * The page of one actor ("ActorID", "ActorName"), opened from actor banners and pushes (action
 * STARTUP_ACTOR). This version holds no source for an actor's works: the screen shows the actor's
 * name and the no-content state, and its title bar's remote button opens the remote control.
 */
public class VideoActorActivity extends BaseThirdAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getIntent().getStringExtra("ActorName"));
        // the state views hold views of the id titlebar too, so the bar's button is looked up by its own id
        ImageView remoteButton = (ImageView) findViewById(R.id.rc_titlebar_right2_imageview);
        remoteButton.setImageResource(R.drawable.title_bar_icon_connected);
        remoteButton.setContentDescription(getString(R.string.gamepad_rc));
        remoteButton.setOnClickListener(new VideoActorClickListener(this));
        showNoContentView();
    }
}
