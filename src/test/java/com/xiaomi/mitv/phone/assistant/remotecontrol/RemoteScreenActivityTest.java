package com.xiaomi.mitv.phone.assistant.remotecontrol;

import static com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlKeysTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.gamepad.transmit.StandInTv;
import tv.RelayStandIn;
import tv.TvStandIn;

/** The remote screen as the device list opens it: the TV's picture comes back to it, a touch on it reaches the TV, also after 12 s of use; left and opened again, it shows the picture again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteScreenActivityTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void theTvsPictureArrivesAndATouchOnItReachesTheTv() throws Exception {
        RemoteControlKeysTest.startApp(true);
        AssistantDelegate.getInstance().startQuasanixService();
        waitFor("the linked TV", () -> AssistantDelegate.getInstance().getCurrentDevice() != null);
        StandInTv.authorize();
        // the device list opens the screen for the linked TV
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ParcelDeviceData tv = AssistantDelegate.getInstance().getCurrentDevice();
        RemoteScreenActivity.lauchRemoteScreenActivity(list, tv.mac, tv, true);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RemoteScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RemoteScreenActivity> opened = Robolectric.buildActivity(RemoteScreenActivity.class, intent).setup();
        RemoteScreenActivity screen = opened.get();
        waitFor("the TV's device code", () -> RelayStandIn.TV_CODE.equals(DeviceCodeStore.getInstance().getDeviceCode()));

        ImageView picture = screen.findViewById(R.id.projection_imageview);
        waitFor("the TV's picture", () -> picture.getDrawable() != null);
        // the TV's 480x270 screen, decoded from the frames it sends
        assertEquals(480, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // a finger on the window, through the remote's menu over the picture
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 40, at[1] + 30, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0] + 40, at[1] + 30, 0));
        waitFor("the touch at the TV", () -> String.join("\n", TvStandIn.received()).contains("rc touch up"));
        // it lands at the TV's point that the picture shows under the finger (the frame's pixels drawn into the
        // drawable's bounds, then by the view's matrix)
        float[] shown = {40, 30};
        Rect bounds = picture.getDrawable().getBounds();
        Matrix drawn = new Matrix(picture.getImageMatrix());
        drawn.preScale(bounds.width() / 480f, bounds.height() / 270f);
        Matrix toPicture = new Matrix();
        drawn.invert(toPicture);
        toPicture.mapPoints(shown);
        String up = String.join("\n", TvStandIn.received()).replaceAll("(?s).*rc touch up ([^\n]*).*", "$1");
        assertEquals(shown[0], Float.parseFloat(up.split(",")[0]), 0.5f);
        assertEquals(shown[1], Float.parseFloat(up.split(",")[1]), 0.5f);

        // the phone only writes while it is used, and drops a link it reads nothing from for 10 s
        for (long end = System.currentTimeMillis() + 12000; System.currentTimeMillis() < end; Thread.sleep(500)) {
            tap(picture);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TvStandIn.clear();
        tap(picture);
        waitFor("a touch after 12 s of use", () -> String.join("\n", TvStandIn.received()).contains("rc touch up"));

        // left for another screen and opened again, it shows the TV's picture again
        opened.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        opened.restart().start().resume();
        waitFor("the TV's picture again", () -> ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);
    }

    private static void tap(ImageView picture) {
        long down = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 30, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 40, 30, 0));
    }
}
