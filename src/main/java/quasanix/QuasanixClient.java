package quasanix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.security.Security;

import quasanix.model.QuasanixKeyPair;
import quasanix.model.TvStore;
import crypto.CipherUtils;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class QuasanixClient {

    private static TvStore client;
    private static boolean initialized;
    private static volatile boolean authorityReady;
    private static volatile Runnable pendingTask;
    private static Runnable timeoutRunnable;
    private static boolean timeoutScheduled;

    private static Context context;

    public static void checkInit() {
        if (!isInitialized()) {
            throw new RuntimeException("QuasanixClient not init");
        }
    }

    public static TvStore getClient() {
        return client;
    }

    public static Context getContext() {
        checkInit();
        return context;
    }

    /**
     * The method is synchronized and returns early when already initialized, so repeat calls do
     * nothing.
     */
    public synchronized static void init(Context ctx) {
        if (initialized) {
            return;
        }
        // An Activity is swapped for its application context so this static field does not hold on
        // to the Activity.
        QuasanixClient.context = ctx instanceof Activity ? ctx.getApplicationContext() : ctx;
        // The executor must exist before initAuthority submits its task.
        TaskRunner.init();

        // This is set before initAuthority because the background load reads prefs through
        // checkInit. That check waits on this class lock, so the load cannot start until init
        // returns.
        initialized = true;

        initAuthority();

        // Position 1 makes this provider the first one consulted for every algorithm lookup.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Replaces any client loaded from prefs with a new 1024-bit RSA key pair and persists it.
     */
    public static TvStore createClient() {
        client = new TvStore();

        QuasanixKeyPair keyPair = CipherUtils.generateRsaKeyPair(1024);
        client.setKeyPair(keyPair);
        client.saveKeyPair();

        // the key pair holds the private key, so only its creation is logged
        QuasanixLog.warn("localKeyPair: <hidden>, created");

        return client;
    }

    /**
     * When no key pair is stored, client stays null. authorityReady is set either way, and a task
     * queued by then runs once and is cleared.
     */
    private static void initAuthority() {
        QuasanixLog.warn("init Authority Entity!");
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String localKeyPair = QuasanixUtils.getString4("local_keypair");
                String localTvIds = QuasanixUtils.getString4("local_tv_ids");
                // the stored key pair holds the private key, so only its presence is logged
                QuasanixLog.warn("localKeyPair: " + (TextUtils.isEmpty(localKeyPair) ? "" : "<hidden>") + ", localTvIds: " + localTvIds);
                if (!TextUtils.isEmpty(localKeyPair)) {
                    client = new TvStore();
                    client.setKeyPair(QuasanixKeyPair.fromJsonString(localKeyPair));
                    client.loadTvIds(localTvIds);
                }
                synchronized (QuasanixClient.class) {
                    authorityReady = true;
                    if (pendingTask != null) {
                        TaskRunner.execute(pendingTask);
                        pendingTask = null;
                    }
                }
            }
        });
    }

    public static boolean isAuthorityReady() {
        return authorityReady;
    }

    private synchronized static boolean isInitialized() {
        return initialized;
    }

    public static boolean hasNoPendingTask() {
        return pendingTask == null;
    }

    /**
     * Clearing the flag lets startTimeout schedule again.
     */
    public synchronized static void onTimeout() {
        timeoutScheduled = false;
        if (timeoutRunnable != null) {
            TaskRunner.cancel(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * Only one pending task is kept; a later call overwrites an earlier one.
     */
    public synchronized static void setPendingTask(Runnable pendingTask) {
        if (authorityReady && pendingTask != null) {
            TaskRunner.execute(pendingTask);
            return;
        }
        QuasanixClient.pendingTask = pendingTask;
    }

    /**
     * Returns false while a timeout is already scheduled. 120 * 1000 = 120000 ms, or two minutes,
     * on the main looper.
     */
    public synchronized static boolean startTimeout() {
        if (timeoutScheduled) {
            return false;
        }
        timeoutScheduled = true;
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                QuasanixClient.onTimeout();
            }
        };
        TaskRunner.postDelayed(timeoutRunnable, 120 * 1000);
        return true;
    }
}
