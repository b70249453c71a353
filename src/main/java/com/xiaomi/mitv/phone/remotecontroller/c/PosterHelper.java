package com.xiaomi.mitv.phone.remotecontroller.c;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

import java.util.Random;

/**
 * Default posters and section titles of the video detail page.
 */
public class PosterHelper {

    private static final int[] DEFAULT_POSTERS = {
            DrawableIds.video_poster1, DrawableIds.video_poster2,
            DrawableIds.video_poster3, DrawableIds.video_poster4};

    private static final Random RANDOM = new Random();

    /**
     * One of the four default posters, picked at random.
     */
    public static int getRandomPosterId() {
        return DEFAULT_POSTERS[RANDOM.nextInt(DEFAULT_POSTERS.length)];
    }

    /**
     * Shows the section's icon to the left of its title text.
     */
    public static void bindGroupItem(View titleView, int iconResId, int textResId) {
        TextView title = (TextView) titleView;
        title.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        title.setText(textResId);
    }
}
