package com.xiaomi.mitv.phone.tvassistant.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.gamepad.transmit.StandInTv;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

/** The saved TV screenshots: listed from the phone's pictures, newest first, and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShotListActivityTest {

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        MiTVAssistantApplication.initImageLoader(app);
        StandInTv.bindLinkService(app);
    }

    private static String capture() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] path = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        TvScreenshotHelper.captureScreen(activity, "127.0.0.1", null, (code, p) -> {
            path[0] = p;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return path[0];
    }

    private static View row(ScreenShotListActivity list, int i) {
        ListView view = list.findViewById(R.id.listview);
        return view.getAdapter().getView(i, null, view);
    }

    @Test
    public void aSavedShotIsListedAndOpensInTheViewer() throws Exception {
        capture();
        ScreenShotListActivity list = Robolectric.buildActivity(ScreenShotListActivity.class).setup().get();
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listview)).getAdapter();
        assertEquals(1, adapter.getCount());

        row(list, 0).findViewById(R.id.scree_shot_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ScreenShotBannerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("selectedItem", -1));
    }

    @Test
    public void onlyTvShotsAreListedNewestFirst() throws Exception {
        String older = capture();
        ContentValues other = new ContentValues();
        other.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.png");
        other.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        other.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, other);
        Thread.sleep(1100); // the media store dates a picture to the second
        String newer = capture();

        ScreenShotListActivity list = Robolectric.buildActivity(ScreenShotListActivity.class,
                new Intent().putExtra("isScreenShotShow", true)).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
        View row = row(list, 0);
        row.findViewById(R.id.scree_shot_1).performClick();
        assertEquals(newer, shadowOf(list).getNextStartedActivity().getStringExtra("file"));
        row.findViewById(R.id.scree_shot_2).performClick();
        assertEquals(older, shadowOf(list).getNextStartedActivity().getStringExtra("file"));
    }
}
