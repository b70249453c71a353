/*
 * Keeps a map of installed apps by package name and announces changes as a local broadcast with
 * action com.xiaomi.assistant.LOCAL_APP_CHANGED, whose apps extra is a list of LocalChangeApp
 * entries. A full load asks the request manager for installed packages and diffs the reply against
 * the current map, giving ADD and DELETE entries. Single additions, updates and removals come
 * through addOrUpdateApp and removeApp. A failed load reports every known app as deleted, while
 * clear empties the map without any broadcast.
 */
package com.xiaomi.assistant.app.manager;

import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;

import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import app.info.AppBasicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.OperationCallback;
import social.SocialRequestManager;

/**
 * 负责本地应用列表。
 */
class AppLocalManager {
    /**
     * Replaced as a whole after a successful parse instead of being edited in place.
     */
    private HashMap<String, AppBasicInfo> localApps = new HashMap<>();
    private LocalBroadcastManager broadcaster;

    public AppLocalManager() {
        broadcaster = LocalBroadcastManager.getInstance(AssistantDelegate.getInstance().getContext());
    }

    /**
     * 通知应用变更事件
     *
     * @param changes 变更的应用
     */
    private void dispatchChanges(ArrayList<AppOperationManager.LocalChangeApp> changes) {
        // A null or empty change list sends nothing.
        if (changes != null && changes.size() > 0) {
            Intent intent = new Intent("com.xiaomi.assistant.LOCAL_APP_CHANGED");
            intent.putParcelableArrayListExtra("apps", changes);
            broadcaster.sendBroadcast(intent);
        }
    }

