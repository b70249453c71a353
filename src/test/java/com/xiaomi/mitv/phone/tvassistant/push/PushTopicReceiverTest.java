package com.xiaomi.mitv.phone.tvassistant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiTVAssistantApplication.class)
public class PushTopicReceiverTest {

    private static void ccr(int ott) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.xiaomi.mitv.phone.tvassistant.CCR").putExtra("ott", ott));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The CCR broadcast subscribes the operator's topic; a change of operator swaps the topic. */
    @Test
    public void operatorChangeSwapsTheSubscribedTopic() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("last_desire", Context.MODE_PRIVATE);
        int before = MiPushClient.getCommands().size();

        ccr(0);
        assertEquals(Arrays.asList("mitv.assist.media.cntv_new"), MiPushClient.getTopics());
        assertEquals("mitv.assist.media.cntv_new", prefs.getString("last_push_topic", ""));
        assertFalse(prefs.getBoolean("topic_subscrib_done", true));

        ccr(1);
        assertEquals(Arrays.asList("mitv.assist.media.gitv_new"), MiPushClient.getTopics());
        List<String> commands = MiPushClient.getCommands();
        assertEquals(Arrays.asList(MiPushClient.a + ":mitv.assist.media.cntv_new",
                MiPushClient.b + ":mitv.assist.media.cntv_new",
                MiPushClient.a + ":mitv.assist.media.gitv_new"),
                commands.subList(before, commands.size()));
        assertEquals("mitv.assist.media.cntv_new", prefs.getString("last_unsub_topic", ""));
    }
}
