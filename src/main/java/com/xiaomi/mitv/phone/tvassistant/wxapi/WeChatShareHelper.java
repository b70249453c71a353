/*
 * Sends images to WeChat through its open SDK, choosing one of two paths. shareImageUri decodes a
 * content Uri and passes the bitmap to shareImage. On Android 11 or later, when WeChat's reported
 * support level reaches TIMELINE_SUPPORTED_CONTENT_PROVIDER_TYPE, the bitmap is written as a JPEG
 * on an io thread and shared by a FileProvider content Uri that WeChat is granted read access to.
 * Otherwise the bitmap goes into the message directly. Both paths build a 150x150 thumbnail with
 * compressThumbnail and send a SendMessageToWX request whose scene is the caller's flag, while
 * shareMultipleImages bypasses the SDK and launches WeChat's share activities with file Uris.
 */
package com.xiaomi.mitv.phone.tvassistant.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WeChatShareHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile WeChatShareHelper instance;
    private Context context;
    private IWXAPI api;

    /**
     * Only the first call's context is stored; every later call returns the same instance and
     * ignores the context it passes.
     */
    public static WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WeChatShareHelper.class) {
                if (instance == null) {
                    instance = new WeChatShareHelper(context);
                }
            }
        }
        return instance;
    }

    public WeChatShareHelper(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(this.context, "", true);
    }

    // 从Uri读取图片后进行分享
    public void shareImageUri(Uri uri, int flag) {
        // A Uri that cannot be opened or decoded yields null, which shareImage ignores, so nothing
        // is sent.
        shareImage(decodeBitmapFromUri(context, uri), flag);
    }

    // 安卓11及以上且微信版本支持时先保存为文件再分享，否则直接发送Bitmap
    public void shareImage(Bitmap bitmap, int flag) {
        if (bitmap == null) {
            return;
        }

        // Both conditions must hold to take the file-sharing path; failing either falls back to
        // embedding the bitmap in the message.
        if (isWXAppSupportApi() && isAndroid11OrLater()) {
            saveAndShareImage(bitmap, flag);
        } else {
            WXImageObject wxImageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage(wxImageObject);
            // The thumbnail copy is scaled before the original is recycled, because a recycled
            // bitmap can no longer be drawn; compressThumbnail later recycles the scaled copy
            // since needRecycle is true.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            bitmap.recycle();
            msg.thumbData = compressThumbnail(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("");
            req.message = msg;
            // The flag is used unchanged as the SDK scene, so callers must pass one of the SDK's
            // scene values.
            req.scene = flag;
            api.sendReq(req);
        }
    }

    // 先把图片保存到应用自己的目录中，再通过Uri进行图片共享
    private void saveAndShareImage(Bitmap bitmap, int flag) {
        if (bitmap == null) {
            return;
        }

        // The write runs on the io scheduler and the result is delivered on the main thread, where
        // shareImageFile builds and sends the request; a failed save is only logged and nothing is
        // sent.
        saveBitmapAsync(context, bitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> shareImageFile(bitmap, flag, file),
                        throwable -> Log.e("WeChatUtil", "Failed to save share image.", throwable));
    }

    /**
     * The bitmap must still be unrecycled when this runs, since the thumbnail is scaled from it
     * after the file has been written; the image path handed to the SDK is a content Uri string,
     * not a filesystem path.
     */
    private void shareImageFile(Bitmap bitmap, int flag, File file) throws Exception {
        // Returns null when the file does not exist, in which case no read permission is granted.
        String filePath = getFileUri(context, file);
        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.setImagePath(filePath);
        WXMediaMessage msg = new WXMediaMessage(wxImageObject);

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = compressThumbnail(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("");
        req.message = msg;
        req.scene = flag;
        api.sendReq(req);
    }

    /**
     * Wraps the blocking write in an Observable that emits the one saved File and completes, or
     * signals an error; subscribeOn keeps the disk work off the subscribing thread.
     */
    private static Observable<File> saveBitmapAsync(Context context, Bitmap bitmap) {
        return Observable.<File>create(emitter -> saveBitmapToFile(context, bitmap, emitter))
                .subscribeOn(Schedulers.io());
    }

    private static void saveBitmapToFile(Context context, Bitmap bitmap, ObservableEmitter<File> emitter) throws Exception {
        OutputStream os = null;
        try {
            // The millisecond timestamp gives each share a new file name.
            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
            File file = new File(context.getExternalFilesDir(null), "shareData");

            // Before every save, files left by earlier shares are deleted (subfolders are kept),
            // so the folder does not grow with each share.
            if (!file.exists()) {
                file.mkdirs();
            } else {
                // Delete all local files under the file directory
                for (File f : file.listFiles()) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }

            file = new File(file, fileName);

            os = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 90 of 100; the file is what WeChat reads through the content Uri.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();

            emitter.onNext(file);
            emitter.onComplete();
        } catch (IOException e) {
            emitter.onError(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e("WeChatUtil", "Failed to close OutputStream.");
                }
            }
        }
    }
    //通过直接把图片的Uri放到ArrayList中就可以打开原生分享进行图片分享
    public void shareMultipleImages(List<String> filePaths, int flag) {
        // 构建 Intent 对象
        Intent intent = new Intent();
        ComponentName comp;
        // Flag 1 opens the timeline share activity; every other value opens the chat share
        // activity.
        if (flag == 1) {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");     //微信朋友圈
        } else {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");     //微信朋友聊天
        }
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // 添加多张图片，最多9张
        ArrayList<Uri> imageUris = new ArrayList<>();
        // Counts added Uris and stops at nine, so for twelve paths only the first nine are shared.
        int tmp = 0;
        for (String filePath : filePaths) {
            imageUris.add(Uri.fromFile(new File(filePath)));
            Log.d("12138", "xxx-----filePath : " + filePath);
            tmp++;
            if (tmp >= 9) break;
        }
        Log.i("WeChatUtil", "shareMultiplePictureToTimeLine imageUris:" + imageUris);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

        // 启动微信分享图片的 Activity
        context.startActivity(intent);
        // Reports the Uri count as a success as soon as startActivity returns, regardless of
        // whether the user completes the share.
        AssistantStatisticManagerV2.getInstance(context).reportMilinkResult(imageUris.size(), AssistantStatisticManagerV2.RESULT.SUCC,null);
    }
    //通过FileProvider生成content Uri并授予微信读取权限
    public String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // The authority must match a FileProvider the app declares, and the file must lie
            // under one of its configured paths, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(
                    context,
                    "com.xiaomi.mitv.phone.assistant.fileprovider",
                    file);
            // Read access is granted to the WeChat package directly because the Uri travels inside
            // an SDK request rather than an Intent carrying grant flags.
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return contentUri.toString();
        }
        return null;
    }

    public boolean isWXAppSupportApi() {
        // Compares the support level reported by the installed WeChat app against the class
        // constant.
        return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_CONTENT_PROVIDER_TYPE;
    }

    public boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    // 截取左上角的正方形区域并压缩为JPEG
    public static byte[] compressThumbnail(Bitmap bmp, boolean needRecycle) {
        // The side of the square is the smaller dimension, taken from the top-left corner: a
        // 1080x1920 bitmap gives a 1080x1080 crop, and the 150x150 input from this class is used
        // whole.
        int width = 0;
        int height = 0;
        if (bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        // RGB_565 drops the alpha channel, and the JPEG at quality 100 becomes the message's
        // thumbData.
        Bitmap thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumbnail);
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100,
                    byteArrayOutputStream);
            thumbnail.recycle();
            byte[] jpegBytes = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
                return jpegBytes;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    /**
     * The try-with-resources block closes the stream. Any exception, such as an unreadable Uri,
     * returns null, and decodeStream also returns null for data that is not an image.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri fileUri) {
        if (fileUri == null) {
            return null;
        } else {
            try (InputStream inputStream = context.getContentResolver().openInputStream(fileUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap != null ? bitmap : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Builds a per-request id from the prefix followed by the current milliseconds; for example,
     * prefix "img" at 12345 ms gives "img12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Minimum support level WeChat must report before shareImage takes the save-to-file path.
     */
    private static final int TIMELINE_SUPPORTED_CONTENT_PROVIDER_TYPE = 0x27000D00;
}
