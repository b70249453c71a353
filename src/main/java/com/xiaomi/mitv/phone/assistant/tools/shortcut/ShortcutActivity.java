/*
 * Lets the user capture the connected TV's screen, view the result, browse past captures and share
 * the image. A capture click first passes authorization. Then startShortcut checks the device,
 * video playback and storage permission, and hands off to captureScreen, whose listener stores the
 * file in mCurShortcutFile and shows it. The share button opens a popup only once mCurShortcutFile
 * is set, and the popup's buttons pass the file to WeChat or to the submit screen. Permission
 * results come back through onRequestPermissionsResult, which uses the request code to resume
 * whichever action asked.
 */
package com.xiaomi.mitv.phone.assistant.tools.shortcut;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmera.andpermission.PermissionHelper;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotListActivity;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotSubmitActivity;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ShareBarPopup;
import com.xiaomi.mitv.phone.tvassistant.social.auth.AuthCallback;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;

import android.support.v4.content.ContextCompat;
import app.dialog.CustomAlertDialog;
import com.bumptech.glide.Glide;
import com.evlerio.quasanix.common.Logger;
import app.util2.SpUtils;
import app.util.AuthUtil;
import track.EventBuilder;
import track.TrackEvent;
import app.utils.ActivityChecker;
import app.utils.ToastUtil;
import wechat.share.WeChatShare;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class ShortcutActivity extends BaseActivity {
  private static final String TAG = "capture";
  public static final String SCREENSHOT_URL = "url";
  public static final String SCREENSHOT_PATH = "path";
  public static final String APP_ID = "YOUR_WECHAT_APP_ID";
  private IWXAPI api;
  /**
   * Image the share actions use. It is set by a successful capture or by a readable local path
   * from the launch intent, and is null until then.
   */
  private File mCurShortcutFile;
  /**
   * True when the launch intent had no usable url extra, so the image is read from the path extra
   * instead.
   */
  private boolean mIsLocalPath;


  /**
   * The two request codes let onRequestPermissionsResult tell a capture request (6) from a
   * history-list request (7) and resume the matching action.
   */
  private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 6;
  private static final int REQUEST_WRITE_EXTERNAL_STORAGE_SCREENSHOT_LIST = 7;

  private View mShortcutView;
  private View mShortcutHintView;
  private View mShareView;
  private View mShortcutHistoryView;
  private ImageView mShortcutImage;
  private boolean flag_capture = true;

  /**
   * Current share popup, or null when there is none. Each button handler and the dismiss listener
   * reset it to null.
   */
  private ShareBarPopup mShareBar;

  /**
   * Runs only with a connected device and no capture already in progress. flag_capture stays false
   * from this call until 500 ms after it returns.
   */
  private void captureScreen() {
    // Only a null device is rejected here. startShortcut also rejects a device whose ip is null
    // before calling this.
    if (getConnectedDeviceData() == null) {
      ToastUtil.showToast(R.string.mi_no_connected_device);
      return;
    }

    if (TvScreenshotHelper.isCapturing()) {
      ToastUtil.showToast(R.string.in_process);
      return;
    }

    // Drops taps inside the 500 ms window even when the helper reports no capture running.
    if (!flag_capture) {
      return;
    }

    flag_capture = false;
    TvScreenshotHelper.playSound(this, R.raw.menu_show);
    ToastUtil.showToast("正在截取电视屏幕");

    TvScreenshotHelper.captureScreen(
        this,
        getConnectedDeviceData().ip,
        getConnectedDeviceData(),
        new TvScreenshotHelper.ScreenshotListener() {
          @Override
          public void onResult(int code, String path) {
            new StringBuilder().append("onTouch, code = ").append(code).append(" path = ").append(path);
            // Code 0 carries the saved file path. 10001 and -3334 map to the privacy and
            // authorization toasts, and any other code to a generic failure toast. Each outcome is
            // posted to the UI thread because it touches views or shows toasts.
            if (code == 0) {
              File file = new File(path);
              // Stored before the alive check below, so the file is available to sharing even when
              // the image is not loaded into the view.
              mCurShortcutFile = file;
              runOnUiThread(() -> showCapturedImage(file));
            } else if (code == 10001) {
              // 电视页面涉及隐私禁止截屏
              runOnUiThread(() -> showPrivacyWarning());
            } else if (code == -3334) {
              runOnUiThread(() -> showAuthRequired());
            } else {
              runOnUiThread(() -> showCaptureFailed());
            }
          }

          private void showCapturedImage(File file) {
            // Skips Glide when the activity is no longer alive, since Glide rejects loads for a
            // destroyed activity.
            if (ActivityChecker.isAlive(ShortcutActivity.this)) {
              Glide.with(mShortcutImage.getContext())
                  .load(file)
                  .into(mShortcutImage);
            }

            // Hides the placeholder hint when the first image arrives; later captures find it
            // already invisible.
            if (mShortcutHintView.getVisibility() == View.VISIBLE) {
              mShortcutHintView.setVisibility(View.INVISIBLE);
            }
            mShortcutImage.setVisibility(View.VISIBLE);
          }

          private void showPrivacyWarning() {
            ToastUtil.showToast("电视页面涉及隐私禁止截屏");
          }

          private void showAuthRequired() {
            ToastUtil.showToast("请先完成认证。");
          }

          private void showCaptureFailed() {
            ToastUtil.showToast("截取电视屏幕失败");
          }
        });

    // avoid too much capturing request.
    mShortcutView.postDelayed(() -> flag_capture = true, 500);
  }

  /**
   * Uses the api created in registerWXAPI during onCreate.
   */
  private boolean checkHasWXApp() {
    if (!api.isWXAppInstalled()) {
      ToastUtil.showToast("您还未安装微信客户端");
      return false;
    }
    return true;
  }

  /**
   * A new popup is built only when mShareBar is null, and its dismiss listener clears the field so
   * the next call can build a fresh one.
   */
  private void displayShareBar() {
    if (mShareBar != null && mShareBar.isShowing()) {
      return;
    }

    if (mShareBar == null) {
      mShareBar = new ShareBarPopup(this);
      mShareBar.setOnDismissListener(
        () -> mShareBar = null
      );
    } else {
      return;
    }

    mShareBar.setBackgroundClickListener(v -> {
      Intent intent = new Intent(ShortcutActivity.this, ScreenShotSubmitActivity.class);
      intent.putExtra("file", mCurShortcutFile.getAbsolutePath());
      startActivity(intent);

      if (mShareBar != null) {
        mShareBar.dismiss();
        mShareBar = null;
      }
    });

    mShareBar.setShareFriendClickListener(v -> {
      // The WeChat check runs before dismissing, so the popup stays open when the app is not
      // installed.
      if (!checkHasWXApp())
        return;
      if (mShareBar != null) {
        mShareBar.dismiss();
        mShareBar = null;
      }

      // The second argument is 0 here and 1 in the circle handler; the tracked labels mark these
      // as a friend share and a moments share.
      WeChatShare.getInstance(ShortcutActivity.this).shareUri(Uri.fromFile(mCurShortcutFile), 0);
      diyShareEvent("wx好友");
      trackClick("好友", "分享弹窗");
    });

    mShareBar.setShareCancelClickListener(v -> {
      if (mShareBar != null) {
        mShareBar.dismiss();
        mShareBar = null;
      }

      trackClick("取消", "分享弹窗");
    });

    mShareBar.setShareCircleClickListener(v -> {
      if (!checkHasWXApp())
        return;
      if (mShareBar != null) {
        mShareBar.dismiss();
        mShareBar = null;
      }

      WeChatShare.getInstance(ShortcutActivity.this).shareUri(Uri.fromFile(mCurShortcutFile), 1);
      diyShareEvent("wx朋友圈");
      trackClick("朋友圈", "分享弹窗");
    });

    // Whether the popup can be cancelled follows AuthUtil.isScreenShowSwitchOn.
    mShareBar.setCancelable(AuthUtil.isScreenShowSwitchOn());
    // Avoids showing a popup window over the decor view of a finishing activity.
    if (!isFinishing()) {
      mShareBar.showAtBottom(getWindow().getDecorView());
    }
  }

  /**
   * Reports a share event whose params look like {"way": way, "media_info": {"type": "shortcut"}},
   * for example way "wx好友" from the friend button.
   */
  private void diyShareEvent(String way) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("way", way);
    JSONObject media_info = new JSONObject();
    media_info.put("type", "shortcut");
    jsonObject.put("media_info", media_info);
    new EventBuilder.Builder()
        .setPage("shortcut")
        .setAction("share")
        .setParams(jsonObject)
        .build()
        .report();
  }

  /**
   * mShortcutView must be bound here before any capture, because captureScreen posts its 500 ms
   * reset on that view.
   */
  private void initView() {
    mShortcutImage = (ImageView) findViewById(R.id.img_shortcut);

    mShareView = findViewById(R.id.rl_share);
    mShareView.setOnClickListener((v) -> {
      // Sharing needs an image file, so the popup and its exposure event are skipped until one
      // exists.
      if (mCurShortcutFile == null) {
        ToastUtil.showToast("暂无可分享内容，请截屏后操作!");
        return;
      }
      displayShareBar();
      trackClick("分享");
      new TrackEvent.Builder()
          .setPage("shortcut")
          .setEventType("EXPOSE")
          .setElementType("btn")
          .setPopupName("分享弹窗")
          .build()
          .report();
    });

    mShortcutHistoryView =  findViewById(R.id.ll_history_shortcut);
    mShortcutHistoryView.setOnClickListener((v) -> {
      // Before Android 6.0 storage access is granted at install time, so the list opens directly.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
          showScreenShotList();
        } else if (PermissionHelper.shouldShowRationale(
            ShortcutActivity.this,
            Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            && SpUtils.getDefaultBoolean(
            ShortcutActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
          // Reached when the system would show a rationale and the stored flag records that the
          // app already requested once through its dialog. The user is then sent to settings
          // instead of being asked again.
          app.permission.PermissionHelper.showSettingsDialog(
              this, getResources().getString(R.string.need_storage_permission, "存储截屏图片"));
        }
        else {
          // First-request path: explains the need, and the dialog's onClear callback requests the
          // permission with the history-list request code and sets the flag checked above.
          new CustomAlertDialog.Builder(this)
              .setTitle("")
              .setCustomMessage(getResources().getString(R.string.need_storage_permission, "存储截屏图片"))
              .setPositiveText(getResources().getString(R.string.ok))
              .setNegativeText(getResources().getString(R.string.cancel))
              .setListener(
                  new CustomAlertDialog.DialogClickListener() {
                    @Override
                    public void onClear() {
                      ActivityCompat.requestPermissions(
                          ShortcutActivity.this,
                          new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                          REQUEST_WRITE_EXTERNAL_STORAGE_SCREENSHOT_LIST);

                      SpUtils.putDefaultBoolean(
                          ShortcutActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                    }

                    @Override
                    public void onCancel() {

                    }
                  })
              .create()
              .show();
        }
      } else {
        showScreenShotList();
      }
    });

    mShortcutView = findViewById(R.id.rl_shortcut);
    mShortcutView.setOnClickListener(v -> {
      trackClick("截屏");
      // The capture flow continues only from the authorized callback, which runs startShortcut.
      TvAuthManager.getInstance().authorizeOnFailure(new AuthCallback() {
        @Override
        public void onAuthorized() {
          startShortcut();
        }
      });
    });

    AuthUtil.isScreenShowSwitchOn();

    mShortcutHintView = findViewById(R.id.tv_shortcut_hint);
  }

  /**
   * Exceptions from creating or registering the API are swallowed; if creation fails, api keeps
   * its default of null.
   */
  private void registerWXAPI() {
    try {
      this.api = WXAPIFactory.createWXAPI(this, APP_ID, true);
      this.api.registerApp(APP_ID);
    } catch (Exception e) {
      new StringBuilder().append("onCreate meet exception:").append(e);
    }
  }

  private void showScreenShotList() {
    Intent intent = new Intent(ShortcutActivity.this, ScreenShotListActivity.class);
    intent.putExtra("isScreenShotShow", false);
    startActivity(intent);
    trackClick("历史记录");
  }

  /**
   * Runs on every resume and reloads the image named by the launch intent. When the intent names
   * one, it replaces any captured image shown in the view.
   */
  private void showShortCutScreenPic() {
    Intent data = getIntent();
    String screenShotUrl = data.getStringExtra(SCREENSHOT_URL);

    // An empty or absent url extra falls back to the path extra. For example, url "" with path
    // "/sdcard/a.png" loads that local file.
    if (screenShotUrl == null || screenShotUrl.length() == 0) {
      mIsLocalPath = true;
      screenShotUrl = data.getStringExtra(SCREENSHOT_PATH);
    } else {
      mIsLocalPath = false;
    }
    ImageView imageView = (ImageView) this.findViewById(R.id.img_shortcut);
    if (mIsLocalPath) {
      try {
        FileInputStream fis = new FileInputStream(screenShotUrl);
        // Set only after the stream opens, so a missing file leaves the previous mCurShortcutFile
        // in place.
        mCurShortcutFile = new File(screenShotUrl);
        imageView.setImageBitmap(BitmapFactory.decodeStream(fis));
        fis.close();
      } catch (Exception e) {
        Log.e(TAG, "local screenshot file not found: " + screenShotUrl);
      }
    } else {
      // Remote images are shown through Universal Image Loader and do not set mCurShortcutFile.
      ImageLoader.getInstance().displayImage(screenShotUrl, imageView);
    }
  }

  /**
   * The checks run in this order: no device or no ip stops here; capture is blocked during video
   * playback on platform ids 204 and 601; then the same storage-permission flow as the history
   * button runs, using the capture request code.
   */
  private void startShortcut() {
    if (getConnectedDeviceData() == null || getConnectedDeviceData().ip == null) {
      ToastUtil.showToast(R.string.mi_no_connected_device);
      return;
    }

    if (isVideoPlaying() &&
        (getConnectedDeviceData().platformId == 204 ||
            getConnectedDeviceData().platformId == 601)) {
      ToastUtil.showToast("暂不支持截取视频播放画面");
      return;
    }

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        captureScreen();
      } else if (PermissionHelper.shouldShowRationale(
          ShortcutActivity.this,
          Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE))
          && SpUtils.getDefaultBoolean(
          ShortcutActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
        app.permission.PermissionHelper.showSettingsDialog(
            this, getResources().getString(R.string.need_storage_permission, "存储截屏图片"));
      } else {
        new CustomAlertDialog.Builder(this)
            .setTitle("")
            .setCustomMessage(getResources().getString(R.string.need_storage_permission, "存储截屏图片"))
            .setPositiveText(getResources().getString(R.string.ok))
            .setNegativeText(getResources().getString(R.string.cancel))
            .setListener(
                new CustomAlertDialog.DialogClickListener() {
                  @Override
                  public void onClear() {
                    ActivityCompat.requestPermissions(
                        ShortcutActivity.this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_EXTERNAL_STORAGE);

                    SpUtils.putDefaultBoolean(
                        ShortcutActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                  }

                  @Override
                  public void onCancel() {


                  }
                })
            .create()
            .show();
      }
    } else {
      captureScreen();
    }
  }

  @Override protected String pageName() {
    return "shortcut";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shortcut);

    initView();
    registerWXAPI();
    trackPv("shortcut");
  }

  /**
   * Each request code needs WRITE_EXTERNAL_STORAGE first in the result and granted. Empty result
   * arrays, as when the request is interrupted, count as a denial and show the same toast.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    Logger.log(TAG, "onRequestPermissionsResult code = " + requestCode);
    if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
      if (permissions.length > 0 && grantResults.length > 0
          && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        captureScreen();
      } else {
        ToastUtil.showToast("无法获取相册数据");
      }

    }
    else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_SCREENSHOT_LIST) {
      if (permissions.length > 0 && grantResults.length > 0
          && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        showScreenShotList();
      } else {
        ToastUtil.showToast("无法获取相册数据");
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    showShortCutScreenPic();
  }

  /**
   * Click event tagged with the popup that holds the button, for example trackClick("取消", "分享弹窗")
   * for the share popup's cancel button.
   */
  private void trackClick(String widget, String popup) {
    new TrackEvent.Builder()
        .setPage("shortcut")
        .setEventType("CLICK")
        .setElementName(widget)
        .setPopupName(popup)
        .setElementType("btn")
        .build()
        .report();
  }

  /**
   * Click event for a button on the page itself, reported without a popup name.
   */
  private void trackClick(String widget) {
    new TrackEvent.Builder()
        .setPage("shortcut")
        .setEventType("CLICK")
        .setElementName(widget)
        .setElementType("btn")
        .build()
        .report();
  }
}
