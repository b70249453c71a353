package com.xiaomi.mitv.phone.tvassistant.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenrerex.assistant.video.R;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;
import com.xiaomi.mitv.phone.tvassistant.ui.TagsView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data2.ApiClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShotSubmitActivityTest {

    @Test
    public void theServersHotTopicsTagTheSharedScreenshot() throws Exception {
        HomeStandIn.url();
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "https://app.example/", false,
                Collections.emptyList());
        ScreenShotSubmitActivity activity = Robolectric.buildActivity(ScreenShotSubmitActivity.class,
                new Intent().putExtra("file", "/sdcard/DCIM/Screenshots/none.png")).setup().get();
        TagsView tags = activity.findViewById(R.id.hot_topic_tags);

        assertTrue(HomeStandIn.await(() -> tags.getChildCount() == 4));
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topic_list_title).getVisibility());

        tags.getChildAt(2).performClick();
        assertEquals("#球赛瞬间#", ((EditText) activity.findViewById(R.id.screenshot_submit_edit)).getText().toString());
    }
}
