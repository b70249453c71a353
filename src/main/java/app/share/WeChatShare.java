/*
 * Shares content to WeChat through its open SDK. It can share a web page with a thumbnail the
 * caller supplies, or an image URL whose thumbnail is built by downloading the image. The
 * constructor creates and registers the API client once. Both share methods first check that the
 * WeChat client is installed, and if it is not they show a toast and stop. Each request gets a
 * transaction string from buildTransaction and a scene chosen from the flag constants.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WeChatShare {
    Context context;

    public WeChatShare(Context context) {
        this.context = context;
        registerWxApi();
    }

    private IWXAPI wxApi;
    private boolean registered = false;
    public static int SHARE_TYPE_FRIEND = 1;
    public static int SHARE_TYPE_TIMELINE = 2;

    /**
     * Produces the type followed by the current time in milliseconds, so "img" becomes "img" plus
     * that count; a null type yields the millisecond count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Performs a blocking GET and reads the whole body into memory in 1024-byte chunks. Any status
     * other than 200 becomes an exception. Every exception is rethrown after the finally block
     * closes the streams and shuts down the client's connection manager.
     */
    public static byte[] downloadImageBytes(String imgUrl) throws Exception {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(imgUrl);
        InputStream is = null;
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        try {
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new Exception(new StringBuilder().append("loadImageDataFromUrl Request URL failed, error code =").append(statusCode).toString());
            }
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                outstream.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            new StringBuilder().append("loadImageDataFromUrl Exception:").append(ex);
            throw ex;
        } finally {
            outstream.close();
            if (is != null) {
                is.close();
            }
            client.getConnectionManager().shutdown();
        }
        // Reading the bytes after close is fine, because closing a ByteArrayOutputStream has no
        // effect on its contents.
        byte[] imageArray = outstream.toByteArray();
        new StringBuilder().append("loadImageDataFromUrl imageArray.length:").append(imageArray.length);
        return imageArray;
    }

    private void registerWxApi() {
        try {
            // The same app id string is used for creation and for registration; the true argument
            // asks the SDK to check the app signature.
            wxApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            new StringBuilder().append("onCreate meet exception:").append(e);
        }
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality of 100 does not change the
     * output. When isRecycle is true the source bitmap is recycled, and the caller must not use it
     * afterwards.
     */
    private byte[] bitmapToPngBytes(final Bitmap bitmap, final boolean isRecycle) {
        ByteArrayOutputStream OutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, OutputStream);
        if (isRecycle) {
            bitmap.recycle();
        }
        byte[] bytes = OutputStream.toByteArray();
        try {
            OutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * A flag equal to SHARE_TYPE_TIMELINE posts to the timeline; any other value goes to a chat
     * session.
     */
    public void shareImageUrl(String imgUrl, final int flag) {
        new StringBuilder().append("shareImageUrl shareType:").append(flag).append(" imgUrl:").append(imgUrl);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this.context, "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (imgUrl == null) {
            Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The return in finally also runs after the catch, so a download exception and an empty
        // body both end the share with the same toast.
        byte[] imageBytes = null;
        try {
            imageBytes = downloadImageBytes(imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageBytes == null || imageBytes.length == 0) {
                Toast.makeText(context, "不能获取图片数据，分享失败！", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = imgUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "截屏秀分享";

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            // Scales the full image down to a 240x135 thumbnail. If the bytes cannot be decoded,
            // decodeByteArray returns null and createScaledBitmap throws; thumbData then stays
            // null and the failure toast below is shown.
            Bitmap thumbBMP = Bitmap.createScaledBitmap(bitmap, 240, 135, true);
            msg.thumbData = bitmapToPngBytes(thumbBMP, true);
            new StringBuilder().append("shareImageUrl thumbData.length:").append(msg.thumbData.length);
            // Each pass decodes the current thumbnail and re-encodes it as JPEG at quality 50, and
            // the loop repeats until the data is at most 32768 bytes.
            while (msg.thumbData.length > MAX_WINX_THUMB_SIZE) {
                // recompress as JPEG until the thumbnail fits
                Bitmap compressedBitmap = BitmapFactory.decodeByteArray(
                        msg.thumbData, 0, msg.thumbData.length);
                ByteArrayOutputStream OutputStream = new ByteArrayOutputStream();
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, OutputStream);
                msg.thumbData = OutputStream.toByteArray();
                new StringBuilder().append("shareImageUrl after compress thumbData.length:").append(msg.thumbData.length);
            }
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null){
                bitmap.recycle();
            }

            // Runs after success and after any exception above; with no thumbnail the share is
            // dropped rather than sent without one.
            if (msg.thumbData == null || msg.thumbData.length == 0) {
                Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if(flag == SHARE_TYPE_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxApi.sendReq(req);
    }

    /** thumbnail data limit: 32K **/
    private static final int MAX_WINX_THUMB_SIZE = 32 * 1024;

    /**
     * The thumbnail bitmap goes straight to the SDK with no size check. A flag that matches
     * neither constant leaves the request's scene at its default value.
     */
    public void shareWebUrl(final int flag, final String title, final String description, final String url, Bitmap thumb) {
        new StringBuilder().append("shareWebUrl flag:").append(flag).append(" title:").append(title).append(" description:").append(description).append(" url:").append(url);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (flag == WeChatShare.SHARE_TYPE_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (flag == WeChatShare.SHARE_TYPE_FRIEND) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxApi.sendReq(req);
    }
}
