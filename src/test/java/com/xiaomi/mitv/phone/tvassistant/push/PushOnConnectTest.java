package com.xiaomi.mitv.phone.tvassistant.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.TvStandIn;

/** A dated push is kept until a TV is linked: the link service tells the push handler when it links one. */
@RunWith(RobolectricTestRunner.class)
public class PushOnConnectTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void datedPushIsShownAtOnceWhileTheTvIsLinked() throws Exception {
        RemoteControlKeysTest.startApp(true);
        shadowOf(Looper.getMainLooper()).idle();
        Message push = Message.obtain();
        push.what = 2;
        push.obj = "{\"version\":1,\"d_date\":\"2099-01-01\",\"id\":201,\"name\":\"热播专题\",\"focus\":\"今晚上新\",\"type\":2}";
        MiTVAssistantApplication.getPushService().sendMessage(push);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteControlKeysTest.waitFor("the notification", () -> shadowOf(notifications).size() == 1);
        assertEquals("热播专题", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
