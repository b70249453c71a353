package com.xiaomi.mitv.phone.tvassistant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.f.a.b_2;
import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mitv.phone.assistant.homepage.TopicActivity;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import app.util2.SpUtils;

/** Push payloads from the push stand-in through the receiver to their notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiTVAssistantApplication.class)
public class PushMessageTest {

    private Application app;
    private NotificationManager notifications;
    private int commandsBefore;
    private ServiceController<MessageHandleService> pushService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // as the consent does: the services start, push among them
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        commandsBefore = MiPushClient.getCommands().size();
        MiTVAssistantApplication.getInstance().initServices();
        // the register answer reaches the receiver from the push thread that the services start
        runPushService();
    }

    private static String tomorrow() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    private static String payload(String dateKey, String date, int type) {
        return "{\"version\":1,\"" + dateKey + "\":\"" + date + "\",\"" + dateKey.charAt(0) + "_hour\":23,"
                + "\"id\":201,\"name\":\"热播专题\",\"focus\":\"今晚上新\",\"type\":" + type + "}";
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Runs the push service, as the system would, for each start the push receiver asked for, until
     * no more come. The service takes every queued task at a start, tasks that earlier tests left
     * queued first.
     */
    private void runPushService() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; started == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (MessageHandleService.class.getName().equals(next.getComponent().getClassName())) {
                    started = next;
                }
            }
            Thread.sleep(20);
        }
        if (pushService == null && started != null) {
            pushService = Robolectric.buildService(MessageHandleService.class, started).create();
        }
        for (int startId = 1; started != null; started = shadowOf(app).getNextStartedService()) {
            pushService.startCommand(0, startId++);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void deliver(String content, String topic) throws InterruptedException {
        MiPushClient.deliver(app, content, topic);
        runPushService();
    }

    @Test
    public void topicMessageWaitsForTheTvAndItsTapOpensTheTopicPage() throws Exception {
        deliver(payload("d_date", tomorrow(), 2), "mitv.assist.media.gitv_new");
        assertTrue(b_2.events().stream().anyMatch(e -> e.startsWith("PUSH/ReceivedPush")));
        assertEquals(0, shadowOf(notifications).size());

        app.sendBroadcast(new Intent(MyPushReceiver.PUSH_CONNECTEDNOW_ACTION).putExtra("connected", 1));
        assertTrue(await(() -> shadowOf(notifications).size() == 1));

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("热播专题", shadowOf(shown).getContentTitle().toString());
        assertEquals("今晚上新", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TopicActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("201", tap.getStringExtra("cid"));
        assertEquals("热播专题", tap.getStringExtra("cname"));
        assertEquals(1, tap.getIntExtra("ott", -1));
    }

    @Test
    public void aMessageWhoseHandlerWasRefusedIsHandledWithTheNextOne() throws Exception {
        app.sendBroadcast(new Intent(MyPushReceiver.PUSH_CONNECTEDNOW_ACTION).putExtra("connected", 1));
        // the system refuses the start, as it refuses an app in the background
        Context background = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service " + service);
            }
        };
        new MyPushReceiver().onReceive(background, new Intent(MiPushClient.ACTION_RECEIVE).putExtra("message_type", 1)
                .putExtra("key_message", new MiPushMessage(payload("d_date", tomorrow(), 2), "mitv.assist.media.gitv_new")));
        MiPushClient.deliver(app, payload("d_date", tomorrow(), 2).replace("热播专题", "星际旅人").replace("201", "202"),
                "mitv.assist.media.gitv_new");
        shadowOf(Looper.getMainLooper()).idle();
        // the one start that the second message asked for
        pushService.startCommand(0, 1);
        assertTrue(await(() -> shadowOf(notifications).size() == 2));
    }

    @Test
    public void pointedMessageIsShownWhenItsAlarmGoesOff() throws Exception {
        String content = payload("p_date", tomorrow(), 1);
        deliver(content, null);
        assertEquals(0, shadowOf(notifications).size());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(content, fired.getStringExtra("msg"));

        app.sendBroadcast(fired);
        assertTrue(await(() -> shadowOf(notifications).size() == 1));
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("com.xiaomi.mitv.phone.assistant.action.STARTUP_VIDEO", tap.getAction());
        assertEquals(201L, tap.getLongExtra("mediaID", 0));
    }

    @Test
    public void messagesOffTopicOfAnotherVersionOrPastAreDropped() throws Exception {
        app.sendBroadcast(new Intent(MyPushReceiver.PUSH_CONNECTEDNOW_ACTION).putExtra("connected", 1));
        deliver(payload("d_date", tomorrow(), 2), "some.other.topic");
        deliver(payload("d_date", tomorrow(), 2).replace("\"version\":1", "\"version\":2"), null);
        deliver(payload("d_date", "2001-01-01", 2), null);
        // a message without its name posts nothing either
        deliver(payload("d_date", tomorrow(), 2).replace("\"name\"", "\"title\""), null);

        assertEquals(0, shadowOf(notifications).size());
        assertEquals(null, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void registrationAtStartDropsTheOldTopicsAndSubscribesTheOperatorsTopic() {
        List<String> commands = MiPushClient.getCommands();
        assertEquals(Arrays.asList("register:YOUR_MIPUSH_APP_ID",
                MiPushClient.b + ":mitv.assist.media.cntv", MiPushClient.b + ":mitv.assist.media.gitv",
                MiPushClient.a + ":mitv.assist.media.cntv_new"),
                commands.subList(commandsBefore, commands.size()));
    }
}
