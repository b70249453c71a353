/*
 * Shows a web page in the shared web view activity and hands the page's downloads to the system
 * DownloadManager. The page's load callbacks drive a loading dialog, an error view that is
 * inflated on first use, and a toolbar style remembered for each page. onCreate registers two
 * JavaScript bridge modules under keys built by genModuleSign, and onDestroy removes them using
 * the same keys. Each enqueued download's id is kept in downloadId and a DownloadCompleteReceiver
 * is registered for it. On completion, InstallDownloadedFileTask reads that id back and calls
 * getRealFilePath and installApk here.
 */
package com.ixvivex.feature.miwebview.core;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.ixvivex.feature.R;
import com.ixvivex.feature.miwebview.jsinterface.BaseJsModule;
import com.ixvivex.feature.miwebview.jsinterface.CommonJsModule;
import com.ixvivex.feature.miwebview.jsinterface.JsInvoker;
import com.ixvivex.feature.miwebview.util.PassThroughUtil;
import com.lanmera.xwebview.ActivityCallback;
import com.lanmera.xwebview.WebViewUrlLoader;
import com.lanmera.xwebview.XgameWebViewActivity;
import com.lanmera.xwebview.alduin.JsBridgeManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util2.DeviceInfo;
import app.util2.StringUtils;
import app.util2.ThreadPools;
import com.evlerio.quasanix.common.Logger;
import app.utils.ActivityChecker;
import app.utils.ToastUtil;
import app.ui.LazyViewStub;
import app.ui.LoadingDialog;

public class CommonWebViewActivity extends XgameWebViewActivity {
    static final String TAG = "CommonWebViewActivity";
    public static boolean sForceH5Preview;
    /**
     * Set by downloadBySystem to the parent of the app's external Documents directory, which is
     * the app's external files root.
     */
    private String downloadFilePath;
    /**
     * Id of the most recently enqueued download, 0 before the first one; each enqueue overwrites
     * it, and DownloadCompleteReceiver and InstallDownloadedFileTask read it to match the
     * broadcast and find the file.
     */
    long downloadId;
    protected BaseJsModule mBaseJsModule;
    protected CommonJsModule mCommonJsModule;
    protected JsInvoker mJsInvoker;
    protected LoadingDialog mLoadingDialog;
    protected LazyViewStub mStubWrapper;
    protected ViewStub mVsError;
    /**
     * Gates the loading dialog in onLoadStart, onLoadProgress, onLoadSuccess and onLoadError;
     * onRestart clears it when mRefreshOnResume is false, so returning to the page shows no
     * dialog.
     */
    private boolean needShowLoadingDialog = true;
    /**
     * Page identity to toolbar style: an identity's first successful load records the current
     * style, and later successes restore it.
     */
    private Map<String, Integer> mUrlToolStyleMap = new HashMap<>(4);
    /**
     * Last style passed to setToolBarStyle, copied into mUrlToolStyleMap when a new identity first
     * loads.
     */
    private int mToolbarStyle = 0;

    /**
     * Queues the url with DownloadManager, allowing Wi-Fi only, with a notification that stays
     * after completion, and builds the file name from the headers and the url. If the last queued
     * download is still running, it only shows a toast and returns.
     */
    private void downloadBySystem(String url, String contentDisposition, String mimeType) {
        Logger.debug(TAG, "downloadBySystem" + url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDescription("示例应用");
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        downloadFilePath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
        int lastIndexOf = downloadFilePath.lastIndexOf(File.separator);
        downloadFilePath = downloadFilePath.substring(0, lastIndexOf);
        String urlPath = url.split("[?#]")[0];
        int extIndex = urlPath.lastIndexOf(".");
        // guessFileName's ".bin" fallback plus ".apk" anywhere in the url: "game.bin" loses four
        // characters and becomes "game.apk", so the next block no longer sees ".bin".
        if (filename.endsWith(".bin") && url.contains(".apk")) {
            filename = filename.substring(0, filename.length() - 4) + ".apk";
        }
        // Example: url .../doc.pdf#p2 with guessed name doc.bin gives fileExt "pdf", and removing
        // only three characters keeps the dot, so the name becomes doc.pdf; a path with no dot
        // gives -1 and is skipped.
        if (extIndex > 0) {
            String fileExt = urlPath.substring(extIndex + 1);
            /*
             * guessFileName falls back to the ".bin" suffix; take the extension
             * after the last dot of the url instead.
             */
            if (filename.endsWith(".bin") && !TextUtils.isEmpty(fileExt)) {
                filename = filename.substring(0, filename.length() - 3) + fileExt;  //change bin to extension
            }
        }

        Logger.debug(TAG, "filename=" + filename);

        // An apk goes into the app-specific external "apk" directory; every other file goes into
        // the public Downloads directory.
        if (filename.endsWith(".apk")) {
            request.setDestinationInExternalFilesDir(this, "apk", filename);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        }

        final DownloadManager downloadManager = (DownloadManager)
                getSystemService(Context.DOWNLOAD_SERVICE);

        // Matches only the id stored by the previous enqueue, and only while its status is
        // running.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
        Cursor cursor = downloadManager.query(query);
        // A null cursor counts as not running; any row means the earlier download is still in
        // progress.
        boolean running = cursor != null && cursor.moveToNext();
        if (cursor != null) {
            cursor.close();
        }
        // Only one running download is tracked, so a new request made while it runs is dropped,
        // not queued.
        if (running) {
            ThreadPools.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("任务已在下载中");
                }
            });

