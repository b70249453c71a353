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
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import app.gamepad.transmit.StandInTv;
import app.tool.ToolRouter;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.http.HttpService;
import com.evlerio.quasanix.phone.QuasanixClientService;
import com.xiaomi.mitv.assistantcommon.VideoPlayingInfoManager;
import com.xiaomi.mitv.phone.assistant.tools.rc.LocalPicturesRCActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.TvStandIn;

/** Casting the phone's pictures and videos to the TV stand-in, as the local media screens do. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaCastTest {
    private Application app;
    private ParcelDeviceData device;

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
        app = RuntimeEnvironment.getApplication();
        device = new ParcelDeviceData();
        device.ip = "127.0.0.1";
        device.name = TvStandIn.NAME;
        StandInTv.connect(app, device);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName client = new ComponentName(app, QuasanixClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("evlerio.quasanix.phone.aidl.IAirkanClientService.tvassistant").setComponent(client), client,
                Robolectric.buildService(QuasanixClientService.class).create().get().onBind(null));
        ComponentName http = new ComponentName(app, HttpService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(http), http,
                Robolectric.buildService(HttpService.class).create().get().onBind(null));
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        MediaFiles.files.clear();
    }

    @After
    public void tearDown() {
        AssistantDelegate.getOrCreate(app).getAssistantHelper().release();
        shadowOf(Looper.getMainLooper()).idle();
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

    @Test
    public void mediaToolsOpenTheLocalScreensByTheirActions() {
        tv.auth.TvAuthManager.markAuthed(TvAuthType.PROJECT_AUTH);
        Activity top = Robolectric.setupActivity(Activity.class);
        ToolRouter.castLocalPictures(top);
        Intent pictures = shadowOf(top).getNextStartedActivity();
        assertEquals(LocalPicturesRCActivity.class.getName(),
                app.getPackageManager().resolveActivity(pictures, 0).activityInfo.name);
        ToolRouter.castLocalVideos(top);
        Intent videos = shadowOf(top).getNextStartedActivity();
        assertEquals("com.xiaomi.mitv.phone.assistant.tools.rc.LocalVideosRCActivity",
                app.getPackageManager().resolveActivity(videos, 0).activityInfo.name);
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
        player.playLocalVideo(device, screen, "clip.mp4", 0, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1"));
        assertNotNull(await("media fetched"));

        screen.findViewById(R.id.local_media_play_pause).performClick();
        assertNotNull(await("media pause"));
        screen.findViewById(R.id.local_media_play_pause).performClick();
        assertNotNull(await("media resume"));
        StandInTv.authorize();
        player.getSeekBarListener().onStartTrackingTouch(screen.findViewById(R.id.local_media_seek));
        player.getSeekBarListener().onProgressChanged(screen.findViewById(R.id.local_media_seek), 500, true);
        assertNotNull(TvStandIn.received().toString(), await("media seek"));
        screen.findViewById(R.id.local_media_stop).performClick();
        assertNotNull(await("media release 1"));
    }

    @Test
    public void noCastWithoutAConnectedTv() throws Exception {
        put("alone.jpg", new byte[]{5});
        VideoPlayingInfoManager player = AssistantDelegate.getOrCreate(app).getAssistantHelper();
        Robolectric.setupActivity(LocalPictureActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        player.playLocalVideo(null, app, "alone.jpg", 0,
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TvStandIn.await("media play", 500));
    }
}
