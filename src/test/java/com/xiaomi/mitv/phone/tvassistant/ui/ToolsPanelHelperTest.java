package com.xiaomi.mitv.phone.tvassistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.gamepad.transmit.StandInTv;
import com.fenrerex.assistant.gallery.project.LocalPictureActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home shell's tools page: a tool tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolsPanelHelperTest {

    @Test
    public void theLocalPicturesToolOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        StandInTv.bindLinkService(app);
        Host activity = Robolectric.buildActivity(Host.class).setup().get();

        View tools = ToolsPanelHelper.createToolsView(activity);
        View tool = (View) findText(tools, activity.getString(R.string.toolitem_title_localpicture)).getParent();
        tool.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalPictureActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A share asked for as its screen closes leaves the next screen's share free to show its bar. */
    @Test
    public void theShareBarShowsAfterAShareOnAClosingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        StandInTv.bindLinkService(app);
        Host closing = Robolectric.buildActivity(Host.class).setup().get();
        closing.finish();
        ToolsPanelHelper.showShareMenu(closing);

        ToolsPanelHelper.showShareMenu(Robolectric.buildActivity(Host.class).setup().get());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** A connected screen of the shell, as the home activity is, hosting the tools page. */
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
