package com.xiaomi.mitv.phone.tvassistant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.gamepad.transmit.StandInTv;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.tvassistant.AppCategoryListActivity;
import com.xiaomi.mitv.phone.tvassistant.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.SpUtils;
import server.HttpStandIn;

/** The store's category screen: the categories come from the store, and one opens its app list. */
@RunWith(RobolectricTestRunner.class)
public class AppAllCategoryActivityTest {

    @BeforeClass
    public static void pointTheStoreAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
    }

    @Test
    public void aGameCategoryOpensItsAppList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user has accepted the privacy policy, which starts the app's services
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        App.getInstance2().initServices();
        StandInTv.bindLinkService(app);
        AppAllCategoryActivity activity = Robolectric.buildActivity(AppAllCategoryActivity.class).setup().get();

        GridView games = (GridView) activity.findViewById(R.id.app_category_game_gridview);
        for (int i = 0; i < 500 && games.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = games.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("游戏", ((TextView) activity.findViewById(R.id.app_category_game_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.app_category_app_gridview).isShown());

        games.performItemClick(adapter.getView(0, null, games), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppCategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("category_id", -1));
        assertEquals("游戏", next.getStringExtra("category_name"));
    }
}