            return;
        }

        // The id is stored before the receiver is registered, so the completion broadcast can be
        // matched against it.
        downloadId = downloadManager.enqueue(request);
        ToastUtil.showToast("开始下载");
        //注册广播接收者
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A new receiver is registered on every enqueue; each one compares the broadcast's id with
        // the current downloadId.
        final DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this, downloadManager);
        registerReceiver(downloadCompleteReceiver, filter);
    }

    /**
     * Returns the path for a uri: null for a null uri, the uri path when there is no scheme or the
     * scheme is file, the DATA column for a content uri, and null for any other scheme.
     */
    final String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Reads the first row only; a null cursor, an empty result or a missing DATA column
            // leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
    /**安装文件
     * @param apkUri
     */
    final void installApk(Uri apkUri,Context context){
        // A null uri is logged and ignored; otherwise the uri is resolved to a file, and the
        // install view intent is started only if that file exists.
        if(apkUri==null){Logger.warn("Download apk failed,empty apk uri");return;}
        File apkFile=new File(getRealFilePath(context,apkUri));
        if(!apkFile.exists()){
            Logger.error(TAG,"Apk file is not exist.");return;
        }
        Intent apIntent=new Intent();
        apIntent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a context that is not an activity, such as
        // the broadcast receiver's context.
        apIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            Uri contentUri = FileProvider.getUriForFile(context, "com.xiaomi.mitv.phone.assistant.fileprovider", apkFile);
            apIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }else {
            apIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        // If the intent cannot be started, the exception is dropped and nothing is shown to the
        // user.
        try{
            context.startActivity(apIntent);
        }catch(Exception e){}
    }

    /**
     * Creates the activity callback and url loader only if they are missing, then gives both
     * modules one shared JsInvoker before registering them with JsBridgeManager.
     */
    private void registerAlduinModule() {
        if (mActivityJsCallback == null) {
            mActivityJsCallback = new ActivityCallback(this);
        }
        if (mUrlLoader == null) {
            mUrlLoader = new WebViewUrlLoader(mWebView);
        }
        mJsInvoker = new JsInvoker(mUrlLoader);
        // The module field must be set before genModuleSign("base") reads its sign on the next
        // lines.
        mBaseJsModule = new BaseJsModule();
        mBaseJsModule.setJsInvoker(mJsInvoker);
        JsBridgeManager.registerModule(genModuleSign("base"), mBaseJsModule);

        mCommonJsModule = new CommonJsModule(mActivityJsCallback, mUrlLoader);
        mCommonJsModule.setJsInvoker(mJsInvoker);
        JsBridgeManager.registerModule(genModuleSign("common"), mCommonJsModule);
        JsBridgeManager.logModules();
    }

    @Override
    public boolean consumeBackPressInSub() {
        // Once onCreate has built the common module, every back press goes to the page's JS module
        // and is reported as consumed.
        if (mCommonJsModule != null) {
            mCommonJsModule.delegateBackPress();
            return true;
        }
        return super.consumeBackPressInSub();
    }

    @Override
    protected String genModuleSign(String module) {
        // The key is the module name, "$" and the module's own sign, so the matching module field
        // must already be set; other names go to the superclass.
        if ("base".equals(module)) {
            return module + "$" + mBaseJsModule.getModuleSign();

        } else if ("common".equals(module)) {
            return module + "$" + mCommonJsModule.getModuleSign();

        } else {
            return super.genModuleSign(module);
        }
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    protected View getLayoutRootView() {
        return findViewById(R.id.rl_root_view);
    }

    @Override
    protected int getNavigationBarColor(){
        // The bar is black only below Android N on devices that prefer a dark navigation bar; in
        // all other cases it is white.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N&&DeviceInfo.prefersDarkNavigationBar()){
            return ResourcesCompat.getColor(getResources(), R.color.color_black, null);
        }
        return ResourcesCompat.getColor(getResources(), R.color.color_white, null);
    }

    @Override
    protected void initContent(View view) {
        mVsError = (ViewStub) findViewById(R.id.vs_alert_layout);
        // The error view stands in for mWebView when shown; once it is inflated, a click on it
        // reloads mUrl.
        mStubWrapper = new LazyViewStub(mVsError)
                .view(mWebView)
                .setListener((target, data) -> target.setOnClickListener(v -> loadUrl(mUrl)));
    }

    @Override
    protected int getTitleGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void loadUrl(String url, boolean showUrl) {
        // Every url loaded through this overload is first rewritten by
        // PassThroughUtil.passThrough.
        super.loadUrl(PassThroughUtil.passThrough(url), showUrl);
    }

    @Override
    public void onBackPressed() {
        // A back press while the loading dialog is showing closes the whole activity instead of
        // going back in the page.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this);
        // Runs after super.onCreate and uses mWebView; it must also run before onDestroy, which
        // unregisters the same keys.
        registerAlduinModule();
        mTitleView .setBackVisible(true);
        Logger.info("webview类型：CommonWebViewActivity");
        // Every web view download goes to downloadBySystem with only the url, content disposition
        // and mime type.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Logger.debug(TAG, "onDownloadStart,mimetype=" + mimetype);
                downloadBySystem(url, contentDisposition, mimetype);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The keys are rebuilt from the module fields, so they match the ones registered in
        // registerAlduinModule.
        JsBridgeManager.unregisterModule(genModuleSign("base"));
        JsBridgeManager.unregisterModule(genModuleSign("common"));
        super.onDestroy();
    }

    @Override
    protected boolean onInterceptLoadUrl(String url) {
        StringUtils.isEmpty(url);
        return false;
    }

    @Override
    protected void onLoadError(int code) {
        // A load error only dismisses the dialog; the error view appears only through onNoNetwork.
        if (mLoadingDialog != null && needShowLoadingDialog && ActivityChecker.isAlive(this)) {
            mLoadingDialog.dismissDialog();
            needShowLoadingDialog = true;
        }
    }

    @Override
    public void onLoadProgress(int progress) {
        super.onLoadProgress(progress);
        if (mLoadingDialog != null && needShowLoadingDialog && ActivityChecker.isAlive(this)) {
            mLoadingDialog.updateMessage(getString(R.string.loading_progress, String.valueOf(progress)));
        }
    }

    @Override
    protected void onLoadStart(String url) {
        super.onLoadStart(url);
        if (mLoadingDialog != null && needShowLoadingDialog && ActivityChecker.isAlive(this)) {
            mLoadingDialog.showMessageRes(R.string.loading);
        }
        // Each new load shows the web view and hides the error view again, reversing onNoNetwork.
        mWebView.setVisibility(View.VISIBLE);
        mStubWrapper.hide();
    }

    @Override
    protected void onLoadSuccess(String identity) {
        super.onLoadSuccess(identity);
        // Example: if identity "a" first succeeds while the style is 1, the map stores 1; when "a"
        // succeeds again after the style changed to 2, setToolBarStyle(1) restores it.
        Integer toolBarStyle = mUrlToolStyleMap.get(identity);
        if (toolBarStyle == null) {
            mUrlToolStyleMap.put(identity, mToolbarStyle);
        } else {
            setToolBarStyle(toolBarStyle);
        }
        if (mLoadingDialog != null && needShowLoadingDialog && ActivityChecker.isAlive(this)) {
            mLoadingDialog.dismissDialog();
            needShowLoadingDialog = true;
        }
        mWebView.setVisibility(View.VISIBLE);
        mStubWrapper.hide();
    }

    @Override
    protected void onNoNetwork() {
        // Replaces the web view with the error view, which reloads mUrl when clicked.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        mStubWrapper.show();
        ToastUtil.showToast(R.string.net_error_text);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // With no refresh on resume, the loading dialog is suppressed for later loads.
        if (!mRefreshOnResume) {
            this.needShowLoadingDialog = false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new StringBuilder().append("CommonWebViewActivity onResume, loadUri=").append(getCurrentUrl());
    }

    @Override
    public void setToolBarStyle(int toolbarStyle) {
        super.setToolBarStyle(toolbarStyle);
        // Keeps the style so the next identity to load for the first time records it in
        // mUrlToolStyleMap.
        mToolbarStyle = toolbarStyle;
    }

    @Override
    protected boolean isOnlyFirstLoadEnable() {
        return true;
    }
}
