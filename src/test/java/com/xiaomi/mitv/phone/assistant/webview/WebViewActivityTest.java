package com.xiaomi.mitv.phone.assistant.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.lanmera.xwebview.AbstractWebViewActivity;
import com.lanmera.xwebview.alduin.JsInvokeBridge;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.io.File;

import app.util2.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import server.HttpStandIn;

/** The web page screen as the web route opens it, and the page's calls into the app's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private Application app;
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pageUrl = HttpStandIn.start(0) + "web/index.html";
    }

    private TVAssistantWebViewActivity open(String url) {
        Intent intent = new Intent(app, TVAssistantWebViewActivity.class)
                .putExtra(AbstractWebViewActivity.FIELD_WEB_URL, url);
        ActivityController<TVAssistantWebViewActivity> controller =
                Robolectric.buildActivity(TVAssistantWebViewActivity.class, intent).setup();
        return controller.get();
    }

    private static WebView webView(View view) {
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

    private static WebView webView(TVAssistantWebViewActivity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    /** What a page's script gets back from window.Alduin.invokeMethod(...). */
    private static String pageCalls(WebView webView, String call) {
        JsInvokeBridge bridge = (JsInvokeBridge) shadowOf(webView).getJavascriptInterface("Alduin");
        return bridge.invokeMethod(call);
    }

    @Test
    public void webRouteOpensThePage() {
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        Router.route(app, Router.buildWebRoute(pageUrl));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TVAssistantWebViewActivity.class.getName(), started.getComponent().getClassName());

        TVAssistantWebViewActivity activity =
                Robolectric.buildActivity(TVAssistantWebViewActivity.class, started).setup().get();
        assertEquals(pageUrl, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void loginPagesStayClosedWhenSignedOut() {
        Router.route(app, Router.buildWebRoute(pageUrl.replace("index.html", "myCollect")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pageCallReachesTheModuleAndGetsItsAnswer() {
        WebView webView = webView(open(pageUrl));
        assertEquals("false", pageCalls(webView,
                "{\"module\":\"tvassistant\",\"method\":\"isLogin\",\"param\":{}}"));
        assertEquals("{\"code\":0,\"msg\":\"\",\"data\":{\"version\":\"2.7.6\"}}",
                pageCalls(webView, "alduin://tvassistant/getAppParam?key=version"));
        assertEquals("null", pageCalls(webView, "alduin://tvassistant/recordMircastShowConfig?show=true"));
        assertTrue(SpUtils.getDefaultBoolean(app, "miracast_show", false));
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
        TVAssistantWebViewActivity activity = open(pageUrl);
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
        TVAssistantWebViewActivity activity = open(pageUrl);
        WebView webView = webView(activity);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, webView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        View retry = ((ViewGroup) activity.findViewById(R.id.rl_root_view)).getChildAt(0);
        assertTrue(retry.performClick());
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
    }

    private static String title(TVAssistantWebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void pageUrlParamsSetTitleAndToolbar() {
        TVAssistantWebViewActivity activity =
                open(pageUrl + "?pageTitle=%E6%B8%B8%E6%88%8F%20a&toolBarStyle=1&other=2");
        assertEquals("游戏 a", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.title_view).getVisibility());

        activity = open(pageUrl + "?pageTitle=a+b&toolBarStyle=x&=v&flag");
        assertEquals("a+b", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_view).getVisibility());
    }

    @Test
    public void titleFromScriptOutranksPageTitle() {
        TVAssistantWebViewActivity activity = open(pageUrl);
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

    private void downloadFromPage(TVAssistantWebViewActivity activity, String file, int status) {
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
        TVAssistantWebViewActivity activity = open(pageUrl);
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
        TVAssistantWebViewActivity activity = open(pageUrl);
        downloadFromPage(activity, "game.apk", DownloadManager.STATUS_FAILED);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
