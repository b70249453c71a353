package app.watch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixvivex.feature.monitor.ActivityNullException;
import com.ixvivex.feature.monitor.TopActivityNullException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.evlerio.quasanix.common.Logger;

/**
 * Tracks activities through application lifecycle callbacks: a weak list of created activities,
 * the current top one, and the started class names. These report foreground (0) and background
 * (1). Callbacks arrive on the main thread, and the lists are not synchronized.
 */
public class AppRunningWatcher {
    public interface StatusListener {
        void onStatusChanged(int status);
    }
    private static AppRunningWatcher instance;
    private WeakReference<Activity> topActivityRef;
    /**
     * Holds an entry from create to destroy. The reference is weak, so a stale entry never keeps
     * an activity alive.
     */
    private List<WeakReference<Activity>> activityRefs = new LinkedList<>();
    /**
     * Class names of activities that are started but not yet stopped. Each started instance adds
     * one entry, so two live instances of one class count twice.
     */
    private List<String> activityNames = new ArrayList<>();
    private ArrayList<StatusListener> statusListeners;
    private Application application;
    private boolean changingConfig;

    private AppRunningWatcher(Application application) {
        this.application = application;
    }

    private void addActivityRef(Activity activity) {
        if (activity != null) {
            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            activityRefs.add(activityWeakReference);
        }
    }

    /**
     * Listeners are called in the order they were added. None are ever removed.
     */
    private void notifyStatusChanged(int status) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (int i = 0; i < statusListeners.size(); i++) {
                statusListeners.get(i).onStatusChanged(status);
            }
        }
    }

    /**
     * Null until init has been called.
     */
    public static synchronized AppRunningWatcher getInstance() {
        return instance;
    }

    /**
     * Only the first Application passed is kept, and later calls return that instance. Tracking
     * starts only after register.
     */
    public static synchronized AppRunningWatcher init(Application application) {
        if (instance == null) {
            instance = new AppRunningWatcher(application);
        }
        return instance;
    }

    /**
     * Entries whose activity was already collected are skipped here and stay in the list until
     * finishAll.
     */
    private void removeActivityRef(Activity activity) {
        if (activity != null) {
            Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityWeakReference = iterator.next();
                if ((activityWeakReference != null) && (activityWeakReference.get() != null)) {
                    if (activity == activityWeakReference.get()) {
                        activityWeakReference.clear();
                        iterator.remove();
                    }
                }

            }
        }
    }

    /**
     * Finishes every live activity that is not already finishing or destroyed, then empties the
     * list, so later destroy callbacks find nothing to remove.
     */
    public void finishAll() {
        Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            if ((activityWeakReference != null) && (activityWeakReference.get() != null)) {
                if (!activityWeakReference.get().isFinishing() && !activityWeakReference.get().isDestroyed()) {
                    activityWeakReference.get().finish();
                }

            }

        }
        activityRefs.clear();
    }

    /**
     * Matches the exact runtime class, not subclasses. Returns the first live match in creation
     * order and throws if there is none.
     */
    public Activity findActivity(Class clazz) throws ActivityNullException {
        Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            if ((activityWeakReference != null) && (activityWeakReference.get() != null)) {
                if (!activityWeakReference.get().isDestroyed() && !activityWeakReference.get().isFinishing()) {
                    if (activityWeakReference.get().getClass() == clazz) {
                        return activityWeakReference.get();
                    }
                }
            }
        }
        throw new ActivityNullException("Activity is null");
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application.getApplicationContext();
    }

    /**
     * Throws instead of returning null when there is no top activity, when it was collected, or
     * when it is finishing or destroyed.
     */
    public Activity getTopActivity() throws TopActivityNullException {
        if (topActivityRef == null) {
            throw new TopActivityNullException("Top activity is null");
        }
        Activity activity = topActivityRef.get();
        if (activity == null) {
            throw new TopActivityNullException("Top activity is null");
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            throw new TopActivityNullException("Top activity is destroyed");
        }
        return activity;
    }

    public void register() {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void addStatusListener(AppRunningWatcher.StatusListener statusListener) {
        if (statusListeners == null) {
            statusListeners = new ArrayList<>();

        }
        statusListeners.add(statusListener);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // PermissionActivity is left out of top tracking, but it still counts in the started
            // set, and its stop and destroy callbacks still run below.
            if (activity.getClass().getSimpleName().equals("PermissionActivity")) {
                return;
            }
            topActivityRef = new WeakReference<>(activity);
            addActivityRef(activity);
            Logger.log("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onCreate");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.log("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onStart");

            if (!activity.getClass().getSimpleName().equals("PermissionActivity")
                    && (topActivityRef == null || topActivityRef.get() != activity)) {
                topActivityRef = new WeakReference<>(activity);
            }
            // a restart after a configuration change is not counted again
            if (changingConfig) {
                // Consumes the flag set on stop. That stop kept the class name, so the count and
                // status stay unchanged.
                changingConfig = false;
                return;
            }
            // An empty set means the app was in the background, so 0 is reported before the name
            // is added.
            if (activityNames.size() == 0) {
                notifyStatusChanged(0);

            }
            activityNames.add(activity.getClass().getName());
            Logger.log("XgameAppRunningWatchDog", "onActivityStarted current activity activity count is: " + activityNames.size());


        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity.getClass().getSimpleName().equals("PermissionActivity")) {
                return;
            }
            Logger.log("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onResume");
            if (topActivityRef == null || topActivityRef.get() != activity) {
                topActivityRef = new WeakReference<>(activity);

            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.log("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onPause");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.log("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onStop");
            // A stop for recreation keeps the name in the set, so a rotation never reports
            // background.
            if (activity.isChangingConfigurations()) {
                changingConfig = true;
                return;
            }
            if (activityNames.contains(activity.getClass().getName())) {
                activityNames.remove(activity.getClass().getName());

            }
            Logger.log("XgameAppRunningWatchDog", "onActivityStopped current activity activity count is: " + activityNames.size());
            // The last started class has stopped, so 1 is reported.
            if (activityNames.size() == 0) {
                notifyStatusChanged(1);
            }
            // Cleared only if this activity is still the top one, since a newer activity may
            // already have taken its place.
            if ((topActivityRef != null) && (topActivityRef.get() == activity)) {
                topActivityRef.clear();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivityRef(activity);
            Logger.log("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onDestroy");
        }
    };
}
