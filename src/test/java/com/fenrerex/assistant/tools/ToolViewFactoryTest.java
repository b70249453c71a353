package com.fenrerex.assistant.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.RemoteLoginActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.gamepad.transmit.StandInTv;
import tv.TvStandIn;

/** The old tool grid: its account tool opens signing the TV in, once a TV is connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolViewFactoryTest {

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    @Test
    public void theAccountToolOpensTheTvSignIn() throws Exception {
        TvStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StandInTv.connect(app, new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC));
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View grid = new ToolViewFactory(activity).createView();
        ((View) findText(grid, activity.getString(R.string.toolitem_title_account)).getParent()).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutATvTheAccountToolOpensNothing() {
        StandInTv.bindLinkService(RuntimeEnvironment.getApplication());
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View grid = new ToolViewFactory(activity).createView();
        ((View) findText(grid, activity.getString(R.string.toolitem_title_account)).getParent()).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A connected screen of the older home, which hosts the grid. */
    public static class Host extends CheckConnectingMilinkActivity {
        @Override
        protected String getTAG() {
            return "Host";
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
