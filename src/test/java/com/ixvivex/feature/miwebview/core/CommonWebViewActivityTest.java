package com.ixvivex.feature.miwebview.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvivex.feature.R;
import com.lanmera.xwebview.AbstractWebViewActivity;
import com.lanmera.xwebview.alduin.JsBridgeManager;
import com.lanmera.xwebview.alduin.JsInvokeBridge;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import server.HttpStandIn;

/**
 * The web page screen that every web activity of the app builds on: loading, URL parameters,
 * titles, back delegation, downloads, and the page's calls into the "base" and "common" modules of
 * the JS bridge (library parser; the app's own parser and modules: WebViewActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWebViewActivityTest {

    private static String pageUrl;
    private Application app;

    @BeforeClass
    public static void startStandIn() throws Exception {
        pageUrl = HttpStandIn.start(0) + "web/index.html";
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JsBridgeManager.init(null);
    }

    private CommonWebViewActivity open(String url) {
        Intent intent = new Intent(app, CommonWebViewActivity.class)
                .putExtra(AbstractWebViewActivity.FIELD_WEB_URL, url);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    /** What a page's script gets back from window.Alduin.invokeMethod(...). */
    public static String pageCalls(WebView webView, String call) {
        JsInvokeBridge bridge = (JsInvokeBridge) shadowOf(webView).getJavascriptInterface("Alduin");
        return bridge.invokeMethod(call);
    }

    @Test
    public void opensTheUrlAndAPageCallGetsTheModulesAnswer() {
        WebView webView = webView(open(pageUrl));
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals("false", pageCalls(webView, "{\"module\":\"common\",\"method\":\"isLogin\",\"param\":{}}"));
        assertEquals("{\"code\":0,\"msg\":\"\",\"data\":\"\"}",
                pageCalls(webView, "alduin://common/setRefreshOnResume?refresh=1"));
    }

    @Test
    public void unknownMethodOrModuleAnswersWithAnError() {
        WebView webView = webView(open(pageUrl));
        assertEquals("getMethod return null", pageCalls(webView, "alduin://common/noSuchMethod"));
        assertEquals("Null object Error: can not find Object by module name",
                pageCalls(webView, "alduin://nosuch/isLogin"));
        assertEquals("param's size error", pageCalls(webView, "alduin://common/startPage"));
    }

    @Test
    public void backPressGoesToThePageOnceItIsReady() {
        CommonWebViewActivity activity = open(pageUrl);
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, pageUrl, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pageUrl);
        pageCalls(webView, "alduin://common/setDelegateBackEvent?delegate=1");

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());

        pageCalls(webView, "alduin://base/notifyH5Ready");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript: callbackH5('") && js.contains("\"method\":\"onBackPress\""));
    }

    @Test
    public void withoutNetworkTheRetryViewReloadsThePage() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonWebViewActivity activity = open(pageUrl);
        WebView webView = webView(activity);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, webView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        View retry = ((ViewGroup) activity.findViewById(R.id.rl_root_view)).getChildAt(0);
        assertTrue(retry.performClick());
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void pageUrlParamsSetTitleAndToolbar() {
        CommonWebViewActivity activity =
                open(pageUrl + "?pageTitle=%E6%B8%B8%E6%88%8F%20a&toolBarStyle=1&other=2");
        assertEquals("游戏 a", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.title_view).getVisibility());

        activity = open(pageUrl + "?pageTitle=a+b&toolBarStyle=x&=v&flag");
        assertEquals("a+b", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_view).getVisibility());

        // a '%' that starts no escape is shown as it stands
        assertEquals("100%", title(open(pageUrl + "?pageTitle=100%")));
    }

    @Test
    public void titleFromScriptOutranksPageTitle() {
        CommonWebViewActivity activity = open(pageUrl);
        WebView webView = webView(activity);
        pageCalls(webView, "alduin://common/setPageTitle?title=Script");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Script", title(activity));

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page");
        pageCalls(webView, "alduin://common/setPageTitle?title=example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Script", title(activity));
    }

    /** Stands in for the system's downloads provider: the downloaded file's path by id. */
    public static class DownloadsProvider extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void downloadFromPage(CommonWebViewActivity activity, String file, int status) {
        shadowOf(webView(activity)).getDownloadListener()
                .onDownloadStart(pageUrl.replace("index.html", file), "ua", "", "application/octet-stream", 10);
        ShadowDownloadManager downloads = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // the stand-in download manager numbers its downloads from 0
        DownloadManager.Request request = downloads.getRequest(0);
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadedApkIsHandedToTheInstaller() throws Exception {
        CommonWebViewActivity activity = open(pageUrl);
        File apk = new File(activity.getExternalFilesDir("apk"), "game.apk");
        assertTrue(apk.createNewFile());
        DownloadsProvider.path = apk.getPath();
        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");

        downloadFromPage(activity, "game.apk", DownloadManager.STATUS_SUCCESSFUL);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.xiaomi.mitv.phone.assistant.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void failedDownloadInstallsNothing() {
        downloadFromPage(open(pageUrl), "game.apk", DownloadManager.STATUS_FAILED);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
