package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import app.gamepad.transmit.StandInTv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The tool box grid: its one tool opens the photo projection screen by its action. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxActivityTest {

    @Test
    public void theProjectionToolOpensThePicturesScreen() {
        // The screen binds the app's connection service, as every connected screen does.
        Application app = RuntimeEnvironment.getApplication();
        StandInTv.bindLinkService(app);

        ToolBoxActivity activity = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.toolbox_gridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        assertEquals(1, grid.getAdapter().getCount());
        TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.toolbox_name);
        assertEquals("投屏助手", name.getText().toString());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xiaomi.mitv.phone.tvassistant.rc.pictures", next.getAction());
    }
}
