/*
 * Signs each outgoing request. It appends a millisecond timestamp and the app key as token, then
 * takes a lowercase hex HMAC-SHA1 of the decoded query string. The result is added as opaque and
 * every token parameter is removed, so the token is covered by the signature without staying in
 * the URL. hmacSha1 and appendToken are also public for use outside the interceptor.
 */
package app.repo;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 计算签名
 * <p>
 * 给请求加上 timestamp 和 token 参数，用 HmacSHA1 计算签名后作为 opaque 参数，并去掉 token。
 */
public class SignatureInterceptor implements Interceptor {
    private static final String appKey = "YOUR_API_TOKEN";
    private static final String secret = "YOUR_HMAC_SECRET";

    public static String appendToken(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return url + "&token=" + appKey;
    }

    //二进制转十六进制字符串
    private static String byteToHex(byte b) {
        // Java bytes are signed, so negatives are moved into 0..255 first; for example -1 becomes
        // 255, giving d1 = 15 and d2 = 15, which is "ff".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    //字节数组转十六进制字符串
    private static String bytesToHex(byte[] bytes) {
        // Two characters per byte, so the 20-byte HMAC-SHA1 result becomes 40 hex characters.
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * The signed string lists the existing parameters first, then timestamp, then token; opaque is
     * added after signing and so is not part of it.
     */
    private Request signRequest(Request request) {
        //addParam
        HttpUrl signedUrl = request.url().newBuilder()
                .addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                .addQueryParameter("token", appKey)
                .build();
        //signature
        String signature = hmacSha1(signedUrl.query());

        //把 token去掉
        HttpUrl httpUrl = signedUrl.newBuilder().addQueryParameter("opaque", signature).removeAllQueryParameters("token").build();
        //create new request
        return request.newBuilder().url(httpUrl).build();
    }

    /**
     * Key and value bytes use the platform default charset; a missing algorithm or a rejected key
     * is logged and gives null.
     */
    public static String hmacSha1(String value) {
        //定义一个HmacSha1类型的密钥
        SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "HmacSHA1");
        try {
            //生成一个指定 Mac 算法 的 Mac 对象
            Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            //用给定密钥初始化 Mac 对象
            mac.init(key);
            return bytesToHex(mac.doFinal(value.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            Log.e("hmacsha1 error", e.getMessage());
        } catch (InvalidKeyException e) {
            Log.e("hmacsha1 error", e.getMessage());
        }
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = signRequest(chain.request());
        return chain.proceed(request);
    }

}
