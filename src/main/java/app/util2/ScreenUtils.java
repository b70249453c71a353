/*
 * Static helpers for dp conversion, screen size, system bar sizes and navigation bar detection.
 * Each method taking a Context falls back to the one stored by init when given null, and returns
 * -1 or false when neither exists, so init should run first. The no-argument overloads use only
 * the stored context. Bar sizes come from framework android resources looked up by name. The
 * navigation bar checks combine that config with a system property override and then, depending on
 * a device setting, either window geometry or a global setting.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * @description 屏幕分辨率、状态栏、导航栏相关
 */
public class ScreenUtils {
    /**
     * Context used by every null fallback below; null until init runs.
     */
    private static Context appContext;

    public static int dp2px(float dpValue) {
        return dp2px(appContext, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        if(context == null) {
            context = appContext;
        }

        if(context == null) {
            return -1;
        } else {
            try {
                // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives
                // 27.5 + 0.5 = 28.0, so 28 px.
                dpValue = dpValue * context.getResources().getDisplayMetrics().density + 0.5F;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return (int) dpValue;
        }
    }

    public static int getNavigationBarHeight() {
        return getNavigationBarHeight(appContext);
    }

    public static int getNavigationBarHeight(Context context) {
        if(context == null) {
            context = appContext;
        }

        if(context == null) {
            return -1;
        } else {
            Resources resources = context.getResources();
            // Looked up by name at runtime; the id is 0 when the framework lacks the resource,
            // giving a height of 0.
            int res = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return res > 0 ? resources.getDimensionPixelSize(res) : 0;
        }
    }

    public static int getScreenHeight() {
        return getScreenHeight(appContext);
    }

    public static int getScreenHeight(Context context) {
        if(context == null) {
            context = appContext;
        }

        if(context == null) {
            return -1;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(wm == null) {
                return context.getResources().getDisplayMetrics().heightPixels;
            } else {
                Point screenSizePoint = new Point();
                // getRealSize includes the system bars, so this is the full display height rather
                // than the app's area; the DisplayMetrics value is used only when no WindowManager
                // is returned.
                wm.getDefaultDisplay().getRealSize(screenSizePoint);
                return screenSizePoint.y;
            }
        }
    }

    public static int getScreenWidth() {
        return getScreenWidth(appContext);
    }

    public static int getScreenWidth(Context context) {
        if(context == null) {
            context = appContext;
        }

        if(context == null) {
            return -1;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(wm == null) {
                return context.getResources().getDisplayMetrics().widthPixels;
            } else {
                Point screenSizePoint = new Point();
                wm.getDefaultDisplay().getRealSize(screenSizePoint);
                // Same measurement as getScreenHeight, taking x instead of y.
                return screenSizePoint.x;
            }
        }
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(appContext);
    }

    public static int getStatusBarHeight(Context context) {
        if(context == null) {
            context = appContext;
        }

        if(context == null) {
            return -1;
        } else {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * An Activity is swapped for its application context, so the static field never keeps the
     * Activity itself.
     */
    public static void init(Context context) {
        if(context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }

    }

    public static boolean hasNavigationBar(Context context) {
        if(context == null) {
            context = appContext;
        }

        if(context == null) {
            return false;
        } else {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean ret = false;
            // The result stays false when the config resource is absent.
            if(resourceId > 0) {
                ret = res.getBoolean(resourceId);
            }

            // 系统属性 qemu.hw.mainkeys 可覆盖资源配置
            try {
                // SystemProperties is reached by reflection, and any failure keeps the resource
                // value. A value of 1 forces no bar, 0 forces a bar, and anything else leaves the
                // resource answer.
                Class le = Class.forName("android.os.SystemProperties");
                Method m = le.getMethod("get", new Class[]{String.class});
                String navBarOverride = (String) m.invoke(le, new Object[]{"qemu.hw.mainkeys"});
                if("1".equals(navBarOverride)) {
                    ret = false;
                } else if("0".equals(navBarOverride)) {
                    ret = true;
                }
            } catch (Exception ignored) {
            }

            return ret;
        }
    }

    public static boolean isNavigationBarShown(Activity activity) {
        if(hasNavigationBar(activity)) {
            // When DeviceInfo.usesFsgNavSetting() is true, the answer is the inverse of
            // isForceFsgNavBar. Otherwise hasNavigationBarByScreen measures the window.
            return !DeviceInfo.usesFsgNavSetting()?hasNavigationBarByScreen(activity):!isForceFsgNavBar(activity);
        } else {
            return false;
        }
    }

    public static boolean hasNavigationBarByScreen(Activity activity) {
        WindowManager windowManager = activity.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point realPoint = new Point();
        display.getRealSize(realPoint);
        View decorView = activity.getWindow().getDecorView();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape, a bar shows as
        // content narrower than the real width; before layout the content width is 0, which also
        // reads as a bar. In portrait, a visible frame whose bottom stops short counts: real
        // height 2340 with frame bottom 2214 means a bar.
        boolean isHorizontal = activity.getResources().getConfiguration().orientation == 2;
        if(isHorizontal) {
            View contentView = decorView.findViewById(android.R.id.content);
            if(realPoint.x != contentView.getWidth()) {
                return true;
            }
        } else {
            Rect realSize = new Rect();
            decorView.getWindowVisibleDisplayFrame(realSize);
            if(realSize.bottom != realPoint.y) {
                return true;
            }
        }

        return false;
    }

    public static boolean isForceFsgNavBar(Context context) {
        if(context == null) {
            context = appContext;
        }

        if(context == null) {
            return false;
        } else {
            // Reads the force_fsg_nav_bar global setting with default 0; any nonzero value counts
            // as forced.
            int i = Settings.Global.getInt(context.getContentResolver(),"force_fsg_nav_bar", 0);
            return i != 0;
        }
    }
}
