package com.xiaomi.mitv.phone.tvassistant.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.TvStandIn;

/** A TV screenshot: taken from the stand-in TV's HTTP port, saved to the phone's pictures, shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvScreenshotTest {

    private final int[] code = new int[1];
    private final String[] path = new String[1];

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        TvStandIn.clear();
    }

    private void capture(Activity activity) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TvScreenshotHelper.captureScreen(activity, "127.0.0.1", null, (c, p) -> {
            code[0] = c;
            path[0] = p;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void theTvsShotIsSavedUnderScreenshotsAndShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        capture(activity);

        assertEquals(0, code[0]);
        assertNotNull(TvStandIn.await("screenshot ", 1000));
        File saved = new File(path[0]);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Screenshots"), saved.getParentFile());
        assertTrue(saved.getName().matches("MITVScreenshot\\d+\\.png"));
        assertTrue(saved.length() > 0);

        ScreenShotPictureActivity screen = Robolectric.buildActivity(ScreenShotPictureActivity.class,
                new Intent().putExtra(ScreenShotPictureActivity.SCREENSHOT_PATH, path[0])).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.scree_shot_show_pic)).getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        assertEquals(270, shown.getHeight());
    }

    @Test
    public void anUnreachableTvGivesAFailureAndNoFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TvStandIn.stop();
        try {
            capture(activity);
        } finally {
            TvStandIn.start();
        }
        assertEquals(-1, code[0]);
        assertNull(path[0]);
    }
}
