package com.xiaomi.mitv.phone.assistant.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;

/** A channel-tab page: the tag's channels from the HTTP stand-in become its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MovieFragmentTest {

    @Test
    public void showsTheChannelsOfItsTagAsTabs() throws Exception {
        HomeStandIn.url();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        StandInTv.bindLinkService(app);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MovieFragment page = new MovieFragment();
        Bundle args = new Bundle();
        args.putInt("tab_id", 2);
        args.putString("page", "movie");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        View tabs = host.findViewById(R.id.tl_channel);
        assertTrue(HomeStandIn.await(() -> HomeStandIn.texts(tabs).size() == 2));
        assertEquals(Arrays.asList("推荐", "电影"), HomeStandIn.texts(tabs));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_found_header).getVisibility());
    }

    /** A connected screen of the app, as the pages' hosts are. */
    public static class Host extends BaseActivity {
        @Override
        protected String getTAG() {
            return "Host";
        }
    }
}
