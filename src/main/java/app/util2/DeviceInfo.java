package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import net.NetworkUtils;
import rom.RomDetector;

/**
 * Facts about this phone: maker and ROM, the system settings screens it offers, its ids and
 * address, and its navigation bar.
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    public interface OnNavBarChangeListener {
        void onShown();

        void onHidden();
    }

    /** Told whether the window's usable height shrank (a navigation bar shown) or grew. */
    public interface LayoutListener {
        void onShrink();

        void onExpand();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isMiui() {
        return RomDetector.isRom("MIUI");
    }

    public static boolean isEmui() {
        return RomDetector.isRom("EMUI");
    }

    public static boolean isVivo() {
        return RomDetector.isRom("VIVO");
    }

    public static boolean isOppo() {
        return RomDetector.isRom("OPPO");
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || isMiui();
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || isEmui();
    }

    /** MIUI's full-screen gesture setting decides whether its navigation bar shows. */
    public static boolean usesFsgNavSetting() {
        return isMiui();
    }

    /** The input method manager keeps finished activities alive on Huawei's ROM. */
    public static boolean isLeakFixRequired() {
        return isHuawei();
    }

    /** Status bar appearance flags (light status bar) need Android 6.0. */
    public static boolean isStatusBarStyleDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** Dark navigation bar icons need Android 8.0, so a light bar is avoided before it. */
    public static boolean prefersDarkNavigationBar() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /** The display has a cutout, as the system's display configuration declares it. */
    public static boolean hasNotch() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        return id != 0 && !TextUtils.isEmpty(res.getString(id));
    }

    // The screen-casting settings entry each maker offers.
    public static boolean supportsProjectionSettings() {
        return isXiaomi();
    }

    public static boolean hasProjectionSettings() {
        return supportsProjectionSettings();
    }

    public static boolean supportsConnectedDeviceSettings() {
        return isHuawei();
    }

    public static boolean supportsWifiDisplaySettings() {
        return isVivo();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The name the user gave the phone, else its model. */
    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public static String getLocalIp(Context context) {
        return NetworkUtils.getActiveNetworkIp(context);
    }

    public static String getWifiIp(Context context) {
        return NetworkUtils.getWifiIp(context);
    }

    /** Reports now, and on each later layout change, whether the navigation bar shows. */
    public static void checkNavigationBar(final Activity activity, final OnNavBarChangeListener listener) {
        registerLayoutListener(activity, new LayoutListener() {
            @Override
            public void onShrink() {
                listener.onShown();
            }

            @Override
            public void onExpand() {
                listener.onHidden();
            }
        });
    }

    /**
     * Reports at once whether the navigation bar shows (shrink) or not (expand), then again each
     * time that changes with the window's layout.
     */
    public static void registerLayoutListener(final Activity activity, final LayoutListener listener) {
        final boolean[] shown = {ScreenUtils.isNavigationBarShown(activity)};
        if (shown[0]) {
            listener.onShrink();
        } else {
            listener.onExpand();
        }
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean now = ScreenUtils.isNavigationBarShown(activity);
                if (now != shown[0]) {
                    shown[0] = now;
                    if (now) {
                        listener.onShrink();
                    } else {
                        listener.onExpand();
                    }
                }
            }
        });
    }
}
