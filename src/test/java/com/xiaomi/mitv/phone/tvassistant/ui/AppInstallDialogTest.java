package com.xiaomi.mitv.phone.tvassistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.SpUtils;

import server.HttpStandIn;

/** The install offer for a video's source app searches the other store (HTTP stand-in) for that app. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallDialogTest {

    @BeforeClass
    public static void pointTheStoresAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.net.url", HttpStandIn.start(0));
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("tvassistant.net.url");
    }

    private Activity activity;

    /** Past the consent, as the launcher leaves the app before any screen opens. */
    @Before
    public void open() {
        SpUtils.putDefaultBoolean(RuntimeEnvironment.getApplication(), "privacy_has_requested", true);
        MiTVAssistantApplication.getInstance().initServices();
        App.getInstance2().initAfterPrivacy(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(AppInstallDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreEntryOfTheSourcePackage() throws Exception {
        AppInstallDialog dialog = new AppInstallDialog(activity, "tvmore");
        dialog.show();
        waitFor(() -> text(dialog, R.id.dialog_app_title).length() > 0);

        // the word also finds another app; the dialog keeps the one of the source's package, from the
        // store that the app prefers until its settings say otherwise
        assertEquals("电视猫", text(dialog, R.id.dialog_app_title));
        assertEquals("来源:沙发管家", text(dialog, R.id.dialog_app_src));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_search_status).getVisibility());
    }

    @Test
    public void aSourceTheStoreLacksIsReportedAsNotFound() throws Exception {
        AppInstallDialog dialog = new AppInstallDialog(activity, "moli");
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.dialog_app_none).getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.app_install_dialog_search_failed), text(dialog, R.id.dialog_search_status));
    }
}
