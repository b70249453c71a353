/*
 * Shares images to WeChat through its open SDK or, for several files, through an explicit send
 * intent. shareUri loads a bitmap for shareBitmap, which either embeds the bitmap in the request
 * or writes a JPEG on an IO thread and then sends a FileProvider content URI from the main thread.
 * Both SDK paths attach a 150x150 JPEG thumbnail and recycle the caller's bitmap, so callers must
 * not reuse it. One lazily created instance holds the context and SDK handle.
 */
package wechat.share;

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

public class WeChatShare {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile WeChatShare instance;
    private Context context;
    private IWXAPI api;

    public WeChatShare(Context context) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", true);

    }

    private static Observable<File> saveBitmapAsync(Context context, Bitmap bitmap) {
        return Observable.create(
                (ObservableEmitter<File> emitter) -> saveBitmapToFile(context, bitmap, emitter)
        ).subscribeOn(Schedulers.io()); // 在IO线程中执行文件操作
    }

    public static byte[] compressToJpeg(Bitmap image, boolean recycle) {
        int width;
        int height;
        // Crops without scaling a square whose side is the shorter edge, taken from the top-left
        // corner; for example, a 300x200 image yields its left 200x200 region.
        if (image.getHeight() > image.getWidth()) {
            width = image.getWidth();
            height = image.getWidth();
        } else {
            width = image.getHeight();
            height = image.getHeight();
        }

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(image, src, dst, null);
        // The intermediate square is always recycled after compression; the source bitmap is
        // recycled only when recycle is true.
        if (recycle) {
            image.recycle();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bmp.recycle();
        byte[] result = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            width = image.getHeight();
            height = image.getHeight();
        }

        return result;
    }

    private String withTimestamp(String prefix) {
        // Serves as the SDK transaction id. "img" gives "img" followed by the millisecond time,
        // and a null prefix gives the digits alone.
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }

        return prefix + System.currentTimeMillis();
    }

    public static Bitmap loadBitmap(Context context, Uri fileUri) {
        if (fileUri == null) {
            return null;
        }

        Bitmap bitmap = null;

        // The stream is closed by try-with-resources; a null URI, an undecodable stream or any
        // exception all give null.
        try (InputStream inputStream = context.getContentResolver().openInputStream(fileUri)) {

            bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static WeChatShare getInstance(Context context) {
        if (instance == null) {
            synchronized (WeChatShare.class) {
                // Only the first caller's context is kept; later contexts are ignored.
                if (instance == null) {
                    instance = new WeChatShare(context);
                }
            }
        }

        return instance;
    }

    private static void saveBitmapToFile(Context context, Bitmap bitmap, ObservableEmitter<File> emitter) {
        OutputStream outputStream = null;

        try {
            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
            // Each save first deletes the plain files already in shareData, leaving
            // subdirectories, so only the newest image stays on disk.
            File shareDir = new File(context.getExternalFilesDir((String) null), "shareData");
            if (!shareDir.exists()) {
                shareDir.mkdirs();
            } else {
                File[] files = shareDir.listFiles();
                int count = files.length;

                for(int i = 0; i < count; ++i) {
                    File file = files[i];
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }

            File imageFile = new File(shareDir, fileName);
            outputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
            // onNext fires only after the JPEG is written and flushed. An IOException goes to
            // onError instead, and the stream is closed in finally either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            emitter.onNext(imageFile); // 发射保存的文件对象
            emitter.onComplete();
        } catch (IOException e) {
            emitter.onError(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("WeChatUtil", "Failed to close OutputStream.");
                }
            }
        }
    }

    private void sendImageFile(final Bitmap bitmap, int isTimeline, File file) {
        // Builds a content URI and grants the WeChat package read access, so it can open the file.
        String uri = getFileUri(context, file);

        WXImageObject imageObj = new WXImageObject();
        imageObj.setImagePath(uri);
        WXMediaMessage msgObj = new WXMediaMessage(imageObj);

        // The thumbnail must be scaled before the source is recycled. This runs after the save has
        // emitted its file, so the write no longer needs the bitmap.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        byte[] thumbArray = compressToJpeg(thumbBitmap, true);
        msgObj.thumbData = thumbArray;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = withTimestamp("img");
        req.message = msgObj;
        req.scene = isTimeline;
        api.sendReq(req);
    }

    private void sendBitmapAsync(final Bitmap bitmap, int isTimeline) {
        // The save runs on the IO scheduler and the send on the main thread; a save error is only
        // logged, and nothing is sent.
        if (bitmap == null) return;

        saveBitmapAsync(context, bitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> sendImageFile(bitmap, isTimeline, file),
                        throwable -> Log.e("WeChatUtil", "Failed to save share image.", throwable));
    }

    public boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public boolean isApiSupported() {
        int apiVersion = api.getWXAppSupportAPI();
        // Compares the installed app's reported support level to a fixed threshold; below it,
        // shareBitmap uses the embedded-bitmap path.
        return apiVersion >= 654314752;
    }

    public String getFileUri(Context context, File saveDir) {
        // Returns null for a null or nonexistent file.
        if (saveDir == null || !saveDir.exists()) {
            return null;
        }

        Uri imgUrl = FileProvider.getUriForFile(context, "com.xiaomi.mitv.phone.assistant.fileprovider", saveDir);
        context.grantUriPermission("com.tencent.mm", imgUrl, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return imgUrl.toString();
    }

    public void shareMultipleImages(List<String> paths, int isTimeline) {
        Intent intent = new Intent();
        ComponentName comp;
        // isTimeline 1 targets the timeline screen; any other value targets the chat image screen.
        if (isTimeline == 1) {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        }

        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder=new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        int c = 0;
        ArrayList<Uri> imageUris = new ArrayList<>();
        // Stops after nine paths; for example, twelve paths send only the first nine, and an empty
        // list still launches an empty share.
        for (String filePath : paths) {
            imageUris.add(Uri.fromFile(new File(filePath)));

            c++;
            if(c >= 9) {
                break;
            }
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        // 启动分享Intent
        context.startActivity(intent);

        // Reports the URI count as a success once the activity starts, without waiting for the
        // user to finish sharing.
        AssistantStatisticManagerV2.getInstance(context).reportCount(imageUris.size(), AssistantStatisticManagerV2.RESULT.SUCC, null);
    }

    public void shareBitmap(Bitmap bmp, int isTimeline) {
        if (bmp == null) {
            return;
        }

        // The file route needs both a new enough app and Android 11 or later; otherwise the bitmap
        // is embedded directly in the request.
        if (isApiSupported() && isAndroid11OrLater()) {
            sendBitmapAsync(bmp, isTimeline);
        } else {

            WXImageObject imageObj = new WXImageObject(bmp);
            WXMediaMessage msgObj = new WXMediaMessage(imageObj);

            // The thumbnail is scaled before bmp is recycled, after the full image has already
            // gone into WXImageObject.
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            byte[] thumbArray = compressToJpeg(thumbBitmap, true);
            msgObj.thumbData = thumbArray;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = withTimestamp("img");
            req.message = msgObj;
            req.scene = isTimeline;
            api.sendReq(req);
        }
    }

    public void shareUri(Uri imageUri, int isTimeline) {
       // A failed load gives null, which shareBitmap ignores.
       shareBitmap(loadBitmap(context, imageUri), isTimeline);
    }
}
