/*
 * Shares web pages and images to WeChat through its open SDK. The constructor creates and
 * registers one API handle used by both share methods, which first check that WeChat is installed.
 * shareWebpage sends a link with title, description and thumbnail, and shareImageUrl downloads the
 * image on the calling thread with Apache HttpClient, shrinks it to a thumbnail of at most 32 KB,
 * and sends a webpage message pointing at the image URL. Share types 1 and 2 map to the chat
 * session and timeline scenes.
 */
package com.xiaomi.mitv.phone.tvassistant.wxshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WxShareHelper {
    /**
     * Public, static and mutable; shareWebpage and shareImageUrl compare the caller's share type
     * against these two values.
     */
    public static int FRIEND_SHARE_TYPE = 1;
    public static int FRIEND_CIRCLE_SHARE_TYPE = 2;

    Context context;
    private IWXAPI api;
    private boolean registered = false;

    public WxShareHelper(Context context) {
        this.context = context;

        registerApi();
    }

    /**
     * On failure only a log entry is written and the handle is not retried.
     */
    private void registerApi() {
        try {
            api = WXAPIFactory.createWXAPI(context, "", true);
            api.registerApp("");
        } catch(Exception e) {
            Log.i("WXShare", "onCreate meet exception:" + e);
        }
    }

    public void shareWebpage(int shareType, String title, String description
            , String url, Bitmap thumbImage) {
        Log.i("WXShare", "shareWebUrl flag:" + shareType + " title:" + title + " description:" + description + " url:" + url);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        msg.setThumbImage(thumbImage);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        // A share type other than the two constants leaves req.scene as the request's default,
        // since neither branch assigns it.
        if (shareType == FRIEND_CIRCLE_SHARE_TYPE) {
            Log.i("WXShare", "SHARE_TYPE_FRIEND_CIRCLE");
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareType == FRIEND_SHARE_TYPE) {
            Log.i("WXShare", "SHARE_TYPE_FRIEND");
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value 100 does not change the output; the source bitmap is
     * recycled when needRecycle is true.
     */
    private byte[] compressToPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] pngBytes = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pngBytes;
    }

    /**
     * Blocks the calling thread for the whole download before building the message.
     */
    public void shareImageUrl(String imgUrl, int shareType) {
        Log.i("WXShare", "shareImageUrl shareType:" + shareType + " imgUrl:" + imgUrl);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }

        byte[] imageData = null;

        if (imgUrl == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // 下载图片数据
            imageData = downloadImageData(imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If the download throws, the trace is printed and this finally block still shows the
            // toast and returns, so nothing is sent.
            if (imageData == null || imageData.length == 0) {
                Toast.makeText(context, "\u4e0d\u80fd\u83b7\u53d6\u56fe\u7247\u6570\u636e\uff0c\u5206\u4eab\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        WXWebpageObject webpage = new WXWebpageObject();
        // Sent as a webpage message pointing at the image URL; the downloaded bytes are used only
        // to build the thumbnail.
        webpage.webpageUrl = imgUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "";

        Bitmap thumb = null;
        try {
            thumb = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            // The image is scaled to 240x135 and PNG-encoded, and compressToPngBytes recycles the
            // scaled copy.
            msg.thumbData = compressToPngBytes(
                    Bitmap.createScaledBitmap(thumb, 240, 135, true), true);

            Log.i("WXShare", "shareImageUrl thumbData.length:" + msg.thumbData.length);
            // 缩略图超过32KB时继续以JPEG压缩
            while (msg.thumbData.length > 32768) {
                Bitmap compressed = BitmapFactory.decodeByteArray(msg.thumbData, 0, msg.thumbData.length);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                compressed.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                msg.thumbData = bos.toByteArray();

                Log.i("WXShare", "shareImageUrl after compress thumbData.length:" + msg.thumbData.length);
            }
            thumb.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Frees the decoded bitmap even when decoding or compression throws.
            if (thumb != null) {
                thumb.recycle();
                thumb = null;
            }
            // A missing or empty thumbnail aborts with a toast and no request.
            if (msg.thumbData == null || msg.thumbData.length == 0) {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;

        // Unlike shareWebpage, every type other than the circle type goes to the chat session
        // scene.
        if (shareType == FRIEND_CIRCLE_SHARE_TYPE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Any status other than 200 throws; the body is read in 1 KB chunks, and the finally block
     * closes both streams and shuts down the connection manager of the client created for this
     * call.
     */
    public static byte[] downloadImageData(String url) throws Exception {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            HttpResponse response = client.execute(get);

            int status = response.getStatusLine().getStatusCode();
            if (status != 200)
                throw new Exception("loadImageDataFromUrl Request URL failed, error code ="+status);

            HttpEntity entity =	response.getEntity();
            if(entity == null) {
                Log.i("WXShare", "loadImageDataFromUrl HttpEntity is null");
            }
            in = entity.getContent();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Log.i("WXShare", "loadImageDataFromUrl Exception:" + e);
            throw e;
        } finally {
            out.close();
            if (in != null) {
                in.close();
            }
            client.getConnectionManager().shutdown();
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read after the
        // finally block.
        byte[] imageArray = out.toByteArray();
        Log.i("WXShare", "loadImageDataFromUrl imageArray.length:" + imageArray.length);

        return imageArray;
    }
}
