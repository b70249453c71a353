package com.xiaomi.mitv.phone.assistant.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.HttpStandIn;
import tv.TvStandIn;
import util.collections.UriUtils;

/**
 * The start command (not part of the normal test run: selected with -Dtest=StartApp). Starts the
 * HTTP and TV stand-ins, launches SplashActivity as the launcher does, optionally agrees to the
 * consent (-Dstart.consent=true), opens a route (-Dstart.route=...) or an intent action
 * (-Dstart.action=... -Dstart.extras=k=v,...; $I/$L/$B prefixes type a value), taps the views whose
 * id names are given in order, as a finger does (-Dstart.taps=id1,id2; an entry @URI opens that route there, tv:allow or
 * tv:refuse answers the TV's prompt as its user, tv:code types the code the TV shows into the code dialog, wait:N waits
 * N seconds), then prints the resumed screen's view tree
 * and writes target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Application app;
    private Activity current;

    @BeforeClass
    public static void startStandIns() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        try {
            TvStandIn.start();
            TvStandIn.announce();
        } catch (java.io.IOException e) {
            System.out.println("[start] TV stand-in not started: " + e);
        }
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(launch);
        if (Boolean.getBoolean("start.consent")) {
            // the phone's Wi-Fi is this machine's loopback, where the TV stand-in announces itself
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(true);
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.ipAddress = 0x0100007f;
            shadowOf(wifi).setDhcpInfo(dhcp);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                    ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            hostServices();
            tap("agreeCheckbox");
            tap("agreeButton");
        }
        String route = System.getProperty("start.route", "");
        String action = System.getProperty("start.action", "");
        if (!route.isEmpty()) {
            System.out.println("[start] route " + route);
            Router.route(current, route);
            settle();
        } else if (!action.isEmpty()) {
            Intent intent = new Intent(action);
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    Object value = UriUtils.parseTypedValue(pair.substring(eq + 1));
                    String key = pair.substring(0, eq);
                    if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, (Long) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else {
                        intent.putExtra(key, (String) value);
                    }
                }
            }
            System.out.println("[start] action " + intent);
            current.startActivity(intent);
            settle();
        }
        for (String id : System.getProperty("start.taps", "").split(",")) {
            String entry = id.trim();
            if (entry.startsWith("wait:")) {
                // the user waits that many seconds
                System.out.println("[start] wait " + entry.substring(5) + " s");
                long end = System.currentTimeMillis() + 1000L * Integer.parseInt(entry.substring(5));
                while (System.currentTimeMillis() < end) {
                    settle();
                    Thread.sleep(200);
                }
            } else if ("tv:code".equals(entry)) {
                // the phone's user reads the code on the TV screen and types it into the code dialog's boxes
                int first = app.getResources().getIdentifier("input_1", "id", app.getPackageName());
                Dialog dialog = null;
                for (int wait = 0; wait < 30 && (dialog == null || !dialog.isShowing() || dialog.findViewById(first) == null); wait++) {
                    settle();
                    dialog = ShadowDialog.getLatestDialog();
                }
                String code = tv.TvPairing.shownCode();
                for (int i = 0; code != null && dialog != null && dialog.findViewById(first) != null && i < code.length(); i++) {
                    int box = app.getResources().getIdentifier("input_" + (i + 1), "id", app.getPackageName());
                    ((TextView) dialog.findViewById(box)).setText(code.substring(i, i + 1));
                }
                System.out.println("[start] the phone's user types the TV's code: " + code);
            } else if (entry.startsWith("tv:")) {
                // the TV's user answers the prompt on the TV screen (tv:allow or tv:refuse)
                boolean answered = false;
                for (int wait = 0; wait < 30 && !answered; wait++) {
                    settle();
                    answered = tv.TvAppAuth.answer("tv:allow".equals(entry));
                }
                System.out.println("[start] the TV user answers " + entry.substring(3) + ": " + answered);
                for (int wait = 0; wait < 10; wait++) {
                    settle();
                }
            } else if (entry.startsWith("@")) {
                System.out.println("[start] route " + entry.substring(1));
                Router.route(current, entry.substring(1));
                settle();
            } else if (!entry.isEmpty()) {
                tap(entry);
            }
        }
        report();
    }

    /**
     * With consent, hosts the app's services as the system does when they are bound: each service
     * of the manifest is created and its binder answers binds by its component.
     */
    private void hostServices() throws Exception {
        java.util.List<ServiceInfo> services = new java.util.ArrayList<>(java.util.Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services));
        // the link service binds the discovery and RC services as it starts: it comes last
        services.sort((a, b) -> Boolean.compare(a.name.endsWith(".QuasanixService"), b.name.endsWith(".QuasanixService")));
        for (ServiceInfo info : services) {
            Intent bind = new Intent().setClassName(app, info.name);
            try {
                Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), bind)
                        .create().get();
                IBinder binder = service.onBind(bind);
                ComponentName name = new ComponentName(app, info.name);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                            new Intent().setComponent(name), name, binder);
                    for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(name)) {
                        for (int i = 0; i < filter.countActions(); i++) {
                            // the app binds its services by action, resolved to this component
                            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                                    new Intent(filter.getAction(i)).setComponent(name), name, binder);
                            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                                    new Intent(filter.getAction(i)), name, binder);
                            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                                    new Intent(filter.getAction(i)).setPackage(app.getPackageName()), name, binder);
                        }
                    }
                } else {
                    service.onDestroy();
                }
            } catch (Exception | LinkageError e) {
                System.out.println("[start] service " + info.name + " not hosted: " + e);
            }
        }
        settle();
    }

    /** Starts the activity an intent names (or the one its action resolves to), as the system would. */
    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("[start] no activity for " + intent);
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("[start] open " + intent.getComponent().getClassName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup().get();
        settle();
    }

    /** Runs the main looper and background work until the app starts no further activity. */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 20; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
                return;
            }
            Thread.sleep(50);
        }
    }

    private void tap(String idName) throws Exception {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = null;
        for (int wait = 0; id != 0 && view == null && wait < 100; wait++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                view = dialog.findViewById(id);
            }
            if (view == null) {
                view = current.findViewById(id);
            }
            if (view == null) {
                // what the app is still loading or discovering
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(100);
            }
        }
        if (id == 0 || view == null) {
            System.out.println("[start] no view with id " + idName + " on " + current.getClass().getName());
            return;
        }
        System.out.println("[start] tap " + idName);
        // a finger's tap: down, about 100 ms, up (a click on views that take clicks)
        long down = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private void report() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("[start] resumed activity: " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        print(current.getWindow().getDecorView(), "");
        if (dialogShown) {
            System.out.println("[start] dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "");
        }
        View decor = current.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        if (dialogShown) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate(0, Math.max(0, decor.getHeight() - dialogView.getHeight()));
            dialogView.draw(canvas);
        }
        File png = new File(System.getProperty("start.png", "target/start/screen.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + png.getAbsolutePath());
    }

    private void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(view.isShown() ? " shown" : " hidden");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
