/*
 * Keeps an in-memory cache of installed apps, keyed by package name, and tells registered
 * listeners about each add, update or delete. Apps enter the cache one at a time through addApp,
 * updateApp and removeApp, which notify with localUpdate true. They also enter in bulk through
 * postUpdate, whose CacheUpdateTask on the handler thread builds a fresh map with buildAppMap,
 * diffs it with diffAgainstCache and swaps it in, notifying with false. Static helpers turn
 * package infos into overviews and index remote lists by package. updateAppStates and
 * compareAppWithLocal mark remote apps with a priority and level by comparing version codes
 * against the cache.
 */
package com.xiaomi.mitv.socialtv.common.net.app;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppLocalManager {

    static final String TAG = "AppLocalManager";

    /**
     * Bound to the looper of the thread that constructs the manager, which must have one;
     * postUpdate runs cache refreshes on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Package names of system apps that are still kept. It is static and rebuilt by every
     * constructor call, so the static helpers that read it need a manager to have been created
     * first.
     */
    private static List<String> whitelist = null;
    /**
     * Cache keyed by package name, which is stored in the overview's title field. It is
     * concurrent, so iteration here does not throw while the handler thread clears and refills it.
     */
    ConcurrentHashMap<String, AppOverview> apps = new ConcurrentHashMap<String, AppOverview>();
    /**
     * Set by CacheUpdateTask on each posted refresh and cleared by clearApps.
     */
    String userId;

    /**
     * Plain unsynchronized list; addListener keeps duplicates out, and listeners are notified in
     * the order they were added.
     */
    private List<AppChangeListener> listeners = new ArrayList<AppChangeListener>();

    public AppLocalManager() {
        initWhitelist();
    }

    /**
     * Wraps one overview in a single-element change list and reports it as a local update; a null
     * overview is only logged.
     */
    private void notifyAppChanged(AppOverview overview, ChangeType type) {
        if (overview != null) {
            List<AppChange> changes = new ArrayList<AppChange>();
            changes.add(new AppChange(this, overview, type));
            notifyListeners(changes, true);
            Log.d(TAG, "updateChangeApps  app :(" + overview.getPackageName() + "," + type.name()
                    + ")");
        } else {
            Log.d(TAG, "updateChangeApps failed for app is null");
        }
    }

    /**
     * Calls each non-null listener synchronously on the calling thread, and every listener gets
     * the same changes list.
     */
    void notifyListeners(List<AppChange> changes, boolean local) {
        Log.d(TAG, "notifyLocalAppChanged :" + listeners.size());
        for (AppChangeListener listener : listeners) {
            if (listener != null) {
                listener.onAppsChanged(changes, local);
            }
        }
    }

    /**
     * Returns true for a null info, an empty package name, a non-system package or a whitelisted
     * system package; only non-whitelisted system packages get false.
     */
    private static boolean shouldExclude(UDTPackageInfo info) {
        boolean exclude = false;
        if (info == null) {
            return true;
        }
        if (TextUtils.isEmpty(info.getPackageName())) {
            exclude = true;
        } else if (!info.isSystem()) {
            exclude = true;
        } else if (whitelist.contains(info.getPackageName())) {
            exclude = true;
        }
        return exclude;
    }

    /**
     * Indexes overviews by title, which holds the package name. It returns null, not an empty map,
     * for null or empty input, skips null or untitled entries, and lets a later duplicate title
     * replace the earlier one.
     */
    public static Map<String, AppOverview> toAppMap(List<AppOverview> appOverviews) {
        Map<String, AppOverview> appMap = null;
        if (appOverviews == null || appOverviews.size() == 0) {
            Log.d(TAG, "converAppsToMap param is null,(appOverviews== null):" + (appOverviews == null));
        } else {
            appMap = new HashMap<String, AppOverview>();
            for (AppOverview app : appOverviews) {
                if (app != null && app.getTitle() != null) {
                    appMap.put(app.getTitle(), app);
                }

            }
        }
        return appMap;
    }

    /**
     * Walks cached package names only, so remote apps with no cached entry are not visited and
     * keep their priority and level. For a match, the play count is copied from the cache and the
     * version codes in status decide: remote 7 over cached 5 gives priority 3 and level 11, while
     * equal or lower gives priority 2 and level 12.
     */
    private void updateChangeTypes(Map<String, AppOverview> remoteMap) {
        if (remoteMap != null) {
            Iterator<String> it = apps.keySet().iterator();
            while (it.hasNext()) {
                String packageName = it.next();
                if (packageName != null) {
                    AppOverview newApp = remoteMap.get(packageName);
                    AppOverview cacheApp = apps.get(packageName);
                    if (newApp != null && cacheApp != null) {
                        newApp.setPlayCount(cacheApp.getPlayCount());
                        if (newApp.getStatus() > cacheApp.getStatus()) {
                            newApp.setPriority(3);
                            newApp.setLevel(11);
                        } else if (newApp.getStatus() <= cacheApp.getStatus()) {
                            newApp.setPriority(2);
                            newApp.setLevel(12);
                        }
                    } else if (cacheApp == null && newApp != null) {
                        newApp.setPriority(0);
                        newApp.setLevel(9);
                    }
                }
            }
        }
    }

    /**
     * Produces the changes that turn the cache into remoteMap. A shared package whose status
     * differs in either direction gives UPDATE with the remote overview, a cached package absent
     * from remoteMap gives DELETE with the cached overview, and a non-empty remote key not in the
     * cache gives ADD. Example: cache {a:1, b:2} and remote {a:2, c:1} give UPDATE a, DELETE b,
     * ADD c. A null remoteMap gives an empty list.
     */
    List<AppChange> diffAgainstCache(Map<String, AppOverview> remoteMap) {
        List<AppChange> result = new ArrayList<AppChange>();
        if (remoteMap != null) {
            // Snapshot of the keys, so the loop reads a fixed list even if the cache changes
            // meanwhile.
            List<String> packageNames = new ArrayList<String>(apps.keySet());
            for (int i = 0; i < packageNames.size(); i++) {
                String packageName = packageNames.get(i);
                if (remoteMap.containsKey(packageName)) {
                    // check version info
                    AppOverview rapp = remoteMap.get(packageName);
                    AppOverview lapp = apps.get(packageName);
                    if (rapp.getStatus() != lapp.getStatus()) {
                        // add to update list
                        result.add(new AppChange(this, rapp, ChangeType.UPDATE));
                    }
                } else {
                    result.add(new AppChange(this, apps.get(packageName), ChangeType.DELETE));
                }
            }
            Set<String> packageSet = remoteMap.keySet();
            for (String packageName : packageSet) {
                if (!TextUtils.isEmpty(packageName) && !apps.containsKey(packageName)) {
                    result.add(new AppChange(this, remoteMap.get(packageName), ChangeType.ADD));
                }
            }
        }
        return result;
    }

    /**
     * Works like toAppMap but keeps every overview that shares a title, in input order. Each
     * addition builds a new list, so lists already stored are never mutated. Null or empty input
     * returns null.
     */
    public static Map<String, List<AppOverview>> groupAppsByPackage(List<AppOverview> appOverviews) {
        Map<String, List<AppOverview>> appMap = null;
        if (appOverviews == null || appOverviews.size() == 0) {
            Log.d(TAG, "converAppsToMap param is null,(appOverviews== null):" + (appOverviews == null));
        } else {
            appMap = new HashMap<String, List<AppOverview>>();
            for (AppOverview app : appOverviews) {
                if (app != null && app.getTitle() != null) {
                    List<AppOverview> aps = new ArrayList<AppOverview>();
                    List<AppOverview> exist = appMap.get(app.getTitle());
                    if (exist != null) {
                        aps.addAll(exist);
                    }
                    aps.add(app);
                    appMap.put(app.getTitle(), aps);
                }

            }
        }
        return appMap;
    }

    /**
     * Converts package infos into overviews, keeping an info only when shouldExclude returns true
     * for it. Returns null for null input and an empty list when no info qualifies.
     */
    public static List<AppOverview> fromPackageInfos(
            List<UDTPackageInfo> infos) {
        List<AppOverview> appOverviews = null;
        if (infos != null) {
            appOverviews = new ArrayList<AppOverview>();
            for (UDTPackageInfo info : infos) {
                // parse appInfo,add detail infos
                if (info != null && shouldExclude(info)) {
                    AppOverview overview = new AppOverview();
                    // Fields are reused: downloadUrl carries the version name, title the package
                    // name, status the version code and packageName the display label.
                    overview.setDownloadUrl(info.getVersionName());
                    overview.setTitle(info.getPackageName());
                    overview.setStatus(info.getVersionCode());

                    // The system UI package gets a fixed Chinese display label instead of its own
                    // label.
                    if(info.getPackageName().equals("com.xiaomi.mitv.systemui")) {
                        overview.setPackageName("通知中心");
                    } else {
                        overview.setPackageName(info.getLabel());
                    }
                    overview.setLevel(12);
                    overview.setPinned(info.isSystem());
                    appOverviews.add(overview);
                }
            }
        } else {
            Log.d(TAG, "no data");
        }
        return appOverviews;
    }

    private void logLocalApps() {
        Iterator<String> it = apps.keySet().iterator();
        while (it.hasNext()) {
            Log.d(TAG, "local app packageName:" + it.next());
        }
    }

    /**
     * Builds the fresh cache map for CacheUpdateTask, keeping non-system packages and whitelisted
     * system packages and skipping null infos and empty names. A repeated package name is logged,
     * and the later info replaces the earlier one. Null input returns null, which diffAgainstCache
     * treats as no changes.
     */
    final Map<String, AppOverview> buildAppMap(
            List<UDTPackageInfo> infos) {
        Map<String, AppOverview> map = null;
        if (infos != null) {
            map = new HashMap<String, AppOverview>();
            for (UDTPackageInfo info : infos) {
                // parse appInfo,add detail infos
                if (info == null || TextUtils.isEmpty(info.getPackageName())) {
                    continue;
                }

                if (info.isSystem() && !whitelist.contains(info.getPackageName())) {
                    continue;
                }
                if (map.containsKey(info.getPackageName())) {
                    Log.d(TAG, "has exist package:" + info.getPackageName());
                }
                // Same field mapping as fromPackageInfos, except that pinned is not set.
                AppOverview overview = new AppOverview();
                overview.setDownloadUrl(info.getVersionName());
                overview.setTitle(info.getPackageName());
                overview.setStatus(info.getVersionCode());
                if(info.getPackageName().equals("com.xiaomi.mitv.systemui")) {
                    overview.setPackageName("通知中心");
                } else {
                    overview.setPackageName(info.getLabel());
                }
                overview.setLevel(12);

                map.put(info.getPackageName(), overview);

            }
        } else {
            Log.d(TAG, "no data");
        }
        return map;
    }

    /**
     * Replaces the static list wholesale instead of appending to it, so repeated construction does
     * not grow it.
     */
    private static void initWhitelist() {
        List<String> list = new ArrayList<String>();
        list.add("com.evlerio.cloudalbum");
        list.add("com.xiaomi.mitv.settings");
        list.add("com.xiaomi.mitv.handbook.zh.cn");
        list.add("com.xiaomi.mimusic");
        list.add("com.xiaomi.tv.gallery");
        list.add("com.xiaomi.mitv.wfd");
        list.add("com.xiaomi.mitv.systemui");
        list.add("com.xiaomi.mitv.mediaexplorer");
        list.add("com.cmcm.cleanmaster.tv");
        whitelist = list;
    }

    /**
     * Marks the remote apps' states against the locally cached apps.
     */
    public List<AppOverview> updateAppStates(List<AppOverview> remoteApps) {
        // Runs only when both the cache and remoteApps are non-empty. The overviews are marked in
        // place and the same list is returned, left unmarked when the guard fails.
        if (apps.size() > 0 && remoteApps != null && remoteApps.size() > 0) {
            Map<String, AppOverview> remoteMap = toAppMap(remoteApps);
            updateChangeTypes(remoteMap);
        }
        return remoteApps;
    }

    /**
     * Removes the app by title and notifies DELETE with the passed overview, not the cached one. A
     * null, empty or unknown title logs the whole cache instead.
     */
    public void removeApp(AppOverview overview) {
        if (overview == null || TextUtils.isEmpty(overview.getTitle())
                || !apps.containsKey(overview.getTitle())) {
            Log.d(TAG, "local app delete invalid" + overview);
            logLocalApps();
        } else {
            apps.remove(overview.getTitle());
            notifyAppChanged(overview, ChangeType.DELETE);
            Log.d(TAG, "local app delete valid" + overview);
        }
    }

    /**
     * contains compares with equals, so an equal listener is registered only once; a null listener
     * can be added and is skipped when notifying.
     */
    public void addListener(AppChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void postUpdate(String userId, List<UDTPackageInfo> list) {
        // The list is passed by reference, so changes made to it before the task runs are seen by
        // the task.
        handler.post(new CacheUpdateTask(this, list, userId));
    }

    /**
     * Applies the same marking as updateChangeTypes to every overview in each group. The parameter
     * shadows the cache field, which is why the cache is reached through this.apps.
     */
    public void compareAppWithLocal(Map<String, List<AppOverview>> apps) {
        System.out.println("wxf compareAppWithLocal");
        if (apps != null) {
            Iterator<String> it = this.apps.keySet().iterator();
            while (it.hasNext()) {
                String packageName = it.next();
                if (packageName != null) {
                    List<AppOverview> newApps = apps.get(packageName);
                    if (newApps != null) {

                        AppOverview cacheApp = this.apps.get(packageName);
                        for (AppOverview newApp : newApps) {
                            if (newApp != null && cacheApp != null) {
                                newApp.setPlayCount(cacheApp.getPlayCount());
                                if (newApp.getStatus() > cacheApp.getStatus()) {
                                    newApp.setPriority(3);
                                    newApp.setLevel(11);
                                } else if (newApp.getStatus() <= cacheApp.getStatus()) {
                                    newApp.setPriority(2);
                                    newApp.setLevel(12);
                                }
                            } else if (cacheApp == null && newApp != null) {
                                newApp.setPriority(0);
                                newApp.setLevel(9);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Always forgets the user id. With notify set and a non-empty cache, every cached app is
     * reported as one DELETE batch marked local.
     */
    public void clearApps(boolean notify) {
        this.userId = null;
        if (notify && hasApps()) {
            // The copy is taken before clear, since clear would leave nothing to report.
            List<AppOverview> temp = new ArrayList<AppOverview>(apps.values());
            apps.clear();
            List<AppChange> changes = new ArrayList<AppChange>();
            for (AppOverview app : temp) {
                if (app != null) {
                    changes.add(new AppChange(this, app, ChangeType.DELETE));
                }
            }
            notifyListeners(changes, true);
        } else {
            apps.clear();
        }
    }

    public boolean hasApps() {
        return !apps.isEmpty();
    }

    public String getUserId() {
        return userId;
    }

    public void addApp(AppOverview overview) {
        if (overview == null || TextUtils.isEmpty(overview.getTitle())) {
            Log.d(TAG, "local app add invalid" + overview);
        } else {
            // put replaces any cached app with the same title, and ADD is still reported in that
            // case.
            apps.put(overview.getTitle(), overview);
            notifyAppChanged(overview, ChangeType.ADD);
            Log.d(TAG, "local app add valid" + overview);
        }
    }

    public void removeListener(AppChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void clearAll() {
        clearApps(false);
    }

    public void updateApp(AppOverview overview) {
        if (overview == null || TextUtils.isEmpty(overview.getTitle())) {
            Log.d(TAG, "local app update invalid" + overview);
        } else {
            // Only the status (version code) is copied into the cached object, while listeners
            // receive the passed overview. Unknown titles are logged and not added.
            AppOverview local = apps.get(overview.getTitle());
            if (local != null) {
                local.setStatus(overview.getStatus());
                notifyAppChanged(overview, ChangeType.UPDATE);
                Log.d(TAG, "local app update valid" + overview);
            } else {
                Log.d(TAG, "local app update invalid" + overview);
            }
        }
    }

    public boolean containsApp(AppOverview overview) {
        if (overview != null && !TextUtils.isEmpty(overview.getTitle())
                && apps.containsKey(overview.getTitle())) {
            return true;
        }
        return false;
    }

}
