/*
 * Shows one TV screenshot full-screen, taken either from a local file path or from a remote URL
 * passed in the launching intent, and sets the title bar's right-hand action to match. onResume
 * reads the intent extras, sets mIsLocalPath, shows the image and then calls updateTitleBar, which
 * reads that flag, so the flag must be set first. For a remote picture the save listener writes
 * the displayed bitmap as a JPEG into the media store's DCIM screenshots folder. For a local
 * picture the post listener passes the file path on to ScreenShotSubmitActivity.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.phone.remotecontroller.AbstractAnimatorActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.FlexImageView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Date;

public class ScreenShotPictureActivity extends AbstractAnimatorActivity {
    public static final String SCREENSHOT_URL = "url";
    public static final String SCREENSHOT_PATH = "path";
    private static final String TAG = "ScreenShotPicture";
    /**
     * True when the URL extra is null or empty and the path extra is used instead; assigned in
     * onResume before updateTitleBar reads it.
     */
    private boolean mIsLocalPath;

    private void init() {
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.activity_screen_shot_picture_viewer);
        ((RelativeLayout) findViewById(R.id.scree_shot_show_pic_layout)).setBackgroundColor(Color.DKGRAY);
    }
    @Override
    protected void onPause() {
        AssistantStatisticManagerV2.getInstance(this).onReady();
        super.onPause();
    }
    private void updateTitleBar() {
        RCTitleBarV3 titleBar = (RCTitleBarV3) findViewById(R.id.screenshot_picture_title);
        titleBar.setLeftTitleTextViewVisible(true);
        titleBar.setLeftImageViewResId(com.fenrerex.assistant.video.R.drawable.title_bar_back_selector);
        titleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenShotPictureActivity.this.onBackPressed();
            }
        });

        titleBar.setRightImageViewResId(com.fenrerex.assistant.video.R.drawable.button_1);
        // A local picture gets the post action only when showShortcutForm() returns true;
        // otherwise no right-hand text or listener is set.
        if (mIsLocalPath) {
            titleBar.setLeftTitle("截屏图片");
            if(showShortcutForm()) {
                titleBar.setRightViewText("发截屏秀");
                titleBar.setRightImageViewOnClickListener(new NewPostListener());
            }
           
        } else {
            titleBar.setLeftTitle("截屏秀图片");
            titleBar.setRightViewText("保存");
            titleBar.setRightImageViewOnClickListener(new SavePictureListener());
        }
        // The right image view is hidden in every branch, after its listener has been attached.
        titleBar.getRightImageView().setVisibility(View.GONE);
    }


    private class SavePictureListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The bitmap comes from the view itself, so it is null until the asynchronous remote
            // load has finished; in that case the user is told and nothing is saved.
            Bitmap bmp = ((FlexImageView) (findViewById(R.id.scree_shot_show_pic))).getImageBitmap();
            if (bmp == null) {
                Toast.makeText(getBaseContext(), "图片加载未完成", Toast.LENGTH_SHORT).show();
                return;
            }

            String mediaUrl = getIntent().getStringExtra(SCREENSHOT_URL);
            // The file name is taken from the last path segment before ".jpg?"
            int posEnd = mediaUrl.lastIndexOf(".jpg?");
            // The search for '/' runs backward from posEnd; for ".../abc123.jpg?sig=x" this gives
            // "MITVScreenshot_abc123.jpg". Without ".jpg?", posEnd is -1, posStart is also -1, and
            // the current date string names the file instead.
            int posStart = mediaUrl.lastIndexOf('/', posEnd);
            AssistantStatisticManagerV2.getInstance(ScreenShotPictureActivity.this).reportOperation("SavePicture", mediaUrl);
            String fn;
            if (posStart > 0 && posEnd > posStart) {
                fn = "MITVScreenshot_" + mediaUrl.substring(posStart + 1, posEnd) + ".jpg";
            } else {
                fn = "MITVScreenshot_" + new Date().toString() + ".jpg";
            }

            boolean saveFileSucceed = false;
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, fn);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fn);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // From Android 10 the media store places the file using a relative path; older
                // versions need an absolute DATA path and a directory created beforehand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + Environment.DIRECTORY_SCREENSHOTS);
                } else {
                    File dst = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Environment.DIRECTORY_SCREENSHOTS);
                    String dstPath = dst.getAbsolutePath() + File.separator + fn;
                    if (!dst.exists()) {
                        dst.mkdirs();
                    }
                    values.put(MediaStore.Images.Media.DATA, dstPath);
                }
                // The inserted entry's URI is where the bytes are written; a null URI or any I/O
                // error throws into the catch below and is reported as a failure.
                Uri uri = getBaseContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream fos = getBaseContext().getContentResolver().openOutputStream(uri);
                // Quality 100, and the boolean returned by compress is the success flag, so a
                // failed encode shows the failure toast even when no exception is thrown.
                saveFileSucceed = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                saveFileSucceed = false;
            }
            if (saveFileSucceed) {
                Toast.makeText(getBaseContext(), "已保存至手机相册", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getBaseContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class NewPostListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            AssistantStatisticManagerV2.getInstance(getBaseContext()).reportOperation("NewPost", "MiBoxRCActivity");
            Intent intent = new Intent(getBaseContext(), ScreenShotSubmitActivity.class);
            // Only the local path extra is forwarded, because this listener is attached only when
            // mIsLocalPath is true.
            intent.putExtra("file", getIntent().getStringExtra(SCREENSHOT_PATH));
            intent.putExtra("backActivityName", "MiboxRCActivity");
            startActivity(intent);
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        AssistantStatisticManagerV2.getInstance(ScreenShotPictureActivity.this).onEvent(
			ScreenShotPictureActivity.this,
			TAG);
        super.onResume();
        // The intent is read again on every resume, so the image is reloaded each time the
        // activity returns to the foreground.
        Intent intent = getIntent();
        String url = intent.getStringExtra(SCREENSHOT_URL);
        if (url == null || url.length() == 0) {
            mIsLocalPath = true;
            url = intent.getStringExtra(SCREENSHOT_PATH);
        } else {
            mIsLocalPath = false;
        }
        ImageView imageView = (ImageView) findViewById(R.id.scree_shot_show_pic);
        if (mIsLocalPath) {
            try {
                // If the file is missing, the exception is logged and the view keeps whatever it
                // showed before; an undecodable file gives a null bitmap, which clears the view.
                FileInputStream fis = new FileInputStream(url);
                try {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(fis));
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "local screenshot file not found: " + url);
            }
        } else {
            // Remote images load asynchronously through the image loader, which is why the save
            // action checks the bitmap for null.
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        // This must run after mIsLocalPath is assigned above, because it chooses the title and the
        // right-hand action from that flag.
        updateTitleBar();
    }
}
