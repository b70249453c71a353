package com.fenrerex.assistant.gallery.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import app.gamepad.transmit.StandInTv;
import app.mirror.MirrorManager;
import app.util2.SpUtils;
import app.watch.AppRunningWatcher;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.http.HttpService;
import com.evlerio.quasanix.phone.MediaLinkRulesTest;
import com.evlerio.quasanix.phone.QuasanixClientService;
import com.evlerio.quasanix.phone.api.VideoManager;
import com.xiaomi.mitv.assistantcommon.VideoPlayingInfoManager;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.MediaRcActivity;
import com.xiaomi.mitv.phone.assistant.tools.rc.LocalPicturesRCActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import tv.TvStandIn;

/** Casting the phone's pictures and videos to the TV stand-in, as the local media screens do. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaCastTest {
    private static boolean consented;
    private Application app;
    private ServiceController<QuasanixClientService> clientService;
    private ParcelDeviceData device;

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
        app = RuntimeEnvironment.getApplication();
        MediaLinkRulesTest.onLoopbackWifi(app);
        device = new ParcelDeviceData();
        device.ip = "127.0.0.1";
        device.name = TvStandIn.NAME;
        device.mac = TvStandIn.MAC;
        ComponentName client = new ComponentName(app, QuasanixClientService.class);
        clientService = Robolectric.buildService(QuasanixClientService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("evlerio.quasanix.phone.aidl.IAirkanClientService.tvassistant").setComponent(client), client,
                clientService.get().onBind(null));
        ComponentName http = new ComponentName(app, HttpService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(http), http,
                Robolectric.buildService(HttpService.class).create().get().onBind(null));
        // the watcher of the top activity is a process singleton: it follows this test's application
        Field watcher = AppRunningWatcher.class.getDeclaredField("instance");
        watcher.setAccessible(true);
        watcher.set(null, null);
        AppRunningWatcher.init(app).register();
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        if (!consented) {
            // the routes are registered once per process, as at the app's start
            consented = true;
            App.getInstance2().initAfterPrivacy(true);
        }
        StandInTv.connect(app, device);
        tv.auth.TvAuthManager.resetAuthStatus();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        MediaFiles.files.clear();
    }

    @After
    public void tearDown() throws Exception {
        AssistantDelegate.getOrCreate(app).getAssistantHelper().release();
        shadowOf(Looper.getMainLooper()).idle();
        // the media link's socket threads end on their next poll
        clientService.destroy();
        Thread.sleep(500);
    }

    private File put(String name, byte[] content) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        Files.write(f.toPath(), content);
        MediaFiles.files.add(f);
        return f;
    }

    private static String await(String prefix) throws Exception {
        long until = System.currentTimeMillis() + 8000;
        String got;
        while ((got = TvStandIn.await(prefix, 50)) == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    private String routeStarts(Activity top, String route) {
        Router.route(top, route);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
    }

    @Test
    public void mediaToolRoutesOpenTheLocalScreens() {
        tv.auth.TvAuthManager.markAuthed(TvAuthType.PROJECT_AUTH);
        MediaRcActivity top = Robolectric.setupActivity(MediaRcActivity.class);
        assertEquals(LocalPicturesRCActivity.class.getName(), routeStarts(top, "tvast://tvast.com/tools?type=media_photo&toolid=901"));
        assertEquals("com.xiaomi.mitv.phone.assistant.tools.rc.LocalVideosRCActivity",
                routeStarts(top, "tvast://tvast.com/tools?type=media_video&toolid=902"));
        assertEquals(MediaRcActivity.class.getName(), routeStarts(top, "tvast://tvast.com/tools?type=media_project&toolid=903"));
        // the view binder's click handler (its click throttle is process-wide)
        top.onViewClick(top.findViewById(R.id.iv_media_pic));
        shadowOf(Looper.getMainLooper()).idle();
        Intent picked = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalPicturesRCActivity.class.getName(),
                app.getPackageManager().resolveActivity(picked, 0).activityInfo.name);
    }

    @Test
    public void screenMirrorOpensTheGuideThenTheSystemCastSettings() {
        tv.auth.TvAuthManager.markAuthed(TvAuthType.PROJECT_AUTH);
        MediaRcActivity top = Robolectric.setupActivity(MediaRcActivity.class);
        Router.route(top, "tvast://tvast.com/tools?type=screen_mirror&toolid=904");
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(guide), Uri.decode(guide.toUri(0)).contains("toolGuide?toolId=904"));

        // once the guide is done with, mirroring goes on in the phone's cast settings
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_CAST_SETTINGS), settingsScreen());
        MirrorManager.getInstance().openProjectionSettings(top);
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    private static ResolveInfo settingsScreen() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.CastSettings";
        return info;
    }

    @Test
    public void picturesScreenListsThePhonesPictures() throws Exception {
        put("beach.jpg", new byte[]{1, 2, 3});
        put("snow.jpg", new byte[]{4});
        LocalPictureActivity screen = Robolectric.setupActivity(LocalPictureActivity.class);
        ListView list = screen.findViewById(R.id.local_media_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("beach.jpg", list.getAdapter().getItem(0));
    }

    @Test
    public void tappingAPictureMakesTheTvFetchItFromThePhonesServer() throws Exception {
        byte[] photo = new byte[20000];
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) (i * 7);
        }
        put("holiday.jpg", photo);
        LocalPictureActivity screen = Robolectric.setupActivity(LocalPictureActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.local_media_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        String play = await("media play http://");
        assertNotNull(TvStandIn.received().toString(), play);
        assertTrue(play, play.contains("title=holiday.jpg"));
        assertNotNull(await("media fetched"));
        assertArrayEquals(photo, TvStandIn.lastCast());
    }

    @Test
    public void playPauseSeekAndStopReachTheTv() throws Exception {
        put("clip.mp4", new byte[]{9, 9, 9});
        ActivityController<LocalVideoActivity> c = Robolectric.buildActivity(LocalVideoActivity.class).setup();
        LocalVideoActivity screen = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayingInfoManager player = AssistantDelegate.getOrCreate(app).getAssistantHelper();
        // the player takes a video only once its link to the TV's media service is open
        long opened = System.currentTimeMillis() + 8000;
        while (!player.isVideoOpened() && System.currentTimeMillis() < opened) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        player.playLocalVideo(device, screen, "clip.mp4", 0, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1"));
        assertNotNull(await("media fetched"));
        TextView status = screen.findViewById(R.id.local_media_status);
        // the toggle goes by what the TV reports playing: its first report (with the length) is in first
        Field videos = VideoPlayingInfoManager.class.getDeclaredField("videoManager");
        videos.setAccessible(true);
        VideoManager video = (VideoManager) videos.get(player);
        long until = System.currentTimeMillis() + 5000;
        while ((!screen.getString(R.string.local_media_playing).contentEquals(status.getText()) || video.getDuration() <= 0)
                && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(screen.getString(R.string.local_media_playing), status.getText().toString());

        screen.findViewById(R.id.local_media_play_pause).performClick();
        assertNotNull(await("media pause"));
        screen.findViewById(R.id.local_media_play_pause).performClick();
        assertNotNull(await("media resume"));
        StandInTv.authorize();
        player.getSeekBarListener().onStartTrackingTouch(screen.findViewById(R.id.local_media_seek));
        player.getSeekBarListener().onProgressChanged(screen.findViewById(R.id.local_media_seek), 500, true);
        assertEquals("media seek 30000", await("media seek"));
        screen.findViewById(R.id.local_media_stop).performClick();
        assertNotNull(await("media release 1"));
    }

    @Test
    public void aTvThatDoesNotAnswerShowsTheErrorOnTheScreen() throws Exception {
        put("late.jpg", new byte[]{5});
        LocalPictureActivity screen = Robolectric.setupActivity(LocalPictureActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ParcelDeviceData away = new ParcelDeviceData();
        away.ip = "127.0.0.2";
        away.name = "away";
        AssistantDelegate.getOrCreate(app).getAssistantHelper().playLocalVideo(away, screen, "late.jpg", 0,
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        TextView status = screen.findViewById(R.id.local_media_status);
        String failed = screen.getString(R.string.local_media_error, "");
        long until = System.currentTimeMillis() + 8000;
        while (!status.getText().toString().startsWith(failed) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(status.getText().toString(), status.getText().toString().startsWith(failed));
        assertNull(TvStandIn.await("media play", 0));
    }
}
