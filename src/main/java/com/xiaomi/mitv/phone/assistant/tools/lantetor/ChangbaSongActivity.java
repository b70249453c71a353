/*
 * Hosts the Changba song-request web page and a floating mic button that leads to
 * LanteTorActivity. onCreate schedules requestChangbaUrl after two seconds, asks for record-audio
 * permission, and registers a port callback that starts the mic animation. The page URL can arrive
 * two ways that may race: the remote query reply and syncUrl. urlLock guards pendingSyncUrl,
 * syncedUrl and urlLoaded, so a URL synced before the reply wins over the queried one. A different
 * URL synced after loading finishes this activity and starts a new one. onDestroy releases the mic
 * service, stops the foreground service, releases the screen keeper and removes the pending load
 * task.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvivex.feature.miwebview.core.CommonWebViewActivity;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.ixvivex.feature.ui.view.floatingview.BaseFloatView;
import com.ixvivex.feature.lantetor.LanteTorService;
import com.ixvivex.feature.lantetor.VmicLog;
import com.xiaomi.mitv.phone.assistant.R;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.xiaomi.mitv.social.json.JsonBuilder;
import app.util2.ThreadPools;
import app.utils.ActivityChecker;
import track.PageEvent;
import track.TrackEvent;
import app.watch.AppRunningWatcher;
import callback.OperationCallback;
import screen.ScreenKeeper;
import dialogs.CenteredDialog;
import dialogs.MessageDialog;
import app.permission.AudioPermissionRequester;
import floating.FloatingViewManager;
import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.assistant.tools.lantetor.foreground.ForegroundMicService;

/**
 * 唱吧点歌界面
 */

public class ChangbaSongActivity extends CommonWebViewActivity {
    public static final String TAG = "ChangbaSongActivity";
    /**
     * Starts true; onCreate sets it false on API 23 and above until onGranted runs. Below that
     * level no runtime request is made, so it stays true.
     */
    private boolean hasAudioPermission = true;
    /**
     * Guards the three URL fields below, which both the remote reply callback and syncUrl read and
     * write.
     */
    private Lock urlLock = new ReentrantLock();
    /**
     * Set by syncUrl only while urlLoaded is false; later syncs overwrite it, and the reply
     * consumes and clears it.
     */
    private String pendingSyncUrl; /*加载前同步过来的url*/
    /**
     * The URL last passed to loadUrl; once urlLoaded is true, syncUrl compares incoming URLs
     * against it.
     */
    private String syncedUrl; /*当前加载的url*/
    private boolean urlLoaded=false; /*是否已加载网络请求查询的 url*/
    /* 权限请求帮助类 */
    private AudioPermissionRequester permissionHelper;
    private FloatingViewManager micFloatButton;
    private AnimationDrawable micAnimation;
    /**
     * Kept as a field so onDestroy can remove it if it has not run yet.
     */
    private Runnable loadUrlTask;

    @Override
    public void onBackPressed() {
        /* 点歌台、控制台、已点歌曲页面直接关闭 */
        if ("点歌台".equals(mTitle) || "控制台".equals(mTitle) || "已点歌曲".equals(mTitle)) {
            finishPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate, so the window keeps the screen on from the
        // start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        micFloatButton = new FloatingViewManager(this).setIcon(R.drawable.call_start_ovlay_ic_mic).build();
        micFloatButton.setOnClickListener(view -> onMicButtonClicked(view));
        loadUrlTask = () -> requestChangbaUrl();
        // The remote URL query runs 2000 ms later, and the wait message is shown in the meantime.
        postDelayedWithLoading(loadUrlTask,2000);
        // From Marshmallow on, record permission is asked at run time and ScreenKeeper is acquired
        // in onGranted; on older versions it is acquired here directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasAudioPermission = false;
            requestRecordPermission();
        } else {
            ScreenKeeper.acquire(this.getApplicationContext());
        }
        com.ixvivex.feature.lantetor.LanteTorService.INSTANCE.setRequestPortCallback(() -> onPortRequested());
    }

    /**
     * The wait message shows only when the dialog exists and the activity is alive, but the
     * runnable is posted in either case.
     */
    private void postDelayedWithLoading(Runnable runnable, long millis){
        if (null != mLoadingDialog && ActivityChecker.isAlive(this)) {
            mLoadingDialog.showMessageRes(R.string.mi_tv_assistant_please_wait);
        }
        ThreadPools.postDelayed(runnable, millis);
    }

