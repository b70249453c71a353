package com.fenrerex.assistant.video;

import android.content.Intent;
import android.view.View;

class VideoActorClickListener implements View.OnClickListener {
    final VideoActorActivity activity;

    VideoActorClickListener(VideoActorActivity loginactivity) { activity = loginactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
        // Reuses the target activity if it is already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ir", false);
        activity.startActivity(intent);
    }
}
