package com.xiaomi.mitv.phone.tvassistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner type picks the screen: a topic id goes as text, an actor keeps its number, other types open nothing. */
@RunWith(RobolectricTestRunner.class)
public class BannerLauncherTest {

    private static AppBanner banner(int id, int type, String name) {
        AppBanner banner = new AppBanner();
        banner.setId(id);
        banner.setType(type);
        banner.setName(name);
        return banner;
    }

    @Test
    public void typePicksTheScreenAndItsExtras() {
        // the remote screen hands its own activity in
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BannerLauncher.launch(screen, banner(12, 2, "topic"));
        Intent topic = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.xiaomi.mitv.phone.assistant.action.STARTUP_TOPIC", topic.getAction());
        assertEquals("12", topic.getStringExtra("topicid"));
        assertEquals("topic", topic.getStringExtra("topicname"));

        BannerLauncher.launch(screen, banner(7, 3, "actor"));
        Intent actor = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.xiaomi.mitv.phone.assistant.action.STARTUP_ACTOR", actor.getAction());
        assertEquals(7, actor.getIntExtra("ActorID", 0));

        BannerLauncher.launch(screen, banner(5, 9, "other"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
