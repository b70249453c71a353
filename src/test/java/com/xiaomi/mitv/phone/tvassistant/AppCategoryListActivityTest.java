package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.util2.SpUtils;

import app.gamepad.transmit.StandInTv;
import com.xiaomi.mitv.phone.assistant.app.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HttpStandIn;

/** The store's chart list: games and apps come as two groups, and the switch bar picks one. */
@RunWith(RobolectricTestRunner.class)
public class AppCategoryListActivityTest {

    @BeforeClass
    public static void pointTheStoreAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
    }

    @Test
    public void theTopChartsShowTheGamesFirstAndTheSwitchShowsTheApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        App.getInstance2().initServices();
        StandInTv.bindLinkService(app);
        Intent intent = new Intent(app, AppCategoryListActivity.class)
                .putExtra(AppCategoryListActivity.INTENT_KEY_CATEGORY_FROM, AppCategoryListActivity.CATEGORY_FROM_TOPCHART)
                .putExtra(AppCategoryListActivity.INTENT_KEY_CATEGORY_SHOWBTN, true);
        AppCategoryListActivity activity = Robolectric.buildActivity(AppCategoryListActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && activity.getAppListView().getDataCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the stand-in store holds 5 games and 12 other apps, most downloaded first
        assertTrue(activity.findViewById(R.id.app_category_title_btn_game).isSelected());
        assertEquals(5, activity.getAppListView().getDataCount());
        assertEquals("StandIn Snake", activity.getAppListView().getDataList().get(0).getAppName());

        activity.findViewById(R.id.app_category_title_btn_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.app_category_title_btn_app).isSelected());
        assertEquals(12, activity.getAppListView().getDataCount());
        assertEquals("StandIn Cleaner", activity.getAppListView().getDataList().get(0).getAppName());
    }
}
