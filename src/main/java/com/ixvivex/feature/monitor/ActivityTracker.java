/*
 * Keeps one process-wide tracker that follows three things once register hooks it into the
 * Application's activity lifecycle callbacks: a weak reference to the current top activity, weak
 * references to created activities, and one class-name entry per started activity. Callers get the
 * tracker with getOrCreate and then call register, because nothing is recorded before that.
 * ActivityCountListener callbacks fire when the started-entry list goes from empty to non-empty
 * and back. The reference list backs finishAll and getActivity, and the top reference backs
 * getTopActivity. A stop caused by a configuration change sets a flag that leaves the next start
 * uncounted.
 */
package com.ixvivex.feature.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanmera.xlog.XLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker {
    /**
     * Set by the first getOrCreate call; getInstance returns null until then.
     */
    private static ActivityTracker instance;
    /**
     * Weak, so the tracker does not keep an activity alive; it is cleared when its activity stops,
     * after which getTopActivity throws.
     */
    private WeakReference<Activity> topActivityRef;
    private Application application;
    private ArrayList<ActivityCountListener> countListeners;

    private ActivityTracker(Application application) {
        this.application = application;
    }

    /**
     * The application argument is used only on the first call; later calls return the existing
     * tracker and ignore it.
     */
    public synchronized static ActivityTracker getOrCreate(Application application){
        if (instance == null){
            instance = new ActivityTracker(application);
        }
        return instance;
    }

    public synchronized static ActivityTracker getInstance(){
        return instance;
    }

    /**
     * The same listener can be added more than once and is then notified once per addition;
     * nothing here removes listeners.
     */
    public void addCountListener(ActivityCountListener listener){
        if (countListeners == null){
            countListeners = new ArrayList<>();
        }

        countListeners.add(listener);
    }

    public interface ActivityCountListener{
        void onCountChanged(int count);
    }

    /**
     * Activities started before this runs have no entry in the started list.
     */
    public void register() {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * onActivityStarted passes 0 just before adding the first entry to an empty list, and
     * onActivityStopped passes 1 when the list becomes empty, so the argument marks the transition
     * rather than the number of entries.
     */
    private void notifyCountListeners(int count){
        if (countListeners != null && countListeners.size() > 0){
            for (int index = 0; index < countListeners.size(); index++) {
                countListeners.get(index).onCountChanged(count);
            }
        }
    }

    /**
     * Set when an activity stops for a configuration change: that activity's entry stays, and the
     * next start of any activity returns before adding one, so the recreated instance is not
     * counted twice.
     */
    private boolean skipNextStart;

    public Context getContext(){
        return application.getApplicationContext();
    }

    public Application getApplication(){
        return this.application;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // PermissionActivity never becomes the top activity and is not tracked, but its start
            // still counts in the started list; its resume is ignored.
            if (activity.getClass().getSimpleName().equals("PermissionActivity")){
                return;
            }
            // Tracks created activities
            topActivityRef = new WeakReference<>(activity);
            // Only created activities reach the reference list, so PermissionActivity is never
            // returned by getActivity or finished by finishAll.
            ActivityTracker.this.trackActivity(activity);
            XLog.logDebug("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onCreate");
        }


        @Override
        public void onActivityStarted(Activity activity) {
            XLog.logDebug("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onStart");
            // The top reference is updated before the skipNextStart check, so it moves even on a
            // start that is not counted.
            if (!activity.getClass().getSimpleName().equals("PermissionActivity")
                    && (topActivityRef == null || topActivityRef.get() == null || topActivityRef.get() != activity)){
                topActivityRef = new WeakReference<>(activity);
            }

            if (skipNextStart){
                skipNextStart = false;
                return;
            }

            // For example, when the first activity starts with an empty list, listeners get 0 and
            // the size then becomes 1.
            if (activityNames.size() == 0) {
                notifyCountListeners(0);
            }

            // One entry is added per started instance, so stopping one of two started instances of
            // a class removes only one entry.
            activityNames.add(activity.getClass().getName());
            XLog.logDebug("XgameAppRunningWatchDog", "onActivityStarted current activity activity count is: " + activityNames.size());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity.getClass().getSimpleName().equals("PermissionActivity")){
                return;
            }
            XLog.logDebug("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onResume");
            // A cleared reference returns null, which also differs from activity, so it is
            // replaced here too.
            if (topActivityRef == null || topActivityRef.get() != activity){
                topActivityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            XLog.logDebug("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onPause");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            XLog.logDebug("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onStop");
            // The entry stays in the list, so the list does not reach zero and listeners hear of
            // no transition.
            if (activity.isChangingConfigurations()){
                skipNextStart = true;
                return;
            }

            // Entries hold fully qualified names, while the PermissionActivity checks compare the
            // simple name.
            if (activityNames.contains(activity.getClass().getName())){
                activityNames.remove(activity.getClass().getName());
            }
            XLog.logDebug("XgameAppRunningWatchDog", "onActivityStopped current activity activity count is: " + activityNames.size());
            // This fires on every stop that leaves the list empty, including a stop whose class
            // had no entry, so listeners can receive 1 more than once in a row.
            if (activityNames.size() == 0){
                notifyCountListeners(1);
            }
            // Another activity's start normally comes before this stop, so the reference is
            // cleared only while it still points at this activity, and a newer top activity is
            // kept.
            if (topActivityRef != null && topActivityRef.get() == activity){
                topActivityRef.clear();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the weak reference added at create; if finishAll has already emptied the
            // list, nothing matches.
            ActivityTracker.this.untrackActivity(activity);
            XLog.logDebug("XgameAppRunningWatchDog", activity.getClass().getSimpleName() + ".onDestroy");
        }
    };

    /**
     * Throws instead of returning null in four cases: there is no reference, the activity was
     * collected or cleared on stop, or it is finishing or destroyed.
     */
    public Activity getTopActivity() throws TopActivityNullException{
        if (topActivityRef == null){
            throw new TopActivityNullException("Top activity is null");
        }else {
            Activity activity = topActivityRef.get();
            if (activity == null){
                throw new TopActivityNullException("Top activity is null");
            }else {
                if (activity.isFinishing() || activity.isDestroyed()){
                    throw new TopActivityNullException("Top activity is destroyed");
                }
                return activity;
            }
        }
    }

    /**
     * Weak references to created activities in creation order, PermissionActivity excluded;
     * entries leave on destroy or through finishAll.
     */
    private List<WeakReference<Activity>> activityRefs = new LinkedList<>();

    /**
     * One fully qualified class name per counted start; the same class appears several times when
     * several of its instances are started.
     */
    private List<String> activityNames = new ArrayList<>();

    private void trackActivity(Activity activity) {
        if (activity != null) {
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            activityRefs.add(activityRef);
        }
    }

    private void untrackActivity(Activity activity) {
        if (activity != null) {
            Iterator<WeakReference<Activity>> itr = activityRefs.iterator();
            // Entries whose activity was already collected are passed over and stay in the list,
            // since they can no longer match.
            while (itr.hasNext()) {
                WeakReference<Activity> ref = itr.next();
                if (ref != null && ref.get() != null) {
                    if (activity == ref.get()) {
                        ref.clear();
                        itr.remove();
                    }
                }
            }
        }
    }

    /**
     * Calls finish on each tracked activity that is alive and not finishing, then empties the list
     * at once, so the later onActivityDestroyed calls find nothing to remove; activities created
     * afterwards are tracked again.
     */
    public void finishAll(){
        Iterator<WeakReference<Activity>> itr = activityRefs.iterator();
        while (itr.hasNext()) {
            WeakReference<Activity> ref = itr.next();
            if (ref != null && ref.get() != null && !ref.get().isFinishing() && !ref.get().isDestroyed()) {
                ref.get().finish();
            }
        }
        activityRefs.clear();
    }

    /**
     * Returns the first live, non-finishing activity in creation order whose runtime class equals
     * clazz exactly; subclasses do not match, and ActivityNullException is thrown when none does.
     */
    public Activity getActivity(Class clazz) throws ActivityNullException{
        Iterator<WeakReference<Activity>> itr = activityRefs.iterator();
        while (itr.hasNext()) {
            WeakReference<Activity> ref = itr.next();
            if (ref != null && ref.get() != null && !ref.get().isDestroyed() && !ref.get().isFinishing()){
                if (ref.get().getClass() == clazz){
                    return ref.get();
                }
            }
        }

        throw new ActivityNullException("Activity is null");
    }
}
