package com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.fenrerex.assistant.video.model.TVMoreVideoInfo;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.HttpStandIn;

/** Paging, subjects and unknown codes of the catalogue loader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvMoreVideoLoaderTest {

    @BeforeClass
    public static void pointTheCatalogueAtTheStandIn() throws Exception {
        System.setProperty("tvassistant.vod.url", HttpStandIn.start(0));
    }

    /** The setting sends every JSON fetch to the stand-in, the TV's own requests too. */
    @AfterClass
    public static void forgetTheCatalogue() {
        System.clearProperty("tvassistant.vod.url");
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagesHoldThirtyAndTheLastOneTheRest() {
        ArrayList<TVMoreVideoInfo> first = TvMoreVideoLoader.loadMovies(context, "movie_hot", 1, 3);
        ArrayList<TVMoreVideoInfo> second = TvMoreVideoLoader.loadMovies(context, "movie_hot", 2, 3);
        assertEquals(30, first.size());
        assertEquals(2, second.size());
        assertEquals("m031", second.get(0).getMediaStrID());
        assertEquals("tvmore", second.get(0).get3rdSrc());
        // a subject entry among the programmes keeps its link type
        assertEquals("4", first.get(5).getLinkType());
    }

    @Test
    public void subjectItemsArePlayableProgrammes() {
        ArrayList<TVMoreVideoInfo> items = TvMoreVideoLoader.loadSubject(context, "s001");
        assertEquals(4, items.size());
        assertEquals("1", items.get(0).getLinkType());
        assertEquals("默片1号", items.get(0).getFullName());
    }

    @Test
    public void unknownCodeGivesNothing() {
        assertTrue(TvMoreVideoLoader.loadTvSeries(context, "no_such_code", 1).isEmpty());
        assertTrue(TvMoreVideoLoader.loadSubject(context, "no_such_subject").isEmpty());
    }
}
