package com.xiaomi.mitv.phone.assistant.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.appmarket.search.AppOtherSearchActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.search.AppSearchActivity;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.search.adapter.SearchHintAdapter;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.assistant.search.adapter.SearchHotAdapter;
import com.xiaomi.mitv.phone.assistant.search.adapter.SearchResultAdapter;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchWord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util2.SpUtils;
import server.HttpStandIn;

/** The search page as the home header opens it, against the HTTP stand-in's search data. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageActivityV2Test {

    private Application app;

    @BeforeClass
    public static void pointTheApiAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // past the consent, as the launcher leaves the app
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        MiTVAssistantApplication.getInstance().initServices();
        App.getInstance2().initAfterPrivacy(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the page binds the app's link service as every linked screen does
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                link.onBind(new Intent(app, QuasanixService.class)));
    }

    /** When the last route was taken; the router's state outlives a test, the clock doesn't. */
    private static long lastRoute;

    private SearchPageActivityV2 open(String route) {
        // the same link is tapped again only after the router's debounce window
        long wait = lastRoute + 1000 - SystemClock.elapsedRealtime();
        if (wait > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        }
        lastRoute = SystemClock.elapsedRealtime();
        Router.route(app, route);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchPageActivityV2.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchPageActivityV2.class, next).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private List<String> titles(SearchPageActivityV2 activity) {
        List<String> titles = new ArrayList<>();
        for (Object o : ((SearchResultAdapter) activity.mRvResult.getAdapter()).getData()) {
            titles.add(((SearchResult.SearchVideoInfo) o).title);
        }
        return titles;
    }

    private List<String> savedHistory() throws Exception {
        File file = app.getFileStreamPath("history_key_file");
        List<String> words = new ArrayList<>();
        if (file.exists()) {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        }
        return words;
    }

    private void search(SearchPageActivityV2 activity, String word) {
        activity.mEtSearch.setText(word);
        activity.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void headerWordIsSearchedWithAnEmptyField() throws Exception {
        SearchPageActivityV2 activity = open("tvast://tvast.com/search?searchStr=星际");
        assertEquals("星际", activity.mEtSearch.getHint().toString());

        activity.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !titles(activity).isEmpty());

        // every match of the stand-in's data, film group first
        assertEquals(Arrays.asList("星际旅人", "星际归途", "星际迷航者", "星际学院"), titles(activity));
        assertEquals(View.VISIBLE, activity.mSvSearchResult.getVisibility());
        assertEquals("星际", activity.mEtSearch.getText().toString());
    }

    @Test
    public void gridShowsSixAndMoreOpensEveryResult() throws Exception {
        SearchPageActivityV2 activity = open("tvast://tvast.com/search");
        search(activity, "星");
        waitFor(() -> !titles(activity).isEmpty());
        assertEquals(6, titles(activity).size());

        View more = activity.mSearchResultCount.findViewById(R.id.tv_all);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchPageResultActivity.class.getName(), next.getComponent().getClassName());

        SearchPageResultActivity page = Robolectric.buildActivity(SearchPageResultActivity.class, next).setup().get();
        RecyclerView grid = page.findViewById(R.id.rv_common_recycler);
        waitFor(() -> ((SearchResultAdapter) grid.getAdapter()).getData().size() == 7);
    }

    @Test
    public void emptyWordFallsBackToTheDefaultHint() throws Exception {
        SearchPageActivityV2 activity = open("tvast://tvast.com/search");
        String hint = activity.mEtSearch.getHint().toString();
        assertEquals(app.getString(R.string.search_title), hint);

        activity.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> {
            try {
                return savedHistory().contains(hint);
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(titles(activity).isEmpty());
    }

    @Test
    public void hotWordsAreRankedFromOne() throws Exception {
        SearchPageActivityV2 activity = open("tvast://tvast.com/search");
        SearchHotAdapter hot = (SearchHotAdapter) activity.mRvDefault.getAdapter();
        waitFor(() -> hot.getData().size() == 5);
        SearchWord first = hot.getData().get(0);
        assertEquals("星际", first.keyword);
        assertEquals(1, first.hotNum);
        assertEquals(View.VISIBLE, activity.mRvDefault.getVisibility());
    }

    @Test
    public void typingShowsSuggestions() throws Exception {
        SearchPageActivityV2 activity = open("tvast://tvast.com/search");
        activity.mEtSearch.setText("海边");
        SearchHintAdapter hints = (SearchHintAdapter) activity.mRvHint.getAdapter();
        waitFor(() -> !hints.getData().isEmpty());
        assertEquals("海边小镇", hints.getData().get(0).keyword);
        assertEquals(View.VISIBLE, activity.mRvHint.getVisibility());

        // clearing the field goes back to history and hot words
        activity.mEtSearch.setText("");
        assertEquals(View.VISIBLE, activity.mRvDefault.getVisibility());
        assertTrue(hints.getData().isEmpty());
    }

    @Test
    public void historyKeepsTheTwentyNewestFirstAndIsCleared() throws Exception {
        SearchPageActivityV2 activity = open("tvast://tvast.com/search");
        for (int i = 1; i <= 21; i++) {
            search(activity, "w" + i);
        }
        search(activity, "w5");
        waitFor(() -> {
            try {
                List<String> saved = savedHistory();
                return saved.size() == 20 && saved.get(0).equals("w5");
            } catch (Exception e) {
                return false;
            }
        });
        List<String> saved = savedHistory();
        assertEquals("w21", saved.get(1));
        assertEquals("w2", saved.get(19));
        assertEquals(1, saved.stream().filter("w5"::equals).count());

        // a new page reads the saved words back
        SearchPageActivityV2 again = open("tvast://tvast.com/search");
        assertEquals(20, again.mTagsSearchistory.getChildCount() - 1);

        again.mHistroyHeaderView.findViewById(R.id.search_histroy_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear).performClick();
        waitFor(() -> {
            try {
                return savedHistory().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(View.GONE, again.mHistroyHeaderView.getVisibility());
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void anAppWordShowsFourMarketAppsAndMorePagesThemAll() throws Exception {
        SearchPageActivityV2 activity = open("tvast://tvast.com/search");
        search(activity, "standin");
        RecyclerView apps = activity.mAppSearchResultView.findViewById(R.id.recyclerView);
        waitFor(() -> rows(apps) == 4);

        View more = activity.mAppSearchResultView.findViewById(R.id.app_search_header).findViewById(R.id.tv_all);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("standin", next.getStringExtra("query"));

        // the market's search: ten a page, the footer loads the next
        AppSearchActivity market = Robolectric.buildActivity(AppSearchActivity.class, next).setup().get();
        RecyclerView list = market.findViewById(R.id.swipe_target);
        waitFor(() -> rows(list) == 10);
        // the rows are laid out down to the footer, as a user scrolls to it
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        market.findViewById(R.id.common_foot_view).performClick();
        waitFor(() -> rows(list) == 17);
    }

    /** After a search the page offers the internet's apps for the word, which opens their search. */
    @Test
    public void internetAppsOpenTheWiderAppSearch() throws Exception {
        SearchPageActivityV2 activity = open("tvast://tvast.com/search");
        search(activity, "猫");
        View internetApps = activity.mAppSearchResultView.findViewById(R.id.tv_search);
        waitFor(internetApps::isShown);
        internetApps.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppOtherSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("猫", next.getStringExtra("query"));
    }
}
