package com.xiaomi.mitv.phone.assistant.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import server.HttpStandIn;
import tv.RelayStandIn;
import tv.TvStandIn;
import util.collections.UriUtils;

/**
 * The start command (not part of the normal test run: selected with -Dtest=StartApp). Starts the
 * HTTP, TV and relay stand-ins, puts the files of -Dstart.media=F1,F2 into the media store, launches SplashActivity
 * as the launcher does, optionally agrees to the consent (-Dstart.consent=true), opens a route (-Dstart.route=...) or
 * an intent action (-Dstart.action=... -Dstart.extras=k=v,...; $I/$L/$B prefixes type a value), taps the views whose
 * id names are given in order, as a finger does (-Dstart.taps=id1,id2; an entry @URI opens that route there, tv:allow or
 * tv:refuse answers the TV's prompt as its user, tv:code types the code the TV shows into the code
 * dialog, tv:off switches the TV off, wait:N waits N seconds, type:ID=TEXT
 * and ime:ID type as the keyboard does, text:WORDS taps the view with that text (switch:WORDS the switch of that
 * row), swipe:ID=DX,DY drags a finger,
 * rotate:land|port turns the phone, broadcast:ACTION and push:FILE come from the system and the push service, deny
 * refuses the next permission request), then prints the resumed screen's view tree and writes
 * target/start/screen.png. Permission requests are allowed as the user does, and each toast is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.TextToast.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Application app;
    private Activity current;
    /** The activities under the resumed one, which the back of a finishing one returns to. */
    private final Deque<Activity> back = new ArrayDeque<>();
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    private int toastsShown;
    /** The notifications the app has posted, as the phone's shade shows them, numbered from 1. */
    private final List<Notification> shade = new ArrayList<>();
    private boolean denyNext;
    private Sensor accelerometer;
    private int orientation;
    /** The services the app started, each created once as the system does, and the last start id. */
    private final java.util.Map<String, ServiceController<? extends Service>> started = new java.util.HashMap<>();
    /** The services hosted for binding (Robolectric lists their binds with the starts). */
    private final java.util.Set<String> bound = new java.util.HashSet<>();
    private int startId;

    @BeforeClass
    public static void startStandIns() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        try {
            TvStandIn.start();
            TvStandIn.announce();
        } catch (java.io.IOException e) {
            System.out.println("[start] TV stand-in not started: " + e);
        }
        RelayStandIn.start(); // and points tvassistant.relay.url at itself
        System.setProperty("tvassistant.wol.address", "127.0.0.1"); // wake packets reach the TV stand-in
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the phone's accelerometer, from which OrientationEventListener reads the phone's turn
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // the phone's microphone: silence, read at the pace at which it records 16-bit samples
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(1000L * size / Math.max(1, 2 * record.getSampleRate() * record.getChannelCount()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // the phone's media player plays the app's sounds (a second each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        scanMedia();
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
            WifiInfo connection = ShadowWifiInfo.newInstance();
            shadowOf(connection).setInetAddress(java.net.InetAddress.getLoopbackAddress());
            shadowOf(wifi).setConnectionInfo(connection);
            NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ConnectivityManager networks = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
            shadowOf(networks).setActiveNetworkInfo(wifiNetwork);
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
        // entries are split at commas, but not before a number (swipe:ID=DX,DY)
        for (String id : System.getProperty("start.taps", "").split(",(?![-0-9])")) {
            String entry = id.trim();
            if (entry.startsWith("wait:")) {
                // the user waits that many seconds
                System.out.println("[start] wait " + entry.substring(5) + " s");
                long end = System.currentTimeMillis() + 1000L * Integer.parseInt(entry.substring(5));
                while (System.currentTimeMillis() < end) {
                    settle();
                    Thread.sleep(200);
                }
            } else if ("tv:code".equals(entry) && RelayStandIn.verifyCode() != 0) {
                // the code that the TV shows over the relay, typed into the remote's code screen
                System.out.println("[start] the phone's user types the TV's code: " + RelayStandIn.verifyCode());
                keyboard("type:verificationCodeInput=" + RelayStandIn.verifyCode());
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
            } else if (entry.equals("tv:off")) {
                // the TV's user switches it off: standby, until a wake-on-LAN packet wakes it
                System.out.println("[start] the TV is switched off");
                TvStandIn.standby();
                settle();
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
            } else if (entry.startsWith("type:") || entry.startsWith("ime:")) {
                keyboard(entry);
            } else if (entry.startsWith("text:")) {
                tapText(entry.substring(5));
            } else if (entry.startsWith("switch:")) {
                tapSwitch(entry.substring(7));
            } else if (entry.startsWith("swipe:")) {
                String[] by = entry.substring(entry.indexOf('=') + 1).split(",");
                View view = find(entry.substring(6, entry.indexOf('=')));
                if (view != null) {
                    System.out.println("[start] swipe " + entry.substring(6));
                    touch(view, view.getWidth() / 2f, view.getHeight() / 2f, Float.parseFloat(by[0]),
                            Float.parseFloat(by[1]));
                }
            } else if (entry.startsWith("hold:")) {
                // a finger held on the view for that many seconds, for example the voice key
                View view = find(entry.substring(5, entry.indexOf('=')));
                if (view != null) {
                    System.out.println("[start] hold " + entry.substring(5) + " s");
                    hold(view, 1000L * Integer.parseInt(entry.substring(entry.indexOf('=') + 1)));
                }
            } else if (entry.startsWith("rotate:")) {
                rotate("land".equals(entry.substring(7)) ? 80 : 10);
            } else if (entry.startsWith("broadcast:")) {
                // as the system sends it, for example the screen turning on
                System.out.println("[start] broadcast " + entry.substring(10));
                app.sendBroadcast(new Intent(entry.substring(10)));
                settle();
            } else if (entry.startsWith("push:")) {
                push(new File(entry.substring(5)));
            } else if (entry.startsWith("notify:")) {
                // the phone's user taps that notification in the shade (numbered as printed)
                Notification tapped = shade.get(Integer.parseInt(entry.substring(7)) - 1);
                System.out.println("[start] tap notification \"" + tapped.extras.get(Notification.EXTRA_TITLE) + '"');
                tapped.contentIntent.send();
                settle();
            } else if (entry.equals("deny")) {
                System.out.println("[start] the next permission request is refused");
                denyNext = true;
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
                    bound.add(info.name);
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
        Activity covered = current != null && !current.isFinishing() ? current : null;
        if (covered != null) {
            // the system pauses the activity that the new one covers, and stops it once that one shows
            back.push(covered);
            controllers.get(covered).pause();
        }
        orient(intent.getComponent());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        resume(controller.get());
        if (covered != null) {
            controllers.get(covered).stop();
        }
        settle();
    }

    /** Makes the activity the resumed one, which the system's task list then has on top. */
    private void resume(Activity activity) {
        current = activity;
        if (orient(activity.getComponentName()) && activity.getWindow().getDecorView().isAttachedToWindow()) {
            // its window, last laid out on the screen turned the other way, takes the screen's size
            ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl()))
                    .callDispatchResized();
        }
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /**
     * Turns the screen as the manifest shows the activity: landscape for a landscape or
     * sensorLandscape one, else portrait (the phone is held upright); true when it turned.
     */
    private boolean orient(ComponentName name) {
        int declared;
        try {
            declared = app.getPackageManager().getActivityInfo(name, 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException notDeclared) {
            declared = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        boolean land = declared == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || declared == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || declared == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || declared == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        if (land != (app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            System.out.println("[start] screen turned to " + (land ? "landscape" : "portrait") + " for "
                    + name.getShortClassName());
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            return true;
        }
        return false;
    }

    /**
     * Runs the main looper and background work until the app starts no further activity; prints
     * each toast, answers permission requests and goes back from a finishing activity as the system
     * does.
     */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 20; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsShown < toasts.size(); toastsShown++) {
                Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
                System.out.println("[start] toast \"" + text + '"');
            }
            startServices();
            for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications()) {
                if (!shade.contains(posted)) {
                    shade.add(posted);
                    System.out.println("[start] notification " + shade.size() + " \"" + posted.extras.get(Notification.EXTRA_TITLE)
                            + "\" \"" + posted.extras.get(Notification.EXTRA_TEXT) + '"');
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                answer(next);
            } else if (next != null) {
                open(next);
                return;
            }
            while (current.isFinishing() && !back.isEmpty()) {
                Activity done = current;
                // the system destroys the finished activity and restarts the one under it (stopped while covered)
                controllers.remove(current).pause().stop().destroy();
                resume(back.pop());
                controllers.get(current).restart().resume();
                System.out.println("[start] back to " + current.getClass().getName());
                if (shadowOf(done).getResultIntent() != null) {
                    // the result it set goes to the activity that started it for one
                    System.out.println("[start] result " + shadowOf(done).getResultCode() + " "
                            + shadowOf(done).getResultIntent().getExtras());
                    try {
                        shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                    } catch (NullPointerException notAskedFor) {
                        // the activity under it started it with no request for a result
                    }
                }
            }
            Thread.sleep(50);
        }
    }

    /** Runs the services that the app starts, as the system does: created once, then each start's onStartCommand. */
    private void startServices() {
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(start, 0);
            if (info == null) {
                System.out.println("[start] no service for " + start);
                continue;
            }
            String name = info.serviceInfo.name;
            if (bound.contains(name)) {
                continue;
            }
            try {
                ServiceController<? extends Service> service = started.get(name);
                if (service == null) {
                    System.out.println("[start] service " + name + " started");
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                    started.put(name, service);
                }
                service.withIntent(start).startCommand(0, ++startId);
            } catch (Exception | LinkageError e) {
                System.out.println("[start] service " + name + " failed: " + e);
            }
        }
    }

    /** Answers a permission request as the user on the system's dialog: allowed, or refused after deny. */
    private void answer(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, denyNext ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
        for (String name : names) {
            System.out.println("[start] permission " + name + (denyNext ? " refused" : " allowed"));
        }
        if (denyNext) {
            shadowOf(app).denyPermissions(names);
        } else {
            shadowOf(app).grantPermissions(names);
        }
        denyNext = false;
        shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private void tap(String idName) throws Exception {
        View view = find(idName);
        if (view != null) {
            System.out.println("[start] tap " + idName);
            if (view.isClickable()) {
                touch(view, view.getWidth() / 2f, view.getHeight() / 2f, 0, 0);
            } else {
                // a view that takes no clicks: the finger's touch goes to what lies under it (its parent)
                touchWhereItLies(view);
            }
        }
    }

    /** Taps the shown view whose text is words (rows built in code have no id) where a finger on it lands. */
    private void tapText(String words) throws Exception {
        View view = await(window -> withText(window, words));
        if (view == null) {
            System.out.println("[start] no view with text " + words + " on " + current.getClass().getName());
            return;
        }
        System.out.println("[start] tap \"" + words + '"');
        touchWhereItLies(view);
    }

    /** A finger on the screen at the view's centre: what takes the touch there gets it. */
    private void touchWhereItLies(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0, 0);
    }

    /**
     * Taps the switch of the row whose title is words (a settings row built in code, whose switch
     * has no id and no text): the nearest view beside the title that is a switch, where a finger on it
     * lands.
     */
    private void tapSwitch(String words) throws Exception {
        View title = await(window -> withText(window, words));
        View toggle = null;
        for (View row = title; toggle == null && row != null && row.getParent() instanceof ViewGroup; ) {
            row = (View) row.getParent();
            toggle = switchIn(row);
        }
        if (toggle == null) {
            System.out.println("[start] no switch beside " + words + " on " + current.getClass().getName());
            return;
        }
        System.out.println("[start] switch \"" + words + '"');
        int[] at = new int[2];
        toggle.getLocationInWindow(at);
        List<View> over = new ArrayList<>();
        drawnOver(toggle.getRootView(), toggle, over, new boolean[1]);
        float x = at[0] + toggle.getWidth() / 2f;
        float y = at[1] + toggle.getHeight() / 2f;
        // the finger lands on a part of the switch that no view drawn over it covers (a floating button may)
        for (int step = 0; step < 25 && covered(over, x, y); step++) {
            x = at[0] + toggle.getWidth() * (step % 5 * 2 + 1) / 10f;
            y = at[1] + toggle.getHeight() * (step / 5 * 2 + 1) / 10f;
        }
        touch(toggle.getRootView(), x, y, 0, 0);
    }

    /** The shown views that take touches or draw alone and come after the target, drawn over it. */
    private static void drawnOver(View view, View target, List<View> over, boolean[] passed) {
        if (view == target) {
            passed[0] = true;
            return;
        }
        if (passed[0] && view.isShown() && (view.isClickable() || !(view instanceof ViewGroup))) {
            over.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            drawnOver(((ViewGroup) view).getChildAt(i), target, over, passed);
        }
    }

    private static boolean covered(List<View> over, float x, float y) {
        for (View view : over) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /** A shown switch within the view: a checkable one, or a focusable view that is neither text nor a group. */
    private static View switchIn(View view) {
        if (view.isShown() && (view instanceof android.widget.Checkable
                || view.isFocusable() && !(view instanceof TextView) && !(view instanceof ViewGroup))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = switchIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View view, String words) {
        if (view instanceof TextView && view.isShown() && words.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger put on the view at x, y: down, moved by dx, dy over about 100 ms (a tap when both are
     * 0), up; a click on views that take clicks.
     */
    private void touch(View view, float x, float y, float dx, float dy) throws Exception {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (dx != 0 || dy != 0) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        settle();
        for (int frame = 0; frame < 2 && (dx != 0 || dy != 0); frame++) {
            // the screen's frames, which the host draws none of: a scroll the swipe started ends there
            View root = view.getRootView();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            settle();
        }
    }

    /** A finger put on the view's centre, held for ms while the app runs, and lifted. */
    private void hold(View view, long ms) throws Exception {
        long down = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // the app's clock passes ms as the phone's does, in step with the recording's pace: frames
        // come as the clock passes (an animation draws no faster than the screen's rate)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        long start = System.currentTimeMillis();
        for (long passed; (passed = android.os.SystemClock.uptimeMillis() - down) < ms; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(100, ms - passed)));
            Thread.sleep(Math.max(0, start + android.os.SystemClock.uptimeMillis() - down - System.currentTimeMillis()));
        }
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        view.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, y, 0));
        settle();
    }

    /** As the keyboard does: type:ID=TEXT commits TEXT in place of the field's text, ime:ID presses its action key. */
    private void keyboard(String entry) throws Exception {
        String target = entry.substring(entry.indexOf(':') + 1);
        int eq = entry.startsWith("type:") ? target.indexOf('=') : -1;
        String idName = eq < 0 ? target : target.substring(0, eq);
        View view = find(idName);
        if (view == null) {
            return;
        }
        view.requestFocus();
        EditorInfo editor = new EditorInfo();
        InputConnection input = field(view).onCreateInputConnection(editor);
        if (input == null) {
            System.out.println("[start] " + idName + " takes no typing");
        } else if (eq >= 0) {
            System.out.println("[start] type " + idName + " \"" + target.substring(eq + 1) + '"');
            input.setSelection(0, ((TextView) field(view)).length());
            // a code input of boxes: the user deletes box by box, then taps it again (its first box)
            for (int keys = 0; view instanceof ViewGroup && holdsText((ViewGroup) view) && keys < 100; keys++) {
                field(view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                field(view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            view.requestFocus();
            for (char key : target.substring(eq + 1).toCharArray()) {
                // key by key, into the field that has the focus then (a code input moves it box by box)
                field(view).onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(key), 1);
            }
        } else {
            int action = editor.actionId != 0 ? editor.actionId : editor.imeOptions & EditorInfo.IME_MASK_ACTION;
            System.out.println("[start] ime " + idName + " action " + action);
            input.performEditorAction(action);
        }
        settle();
    }

    /** Whether a box of that input still holds text. */
    private static boolean holdsText(ViewGroup input) {
        for (int i = 0; i < input.getChildCount(); i++) {
            if (input.getChildAt(i).onCheckIsTextEditor() && ((TextView) input.getChildAt(i)).length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The field the keyboard types into: the one focused within the view, or the view itself. */
    private static View field(View view) {
        return view.hasFocus() ? view.findFocus() : view;
    }

    /**
     * Turns the phone to the angle (80 landscape, 10 portrait) in readings of its accelerometer
     * 10 degrees apart, as OrientationEventListener reads them: gravity at that angle from the
     * phone's long side.
     */
    private void rotate(int to) throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        System.out.println("[start] rotate to " + to + " degrees, read by " + shadowOf(sensors).getListeners().size()
                + " sensor listeners");
        while (orientation != to) {
            orientation += Math.max(-10, Math.min(10, to - orientation));
            double angle = Math.toRadians(orientation);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{(float) (-9.81 * Math.sin(angle)), (float) (9.81 * Math.cos(angle)), 0})
                    .build());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        settle();
    }

    /**
     * Hands the push message of the file (a JSON object: its content, as text or an object, and
     * topic) to the app through the push service; the system then runs the handler service that
     * the app's push receiver starts, once for each start.
     */
    private void push(File file) throws Exception {
        JSONObject message = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        System.out.println("[start] push " + message);
        MiPushClient.deliver(app, message.get("content").toString(), message.has("topic") ? message.getString("topic") : null);
        settle();
        ServiceController<MessageHandleService> handler = null;
        int starts = 0;
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (start.getComponent() != null
                    && MessageHandleService.class.getName().equals(start.getComponent().getClassName())) {
                handler = handler != null ? handler : Robolectric.buildService(MessageHandleService.class, start).create();
                handler.withIntent(start).startCommand(0, ++starts);
            }
        }
        Thread.sleep(500);
        settle();
    }

    /** The view with that id name on the screen (see windows), waiting while the app loads or discovers. */
    private View find(String idName) throws Exception {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = id == 0 ? null : await(window -> window.findViewById(id));
        if (view == null) {
            System.out.println("[start] no view with id " + idName + " on " + current.getClass().getName());
        }
        return view;
    }

    private View await(Function<View, View> lookup) throws Exception {
        for (int wait = 0; wait < 100; wait++) {
            for (View window : windows()) {
                View view = lookup.apply(window);
                if (view != null) {
                    return view;
                }
            }
            // what the app is still loading or discovering
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(100);
        }
        return null;
    }

    /** The windows on the screen, top first: a dialog and a popup of the resumed activity, then the activity. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        PopupWindow popup = shownPopup();
        Dialog dialog = shownDialog();
        if (popup != null) {
            windows.add(popup.getContentView().getRootView());
        }
        if (dialog != null) {
            // a dialog lies over the activity's popups, under its own
            java.lang.ref.WeakReference<View> parent = popup == null ? null : ReflectionHelpers.getField(popup, "mParentRootView");
            windows.add(parent != null && parent.get() == dialog.getWindow().getDecorView() ? windows.size() : 0,
                    dialog.getWindow().getDecorView());
        }
        windows.add(current.getWindow().getDecorView());
        return windows;
    }

    /** The latest dialog still showing over the resumed activity, or null. */
    private Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && owner(dialogs.get(i).getContext()) == current) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == current ? popup : null;
    }

    /** The activity a window's context belongs to (dialogs and popups often get a themed wrapper of it). */
    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void report() throws Exception {
        Dialog dialog = shownDialog();
        PopupWindow popup = shownPopup();
        System.out.println("[start] resumed activity: " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        print(current.getWindow().getDecorView(), "");
        if (dialog != null) {
            System.out.println("[start] dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "");
        }
        if (popup != null) {
            System.out.println("[start] popup: " + popup.getClass().getName());
            print(popup.getContentView().getRootView(), "");
        }
        View decor = current.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        List<View> windows = windows();
        for (int i = windows.size() - 2; i >= 0; i--) {
            place(canvas, windows.get(i), decor.getWidth(), decor.getHeight());
        }
        File png = new File(System.getProperty("start.png", "target/start/screen.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + png.getAbsolutePath());
    }

    /**
     * Draws a dialog's or popup's window where the phone puts it on a screen of that size: at its
     * window's gravity (centred when it has none) and offsets, in the size that its layout gave it
     * (WRAP, MATCH or pixels), over the screen dimmed as its window asks.
     */
    private static void place(Canvas canvas, View window, int width, int height) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb(Math.round(255 * params.dimAmount), 0, 0, 0));
        }
        Rect frame = new Rect();
        Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, width, height), params.x,
                params.y, frame);
        canvas.save();
        canvas.translate(frame.left, frame.top);
        window.draw(canvas);
        canvas.restore();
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
        if (view instanceof android.webkit.WebView) {
            line.append(" url ").append(((android.webkit.WebView) view).getUrl());
        }
        line.append(view.isShown() ? " shown" : " hidden");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Puts the files of -Dstart.media into the phone's media store, as the system's media scanner does. */
    private void scanMedia() {
        String files = System.getProperty("start.media", "");
        if (files.isEmpty()) {
            return;
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (String path : files.split(",")) {
            File file = new File(path).getAbsoluteFile();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            Uri table = type == null ? null : type.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : type.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : null;
            if (table == null || !file.isFile()) {
                System.out.println("[start] media " + file + ": no video or picture file");
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, type);
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            System.out.println("[start] media " + file + " as " + app.getContentResolver().insert(table, values));
        }
    }

    /**
     * Toast.makeText as the phone makes it for an app that targets SDK 29 or lower: the toast has
     * its text view (the system's transient_notification), which the app reads by getView().
     */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            if (context.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.R) {
                toast.setView(android.widget.ToastPresenter.getTextToastView(context, text));
            }
            return toast;
        }
    }

    /**
     * The phone's media provider (part of the host): the scanner's rows of videos and pictures
     * (content://media/external/video|images/media[/ID]) in SQLite, and each row's file.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"video", "images"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, "
                        + "title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            if (path.size() > 3) {
                selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
                args = DatabaseUtils.appendSelectionArgs(args, new String[]{path.get(3)});
            }
            return db.query(path.get(1), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new java.io.FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
