/*
 * Lists apps and, on an install action, downloads the chosen APK into the public Downloads folder
 * through the system DownloadManager. If enqueueing throws, it falls back to a FileDownloadTask.
 * The system download id is kept both in the field id and in the "AppDownloadID" preference, which
 * AppDownloadCompleteReceiver reads when the download finishes. A progress dialog is shown
 * meanwhile, fed by a content observer on the downloads provider for DownloadManager, or by
 * progress callbacks for the built-in task. release() tears down the dialog and observer, and
 * cancelDownload() also stops the download and clears the stored id.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;

import app.info.AppInfo2;
import com.xiaomi.assistant.app.ui.AppListActivity;
import com.xiaomi.mitv.phone.tvassistant.ApkFilesListActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import net.zendezo.FileDownloadTask;

public class OtherAppStoreActivity extends AppListActivity {

    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_NAME = "name";
    public static final String INTENT_KEY_SCRIPT = "script";

    private static final String TAG = OtherAppStoreActivity.class.getSimpleName();

    private String mUrl;


    private String mKeyword;
    private RCTitleBarV3 mRCTitleBar2;

    private String mFinishScript;

    private WebView mWebView;
    private View mContextView;
    private View mNoNetworkView;
    private View mOnLoadingView;
    private FileDownloadTask mInternalDownloadTask;
    private DownloadManager dm;
    /**
     * Holds the active DownloadManager id, or -1 when there is none; it is volatile because the
     * observer, created without a handler, can read it from another thread.
     */
    private volatile long id;
    private ProgressDialog mProgressDialog;

    private ContentObserver mContentObserver;

    /**
     * Cancels the built-in task and removes any active system download, then releases the dialog
     * and the observer. Writing -1 makes the receiver ignore a later completion broadcast for the
     * removed id.
     */
    private void cancelDownload() {
        if (mInternalDownloadTask != null) {
            mInternalDownloadTask.cancel(true);
        }
        if (id != -1 && dm != null) {
            dm.remove(id);
        }
        id = -1;
        getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE).edit().putLong("AppDownloadID", id).commit();
        release();
    }

    /**
     * Returns {percent, -1, status} for the row of id. Percent is done*100/total in long
     * arithmetic, e.g. 2,500,000 of 10,000,000 bytes gives 25, and a total of 0 gives 0. With no
     * matching row the status stays 0, which matches none of the DownloadManager status constants.
     */
    private int[] getDownloadByte() {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = dm.query(query);
            if (c != null && c.moveToFirst()) {
                int sofar = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int sizetotal = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                bytesAndStatus[0] = sizetotal == 0 ? 0 : (int) (100L * sofar / sizetotal);
            }
        } finally {

            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Keeps only the last path segment, so the file lands directly in Downloads: "a/b/app.apk"
     * gives "app.apk", "../x" gives "x", and null, empty, "." or ".." give "TVAPK.apk".
     */
    private static String apkFileName(String name) {
        if (name == null || name.isEmpty()) {
            return "TVAPK.apk";
        }
        String fileName = new File(name).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return "TVAPK.apk";
        }
        return fileName;
    }

    /**
     * Enqueues a download to Downloads/<name> with a completion notification. On success it stores
     * the id in the field and the preference, so the receiver can match the broadcast, then shows
     * the progress dialog.
     */
    private void handleLocalDownloadInstall(String url, String name){
        name = apkFileName(name);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, (name == null || name.isEmpty()) ? "TVAPK.apk" : name);
        request.allowScanningByMediaScanner();
        try {
            id = dm.enqueue(request);
        } catch (Exception e){ // 下载管理器不可用时改用内置下载任务
            // Reset before the fallback, so that the observer registered by the task's onStart
            // returns early instead of querying a stale id.
            id = -1;
            startDownloadWithDownloadTask(url, (name == null || name.isEmpty()) ? "TVAPK.apk" : name);
            return;
        }
        getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE).edit().putLong("AppDownloadID", id).commit();

        showDownloadDialog();
    }

    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在下载...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside touches do not close the dialog; its button, which runs
        // cancelDownload(), is the way out.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        mProgressDialog.setMax(100);

        mProgressDialog.setButton(Dialog.BUTTON_POSITIVE, "取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload();
            }
        });
        mProgressDialog.show();

        // Fires on any change under the downloads provider, including unrelated downloads, so each
        // call re-queries only the row for id. PENDING and RUNNING update the bar, and FAILED
        // leaves the dialog as it is. Any other status, such as SUCCESSFUL, PAUSED or a missing
        // row (status 0), calls release().
        mContentObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (id == -1) {
                    return;
                }
                int[] bytesAndStatus = getDownloadByte();
                switch (bytesAndStatus[2]) {
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(bytesAndStatus[0]);
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        break;
                    default:
                        // release() resets only the field and not the preference, so after a
                        // successful download the receiver still matches the broadcast and opens
                        // the file list.
                        release();
                        break;
                }
            }
        };
        this.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, mContentObserver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here, before any install action, because handleLocalDownloadInstall and
        // getDownloadByte use dm.
        dm = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog and unregisters the observer so neither outlives the activity; a
        // running system download and its stored id are left in place.
        release();
        super.onDestroy();
    }

    @Override
    protected void onHandleInstallAction(AppInfo2 data, View parent) {
        handleLocalDownloadInstall(data.getAppDownloadUrl(), data.getAppName());
    }

    /**
     * Each step null-checks and then clears its field, so a second call, as happens after
     * cancelDownload then onDestroy, does nothing more.
     */
    public void release() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        id = -1;
        if (mContentObserver != null) {
            getContentResolver().unregisterContentObserver(mContentObserver);
            mContentObserver = null;
        }
    }

    /**
     * Resolves a save path, cancels any task still running and starts a new one with {url,
     * savePath}. The dialog appears from onStart, and onComplete opens the file list only while
     * the dialog still exists, so after a cancel or destroy it does nothing.
     */
    void startDownloadWithDownloadTask(String url, String name) {
        final String savePath = FileDownloadTask.resolveDownloadPath(name);
        if (savePath == null) {
            Toast.makeText(this, "获取存储地址失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mInternalDownloadTask != null && !mInternalDownloadTask.isCancelled()) {
            mInternalDownloadTask.cancel(true);
        }

        mInternalDownloadTask = new FileDownloadTask(this);
        mInternalDownloadTask.setListener(new FileDownloadTask.DownloadListener2() {
            @Override
            public void onComplete(String resultUrl) {
                if (mProgressDialog != null) {
                    release();
                    Intent intent = new Intent(getBaseContext(), ApkFilesListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("filePath", savePath);
                    startActivity(intent);
                }
            }

            @Override
            public void onStart() {
                showDownloadDialog();
            }

            @Override
            public void onProgress(Integer value) {
                if (mProgressDialog != null) {
                    mProgressDialog.setProgress(value);
                }
            }
        });

        mInternalDownloadTask.execute(new String[]{url, savePath});
    }
}