    /**
     * Example: with a and b stored and a reply listing b and c, c is reported as ADD, a as DELETE,
     * and b not at all, even if its version changed. A null reply or a parse error leaves the map
     * unchanged and sends no broadcast.
     */
    private void parseAppList(String data) {
        if (data == null)
            return;
        ArrayList<AppOperationManager.LocalChangeApp> clearedApps = new ArrayList<>();
        // The previous map is copied. Entries still left in the copy after the loop are the deleted
        // packages.
        HashMap<String, AppBasicInfo> cachedApps = new HashMap<>(localApps);
        HashMap<String, AppBasicInfo> parsedApps = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null)
                    continue;
                // Array items that are not objects, or that lack a package name, are skipped.
                String packageName = jsonObject.optString("package");
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                String version = jsonObject.optString("verName");
                String label = jsonObject.optString("label");
                String size = jsonObject.optString("totalSize");
                int versionCode = jsonObject.optInt("verCode");
                String iconPath=jsonObject.optString("icon");
                int flags = jsonObject.optInt("flag");
                // Bit 0 of flag becomes the flagged value: flag 5 gives true and flag 4 gives
                // false.
                boolean flagged = (flags & 1) == 1;
                // 通知中心映射
                if("com.xiaomi.mitv.systemui".equals(packageName))
                    label="通知中心";
                SimpleAppInfo simpleAppInfo = new SimpleAppInfo(version, label, packageName, null, size, versionCode, flagged);
                parsedApps.put(packageName, simpleAppInfo);
                if (cachedApps.containsKey(packageName)) {
                    // 旧应用，之后不需要派发删除事件。
                    cachedApps.remove(packageName);
                } else {
                    // 新应用，加入到已安装应用列表，之后需要派发添加事件。
                    clearedApps.add(new LocalChangeAppInfo(simpleAppInfo, AppOperationManager.LocalChangeApp.ChangeType.ADD));
                }

            }
            // 派发剩余的已经不在列表中的应用
            Iterator<Map.Entry<String, AppBasicInfo>> iterator = cachedApps.entrySet().iterator();
            Map.Entry<String, AppBasicInfo> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                clearedApps.add(new LocalChangeAppInfo(entry.getValue(), AppOperationManager.LocalChangeApp.ChangeType.DELETE));
                iterator.remove();
            }
            // Assigned only after the whole reply has been parsed, so an exception partway through
            // keeps the previous list.
            localApps = parsedApps;
            dispatchChanges(clearedApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike clear, reports every stored app as DELETE before emptying the map. Entries with a
     * null key or value are dropped without an event.
     */
    private void removeAll() {
        ArrayList<AppOperationManager.LocalChangeApp> clearedApps = new ArrayList<>();
        Iterator<Map.Entry<String, AppBasicInfo>> iterator = localApps.entrySet().iterator();
        Map.Entry<String, AppBasicInfo> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.getKey() != null && entry.getValue() != null)
                clearedApps.add(new LocalChangeAppInfo(entry.getValue(), AppOperationManager.LocalChangeApp.ChangeType.DELETE));
            iterator.remove();
        }
        dispatchChanges(clearedApps);
    }

    /**
     * Example: with verCode 10 stored, an incoming 10 or lower is ignored with no broadcast, and
     * an incoming 11 replaces the entry and broadcasts UPDATE. An unknown package is added and
     * broadcast as ADD. The object passed in is the one stored.
     */
    public void addOrUpdateApp(AppBasicInfo app) {
        if (app == null || app.getAppPkgName() == null)
            return;
        ArrayList<AppOperationManager.LocalChangeApp> changedApps = new ArrayList<>();
        if (localApps.containsKey(app.getAppPkgName())) {
            // 如果接收到的版本比较低, 则放弃更新
            if (localApps.get(app.getAppPkgName()).getAppVerCode() >= app.getAppVerCode())
                return;
            changedApps.add(new LocalChangeAppInfo(app, AppOperationManager.LocalChangeApp.ChangeType.UPDATE));
        } else {
            changedApps.add(new LocalChangeAppInfo(app, AppOperationManager.LocalChangeApp.ChangeType.ADD));
        }
        localApps.put(app.getAppPkgName(), app);
        // 通知变更应用
        dispatchChanges(changedApps);
    }

    /**
     * Empties the map without broadcasting, so listeners are not told about the removal.
     */
    public void clear() {
        localApps.clear();
    }

    /**
     * Returns a new list, so callers can change it without touching the map; its order follows the
     * HashMap and is not defined.
     */
    public List<AppBasicInfo> getApps() {
        return new ArrayList<>(localApps.values());
    }

    public boolean hasApp(String pkgName) {
        if (pkgName == null)
            return false;
        return localApps.containsKey(pkgName);
    }

    /**
     * False for a package that is not stored; only a stored copy older than versionCode counts.
     * For example, stored 10 against 12 gives true, and against 10 gives false.
     */
    public boolean isOutdated(String pkgName, long versionCode) {
        if (pkgName == null)
            return false;
        AppBasicInfo basicInfo = localApps.get(pkgName);
        return basicInfo != null && basicInfo.getAppVerCode() < versionCode;
    }

    /**
     * Broadcasts DELETE only if the package was actually stored.
     */
    public void removeApp(String pkgName) {
        if(pkgName==null)
            return;
        AppBasicInfo basicInfo = localApps.remove(pkgName);
        if(basicInfo!=null) {
            ArrayList<AppOperationManager.LocalChangeApp> changedApps = new ArrayList<>();
            changedApps.add(new LocalChangeAppInfo(basicInfo, AppOperationManager.LocalChangeApp.ChangeType.DELETE));
            dispatchChanges(changedApps);
        }
    }

    public void refresh() {
        loadInstalledApps(null);
    }

    /**
     * Does nothing, not even calling back, until SocialRequestManager.versionFetched is set. On
     * failure the callback runs before every stored app is reported deleted. On success the list
     * is parsed before the callback runs, so the callback sees the new map.
     */
    public void loadInstalledApps(final OperationCallback callback) {
        if(!SocialRequestManager.versionFetched)
            return;
        SocialRequestManager requestManager = AssistantDelegate.getInstance().getTopicManager();
        requestManager.getRequest().getInstalledPackages(788047).execute(requestManager.buildTargetInfo(), new OperationCallback() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback != null)
                    callback.onFailed(errorCode, msg);
                removeAll();
            }

            @Override
            public void onSuccess(String data, byte[] binaryData) {
                parseAppList(data);
                if (callback != null)
                    callback.onSuccess(data, binaryData);
            }
        });
    }

    /**
     * Change record carried by the broadcast; it is Parcelable because the list travels in an
     * Intent extra.
     */
    private static class LocalChangeAppInfo extends SimpleAppInfo implements AppOperationManager.LocalChangeApp {
        public static final Creator<LocalChangeAppInfo> CREATOR = new Creator<LocalChangeAppInfo>() {
            @Override
            public LocalChangeAppInfo createFromParcel(Parcel in) {
                return new LocalChangeAppInfo(in);
            }

            @Override
            public LocalChangeAppInfo[] newArray(int size) {
                return new LocalChangeAppInfo[size];
            }
        };
        ChangeType changeType;

        /**
         * Copies the fields of any AppBasicInfo. A null info gives null fields and verCode 0, and
         * flagged is left false.
         */
        private LocalChangeAppInfo(AppBasicInfo info, ChangeType changeType) {
            this.changeType = changeType;
            this.icon=info!=null?info.getAppIcon():null;
            this.name = info != null ? info.getAppName() : null;
            this.pkgName = info != null ? info.getAppPkgName() : null;
            this.size = info != null ? info.getAppSize() : null;
            this.version =info != null ? info.getAppVersion() : null;
            this.verCode =info != null ? info.getAppVerCode() : 0;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so both sides must change
         * together.
         */
        private LocalChangeAppInfo(Parcel in) {
            icon = in.readString();
            name = in.readString();
            pkgName = in.readString();
            size = in.readString();
            version =in.readString();
            verCode =in.readLong();
            changeType = ChangeType.valueOf(in.readString());
        }

        @Override
        public ChangeType getChangeType() {
            return changeType;
        }

        @Override
        public String toString() {
            return "LocalChangeApp{" +
                    "changeType=" + changeType +
                    ", appName=" + name +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon);
            dest.writeString(name);
            dest.writeString(pkgName);
            dest.writeString(size);
            dest.writeString(version);
            dest.writeLong(verCode);
            // Written by name so that valueOf can restore it. flagged is not written, so it reads
            // back as false.
            dest.writeString(changeType.name());
        }
    }

    /**
     * Plain value object behind both the parsed list entries and the change records.
     */
    static class SimpleAppInfo implements AppItem {
        String version;
        String name;
        String pkgName;
        String icon;
        String size;
        long verCode;
        boolean flagged;

        /**
         * A null overview gives an entry with null fields and verCode 0. size is the overview's
         * size turned into a string, and flagged stays false.
         */
        SimpleAppInfo(AppInfo.AppOverview overview) {
            this.icon = overview != null ? overview.getIconUrl() : null;
            this.name = overview != null ? overview.getAppName() : null;
            this.pkgName = overview != null ? overview.getPackageName() : null;
            this.size = overview != null ? String.valueOf(overview.getSize()) : null;
            this.version = overview != null ? overview.getVersionName() : null;
            this.verCode = overview != null ? overview.getVersionCode() : 0;
        }

        @Override
        public boolean isFlagged() {
            return flagged;
        }

        @Override
        public String getAppIcon() {
            return icon;
        }

        @Override
        public String getAppName() {
            return name;
        }

        @Override
        public String getAppPkgName() {
            return pkgName;
        }

        @Override
        public String getAppSize() {
            return size;
        }

        @Override
        public long getAppVerCode() {
            return verCode;
        }

        @Override
        public String getAppVersion() {
            return version;
        }

        @Override
        public String toString() {
            return "SimpleAppInfo{" +
                    "appVersion='" + version + '\'' +
                    ", appName='" + name + '\'' +
                    ", appPkgName='" + pkgName + '\'' +
                    ", appIcon='" + icon + '\'' +
                    ", appSize='" + size + '\'' +
                    ", appVerCode=" + verCode +
                    '}';
        }

        /**
         * Used by LocalChangeAppInfo, whose constructors set the fields themselves.
         */
        SimpleAppInfo(){}

        public SimpleAppInfo(String version, String name, String pkgName, String icon, String size, long verCode, boolean flagged) {
            this.version = version;
            this.name = name;
            this.pkgName = pkgName;
            this.icon = icon;
            this.size = size;
            this.verCode = verCode;
            this.flagged = flagged;
        }
    }
}