    /**
     * Three outcomes: without permission, a dialog offers to ask again; when the service reports
     * port 1111, the limit-reached dialog shows; otherwise LanteTorActivity opens.
     */
    private void onMicButtonClicked(BaseFloatView floatView) {
        if (!hasAudioPermission) {
            new MessageDialog(this)
                    .setMessage("需要获取手机录音权限\n才可以使用麦克风功能")
                    .setButtonText("设置")
                    .setConfirmListener(new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            requestRecordPermission();
                        }
                    }).show();
        } else if (LanteTorService.INSTANCE.getCurrentUsedPort() == 1111){
            new CenteredDialog(ChangbaSongActivity.this)
                    .setMessage("麦克风数量已达上限（2个），请将一台已连接的手机退出K歌后，将您的手机重新进入K歌再次尝试")
                    .setButtonText("知道了")
                    .setLineSpacing(1.0f, 1.1f)
                    .setGravity2(Gravity.START | Gravity.CENTER_VERTICAL)
                    .show();
        } else {
            startActivity(new Intent(ChangbaSongActivity.this,LanteTorActivity.class));
        }
        // The click is tracked whichever branch ran.
        new TrackEvent.TrackEventBuilder()
                .setModule("changba")
                .setAction("CLICK")
                .setTarget("btn")
                .setLabel("mic")
                .setExtra()
                .send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LanteTorService.INSTANCE.release();
        stopService(new Intent(this, ForegroundMicService.class));
        VmicLog.log("ChangbaSongActivity destroy");
        ScreenKeeper.release(getApplicationContext());
        // Removes the delayed query so it does not start after the activity is destroyed.
        ThreadPools.removeCallbacks(loadUrlTask);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The send state can change in LanteTorActivity, so the icon is refreshed on every
        // resume.
        ImageView micIcon = micFloatButton.getFloatView().getImageView();
        // The cast assumes the open-mic drawable is an AnimationDrawable; micAnimation is kept so
        // the else branch can stop it on a later resume.
        if (LanteTorService.INSTANCE.getSendAudioDataState()) {
            micIcon.setImageResource(R.drawable.call_start_ovlay_ic_mic_open);

            micAnimation = (AnimationDrawable) micIcon.getDrawable();
            micAnimation.start();
        }
        else {
            if (null != micAnimation) {
                micAnimation.stop();
            }
            micIcon.setImageResource(R.drawable.call_start_ovlay_ic_mic);
        }
        Logger.log(TAG, "onResume");
        new PageEvent.PageEventBuilder()
                .setPage("changba")
                .setExtra()
                .send();
    }

    private void requestChangbaUrl() {
        LanteTorRemoteService.INSTANCE.getChangbaUrl(ChangbaSongActivity.this, new OperationCallback() {
            @Override
            public void onError(int code, String reason) {
                VmicLog.log("获取唱吧点歌台页面url失败： " + code + "-" + reason);
            }

            @Override
            public void onSuccess(String json, byte[] rawData) {
                VmicLog.log("获取唱吧点歌台页面url成功");
                urlLock.lock();
                // A URL synced before this reply takes priority over the queried one. urlLoaded
                // is set on this path too, so a later different syncUrl restarts the page.
                if (!TextUtils.isEmpty(pendingSyncUrl)) {
                    VmicLog.log("sync url before, load sync url");
                    loadUrl(pendingSyncUrl, true);
                    syncedUrl = pendingSyncUrl;
                    urlLoaded = true;
                    pendingSyncUrl = null;
                    urlLock.unlock();
                    return;
                }
                // The reply's "data" field is URL-decoded as UTF-8; for example "a%2Fb" becomes
                // "a/b".
                String queryUrl = new JsonBuilder(json).build().optString("data");
                try {
                    String url = URLDecoder.decode(queryUrl, StandardCharsets.UTF_8.name());
                    // An empty decoded URL loads nothing and leaves urlLoaded false, so later
                    // syncUrl calls still queue instead of comparing.
                    if (!TextUtils.isEmpty(url)) {
                        VmicLog.log("load query url");
                        loadUrl(url, true);
                        syncedUrl = url;
                        urlLoaded = true;
                    }
                } catch (Exception e) {
                    Toast.makeText(ChangbaSongActivity.this, "加载唱吧url失败", Toast.LENGTH_SHORT).show();
                }
                // syncedUrl is still null here if nothing has been loaded.
                VmicLog.log("url: " + syncedUrl);
                urlLock.unlock();
            }
        });
    }

    /**
     * Same icon switch as in onResume, used when the service requests a port.
     */
    private void startMicAnimation() {
        ImageView micIcon = micFloatButton.getFloatView().getImageView();
        micIcon.setImageResource(R.drawable.call_start_ovlay_ic_mic_open);

        micAnimation = (AnimationDrawable) micIcon.getDrawable();
        micAnimation.start();
    }

    private void onPortRequested() {
        // The callback is moved onto the UI thread because startMicAnimation changes views.
        ThreadPools.runOnUiThread(() -> startMicAnimation());
    }

    /**
     * Static because this activity has already finished; the current top activity serves as the
     * context for starting the new one.
     */
    private static void restartActivity(){
        try {
            Activity activity = AppRunningWatcher.getInstance().getTopActivity();
            Intent intent = new Intent(activity,ChangbaSongActivity.class);
            activity.startActivity(intent);
        }catch (TopActivityNullException e){
            VmicLog.log("restart ChangbaSongActivity fail, top activity is null");
        }
    }
    /**
     * Before the first load, the URL is stored for the reply to use. After loading, the same URL
     * does nothing and a different one restarts the page. Example: A loaded, sync A does nothing;
     * sync B finishes this activity and restarts it 500 ms later. url must be non-null once
     * urlLoaded is true, because equals is called on it.
     */
    public void syncUrl(String url){
        VmicLog.log("syncUrl: " + url);
        urlLock.lock();
        if (urlLoaded) {
            if (!url.equals(syncedUrl)){
                finish();
                ThreadPools.postDelayed(() -> ChangbaSongActivity.restartActivity(),500);
            }
        } else {
            VmicLog.log("set sync url ");
            pendingSyncUrl = url;
        }
        urlLock.unlock();
    }

    /**
     * 获取麦克风权限
     */
    private void requestRecordPermission() {
        // Created once and reused when the mic button dialog asks again.
        if (permissionHelper == null) {
            permissionHelper = new AudioPermissionRequester(this);
        }
        permissionHelper.requestAudioPermission(new AudioPermissionRequester.AudioPermissionCallback() {
            @Override
            public void onGranted() {
                VmicLog.log("录音权限授权成功");
                ScreenKeeper.acquire(ChangbaSongActivity.this.getApplicationContext());
                hasAudioPermission = true;
                // The foreground mic service started here is stopped in onDestroy.
                startService(new Intent(ChangbaSongActivity.this, ForegroundMicService.class));
            }

            @Override
            public void onDenied() {
                VmicLog.log("录音权限授权失败");
                // Keeps the mic button on its permission dialog branch.
                hasAudioPermission = false;
            }
        });
    }

}
