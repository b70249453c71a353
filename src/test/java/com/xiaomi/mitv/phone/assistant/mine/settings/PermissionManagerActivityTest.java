package com.xiaomi.mitv.phone.assistant.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission manager shows each permission's state and sends a granted one to system settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerActivityTest {

    @Test
    public void showsEachStateAndOpensSettingsForAGrantedOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionManagerActivity activity = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();

        assertEquals("已允许", ((TextView) activity.findViewById(R.id.tv_camera_status)).getText().toString());
        assertEquals("未允许", ((TextView) activity.findViewById(R.id.tv_audio_status)).getText().toString());
        assertEquals("未允许", ((TextView) activity.findViewById(R.id.tv_location_status)).getText().toString());

        activity.findViewById(R.id.cl_permission_camera).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());
    }
}
