package com.xiaomi.mitv.phone.assistant.appmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.viewmodel.AppViewModel;
import com.xiaomi.mitv.phone.assistant.appmarket.category.CategoryViewModle;
import com.xiaomi.mitv.phone.assistant.appmarket.category.data.AppCategorybean;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.search.data.SearchResponse;
import com.xiaomi.mitv.phone.assistant.appmarket.search.model.SearchOtherViewModel;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data2.ApiClient;
import app.data2.NetworkBoundResource;
import app.data2.Resource;
import app.util2.ThreadPools;

/** The market's lists, pages, details and search answers, as the view models fetch them from the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketDataTest {

    @Before
    public void pointAtStandIn() throws Exception {
        HomeStandIn.url();
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "https://app.example/", false,
                Collections.emptyList());
        NetworkBoundResource.init(ThreadPools.mainExecutor(), ThreadPools.ioExecutor());
    }

    @Test
    public void aCategoryPageHoldsThatPageOfTheCategorysApps() throws Exception {
        // Tag 1 has six apps: a page of four leaves two on the second page.
        Resource<AppCategorybean> first = settled(new CategoryViewModle().loadCategoryApps(1, 4, 1));
        Resource<AppCategorybean> second = settled(new CategoryViewModle().loadCategoryApps(1, 4, 2));

        assertEquals(6, second.data.total);
        assertEquals(names(first.data.apps), Arrays.asList("StandIn Video", "StandIn Movies", "StandIn Music", "StandIn Live TV"));
        assertEquals(names(second.data.apps), Arrays.asList("StandIn Kids Video", "StandIn Sports"));
    }

    @Test
    public void theDetailOfAPackageCarriesItsRecommendationsAndAnUnknownOneFails() throws Exception {
        Resource<AppDetailInfo> detail = settled(new AppViewModel().getAppDetail("com.standin.chess"));
        assertEquals("StandIn Chess", detail.data.getName());
        assertEquals(4, detail.data.getRecommend().size());

        Resource<AppDetailInfo> unknown = settled(new AppViewModel().getAppDetail("com.nowhere"));
        assertTrue(unknown.isError());
        assertNull(unknown.data);
    }

    @Test
    public void searchAnswersFromTheWordsAndPagesByTen() throws Exception {
        Resource<SearchResponse> chess = settled(new SearchOtherViewModel().searchAtOtt("chess", 1));
        assertEquals(names(chess.data.getApps()), Arrays.asList("StandIn Chess"));

        Resource<SearchResponse> all = settled(new SearchOtherViewModel().searchAtOtt("standin", 2));
        assertEquals(17, all.data.getTotal());
        assertEquals(7, all.data.getApps().size());

        Resource<SearchResponse> other = settled(new SearchOtherViewModel().searchByKey("box", 1));
        assertTrue(other.data.getApps().get(0).isThirdApp());
    }

    private static <T> Resource<T> settled(LiveData<Resource<T>> live) throws InterruptedException {
        assertTrue(HomeStandIn.await(() -> live.getValue() != null && !live.getValue().isLoading()));
        return live.getValue();
    }

    private static List<String> names(List<AppInfoV2> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfoV2 app : apps) {
            names.add(app.name);
        }
        return names;
    }
}
