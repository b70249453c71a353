package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import app.entry.AppEntry;
import app.entry.AppEntryItem;
import app.identity.Identity;
import app.io.AppJsonParser;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppPage;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.HttpStandIn;

/** The app store's search and hot search against the HTTP stand-in, read as SearchAppActivity reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStoreClientTest {

    @BeforeClass
    public static void pointTheStoreAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
    }

    private static class Answer implements AppStoreClient.Callback {
        Bundle data;
        String error;
        boolean done;

        @Override
        public void onSuccess(Bundle result) {
            data = result;
            done = true;
        }

        @Override
        public void onError(String msg) {
            error = msg;
            done = true;
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    private static AppStoreClient client() {
        return AppStoreClient.create(RuntimeEnvironment.getApplication(), new Identity("mac", "phone-1", 300));
    }

    @Test
    public void searchPagesTheMatchingApps() throws Exception {
        Answer first = new Answer();
        client().requestSearch("standin", null, 1, 10, first);
        AppPage page = AppJsonParser.parsePage(first.await().data.getString("result"));
        assertEquals(17, page.getCount());
        assertEquals(10, page.getApps().size());

        Answer second = new Answer();
        client().requestSearch("standin", null, 2, 10, second);
        page = AppJsonParser.parsePage(second.await().data.getString("result"));
        assertEquals(7, page.getApps().size());
    }

    @Test
    public void hotSearchListsTheMostDownloadedFirst() throws Exception {
        Answer answer = new Answer();
        client().requestHotSearch(answer);
        List<AppEntryItem> apps = AppJsonParser.parseAppPairs(answer.await().data.getString("result"));
        assertEquals(9, apps.size());
        assertEquals("StandIn Cleaner", ((AppEntry) apps.get(0)).getAppOverview().getAppName());
    }

    @Test
    public void aDecimalVersionCodeLeavesTheOtherAppsListed() {
        List<AppEntryItem> apps = AppJsonParser.parseAppPairs("{\"apps\":["
                + "{\"id\":\"1\",\"name\":\"A\",\"ver_code\":\"2.5\"},"
                + "{\"id\":\"2\",\"name\":\"B\",\"ver_code\":\"3\"}]}");
        assertEquals(2, apps.size());
        assertEquals(3, ((AppEntry) apps.get(1)).getAppOverview().getVersionCode());
    }

    @Test
    public void aFractionalScoreKeepsItsFraction() {
        List<AppEntryItem> apps = AppJsonParser.parseAppPairs("{\"apps\":["
                + "{\"id\":\"1\",\"name\":\"A\",\"score\":4.5}]}");
        assertEquals(4.5f, ((AppEntry) apps.get(0)).getAppOverview().getScore(), 0f);
    }

    @Test
    public void withoutANetworkTheRequestIsAnError() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        client().requestSearch("standin", null, 1, 10, answer);
        assertNull(answer.await().data);
        assertEquals("network error", answer.error);
    }
}
