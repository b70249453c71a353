package com.xiaomi.mitv.phone.assistant.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.PopupWindow;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.tools.shortcut.ShortcutActivity;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;
import server.HttpStandIn;
import tv.TvStandIn;

/** A shake of the phone over a TV screen captures the TV; the ribbon that shows it opens the tool. */
@RunWith(RobolectricTestRunner.class)
public class ShakeScreenshotTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // the app puts its crypto provider first; the JVM's own provider reads the host trust store
        System.setProperty("javax.net.ssl.trustStoreProvider", "SUN");
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void aShakeCapturesTheTvAndItsRibbonOpensTheShot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        StandInTv.connect(app, new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC));
        StandInTv.authorize();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShortcutActivity host = Robolectric.buildActivity(ShortcutActivity.class).setup().get();

        long until = System.currentTimeMillis() + 5000;
        while (shadowOf(sensors).getListeners().isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20, 0, 9.8f}).build());

        PopupWindow ribbon = null;
        until = System.currentTimeMillis() + 20000;
        while ((ribbon = shadowOf(app).getLatestPopupWindow()) == null
                && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(TvStandIn.await("screenshot ", 1000));
        assertNotNull(ribbon);
        assertTrue(ribbon.isShowing());

        ribbon.getContentView().performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ShortcutActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(new File(opened.getStringExtra("path")).isFile());
    }
}
