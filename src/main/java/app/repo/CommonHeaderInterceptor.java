/*
 * Stamps every outgoing OkHttp request with app, locale, device, login and connected-TV headers,
 * then passes the copy down the chain. Package, version, locale and the two OAID-digest ids are
 * read once in the constructor. The token, channel, network type, clock, TV operator, OAID and
 * VAID are read again for each request. addDeviceHeaders keeps the last seen TV and its derived id
 * between requests.
 */
package app.repo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.ChannelCache;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import java.io.IOException;
import java.util.Locale;

import app.io.DeviceIdHelper;
import app.connect.DeviceConnectManager;
import app.util2.DeviceInfo;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import oaid.OaidHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加通用的header参数
 */
public class CommonHeaderInterceptor implements Interceptor {
    private String packageName;
    //应用版本
    private int versionCode;
    private String versionName;
    private String country;
    private String language;
    private Context context;
    private String deviceId;

    private String abTestId = "";

    /**
     * Build values are fixed for the life of the process, so they are read once per class load and
     * shared by all instances.
     */
    private static final String systemRelease = getSystemRelease();
    private static final String sdkVersion = getSdkVersion();
    private String deviceId2;
    //机型
    private String model;

    /**
     * Cache of the last seen TV and the id derived from its MAC; it is touched only inside the
     * synchronized addDeviceHeaders, so both parts change together.
     */
    private String tvDeviceId;
    private ParcelDeviceData deviceData;


    public CommonHeaderInterceptor(Context context) {
        try {
            this.context = context;

            // On NameNotFoundException only the trace is printed; versionCode stays 0 and
            // versionName and packageName stay null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
            this.packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Locale locale = Locale.getDefault();
        country = locale.getCountry();
        language = locale.getLanguage();

        if (TextUtils.isEmpty(country)) {
            country = "";
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        deviceId = StringUtils.toNonBlankString(OaidHelper.getOaidDigest());
        deviceId2 = StringUtils.toNonBlankString(OaidHelper.getOaidDigest());

        model = DeviceInfo.getModel();


    }

    private Request addHeaders(Request request) {
        // Read per request, so logging in or out affects the very next call.
        String apiToken = UserManager.getInstance().getToken();
        // header() replaces any earlier value of the same name, so these values override headers
        // already set by the caller.
        Request.Builder builder = request.newBuilder()
                .header("package", packageName)
                .header("APP-VERSION-CODE", "" + versionCode)
                .header("APP-VERSION", "" + versionName)
                .header("UI-VERSION", String.valueOf(1))
                .header("X-Locale-Country", country)
                .header("X-Locale-Lang", language)
                .header("DEVICE-ID", deviceId)
                .header("DEVICE-ID2", deviceId2)
                .header("AB-TEST-ID", abTestId)

                .header("language", language)
                .header("country", country)
                .header("CHANNEL", ChannelCache.getChannel())
                .header("NETWORK", NetworkUtils.getNetworkType(context))
                .header("OS", "android")
                .header("OS-VERSION", sdkVersion)
                .header("SYSTEM", systemRelease)
                .header("platform", "Android")
                .header("model", DeviceInfo.getModel())
                .header("client_time", "" + System.currentTimeMillis());
        // Both token headers are added only for a non-empty token; anonymous requests carry
        // neither.
        if (!TextUtils.isEmpty(apiToken)) {
            builder.header("apiToken", apiToken);
            builder.header("token", apiToken);

        }

        addDeviceHeaders(builder);

        builder.header("TV-OPERATOR-NAME", getOperatorName());
        builder.header("OAID", OaidHelper.getOaid());
        builder.header("VAID", OaidHelper.getVaid());
        return builder.build();
    }

    /**
     * Synchronized because OkHttp may call it from several threads at once. A device with the
     * cached MAC reuses the cached id; any other device replaces the cache and gets an empty
     * TV-DEVICE-ID this time. Example: the first request after a TV connects sends "", and the
     * next one sends DeviceIdHelper.fromMac of that TV's MAC.
     */
    private synchronized void addDeviceHeaders(Request.Builder builder) {
        ParcelDeviceData currentDevice = AssistantDelegate.getOrCreate(context).getCurrentDevice();
        String deviceId;
        if (ParcelDeviceData.isSameMac(currentDevice, deviceData)) {
            deviceId = tvDeviceId;
        } else {
            deviceId = "";
            deviceData = currentDevice;
            if (deviceData != null) {
                tvDeviceId = DeviceIdHelper.fromMac(deviceData.mac);
            } else {
                tvDeviceId = null;
            }
        }
        builder.header("TV-DEVICE-ID", deviceId == null ? "" : deviceId);
        // The platform id comes from the newly cached device even on the request whose id header
        // is empty; with no device both headers are empty.
        builder.header("TV-PTF", deviceData != null ? "" + deviceData.platformId : "");
    }

    private static String getSystemRelease() {
        return Build.VERSION.RELEASE;
    }

    private static String getSdkVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    /**
     * Asks DeviceConnectManager at call time, so the value follows the current TV connection.
     */
    public static String getOperatorName() {
        return DeviceConnectManager.getInstance().getTvType().getText();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = addHeaders(chain.request());
        return chain.proceed(request);
    }

}
