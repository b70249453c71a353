/*
 * Queues app installs and runs at most three at a time through the request manager. enqueueInstall
 * puts a package into the pending map and posts a check message. The main-thread handler then
 * moves the oldest pending entry into the installing map and sends the install request. Each reply
 * goes through handleInstallStatus, which turns status codes into progress, success or failure.
 * Success and failure clear the package from both maps, notify its holder listener and every
 * registered listener, then post another check so the next pending entry can start.
 */
package com.xiaomi.assistant.app.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.util.ThirdPartyAppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import callback.OperationCallback;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;
import com.xiaomi.mitv.social.json.JsonBuilder;
import social.SocialRequestManager;

/**
 * 负责安装流程及安装逻辑
 */
class AppInstallManager {
    /**
     * Runs on the main looper, so dequeuing happens on the main thread. Each check message starts
     * at most one install; further starts need further messages, which come from enqueueInstall
     * and from each finished install.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == WHAT_CHECK_INSTALLING) {
                // 检查当前安装任务
                if (installing.size() >= THRESHOLD) {
                    // THRESHOLD installs are already running; the entry stays pending until a
                    // finished install posts the next check.
                    return;
                }
                // LinkedHashMap iterates in insertion order, so the package queued earliest is
                // taken first.
                Iterator<Map.Entry<String,InstallInfo>> iterator=pending.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<String,InstallInfo> entry=iterator.next();
                    // 出队
                    String pkgName = entry.getKey();
                    InstallInfo info = entry.getValue();
                    // Removed before validation, so a bad entry is not picked up again by later
                    // checks.
                    iterator.remove();
                    if(TextUtils.isEmpty(pkgName))
                        return;
                    // A malformed entry is reported as failure code 10000, which also posts the
                    // next check.
                    if (info == null || info.type == null || info.param == null) {
                        onInstallFailed(pkgName, 10000, "invalid for "+ pkgName);
                        return;
                    }
                    switch (info.type) {
                        case APPID: {
                            // 发送installApp指令
                            Pair<String, Integer> param = (Pair<String, Integer>) info.param;
                            // The installing entry is added before the request goes out, so
                            // isPendingOrInstalling stays true between dequeue and the first
                            // reply.
                            installing.put(pkgName, new ProgressInfo(0, 0));
                            String appId = param.first;
                            installApp2(appId, pkgName, param.second);
                        }
                        break;
                    }
                }
            }
        }
    };
    /**
     * Global listeners are held weakly; cleared references stay in the list and are skipped on
     * dispatch.
     */
    private List<WeakReference<InstallListener>> listeners = new ArrayList<>();
    /**
     * Packages whose request has been sent, with their latest progress; THRESHOLD limits the size
     * of this map.
     */
    private LinkedHashMap<String, ProgressInfo> installing = new LinkedHashMap<>();
    /**
     * Packages waiting to start, in enqueue order, each with the appId and source to install with.
     */
    private LinkedHashMap<String, InstallInfo> pending = new LinkedHashMap<>();
    /**
     * Per-package slot for one optional listener, created on enqueue and dropped on success or
     * failure.
     */
    private LinkedHashMap<String, ListenerHolder> holders = new LinkedHashMap<>();

    /**
     * Posts instead of calling the check directly, so the check runs only after the current method
     * returns.
     */
    private void scheduleCheck() {
        Message message = Message.obtain();
        message.what = WHAT_CHECK_INSTALLING;
        this.handler.sendMessage(message);
    }

    /**
     * Requests by package name when the topic count is at least 72 and source is 2, otherwise by
     * appId. Both paths send replies to handleInstallStatus and errors to onInstallFailed, and
     * both pass 3600 as the timeout argument.
     */
    private void installApp2(String appId, String pkgName, int source) {
        SocialRequestManager requestManager = AssistantDelegate.getInstance().getTopicManager();
        UdtClient info = requestManager.buildTargetInfo();
        if(AssistantDelegate.getInstance().getTopicCount() >= 72 && source == 2){
            requestManager.getRequest().installAppByPkgName(pkgName,true).executeWithTimeout(info, new OperationCallback() {
                @Override
                public void onFailed(int code, String msg) {
                    onInstallFailed(pkgName, code, msg);
                }

                @Override
                public void onSuccess(String data, byte[] binaryData) {
                    handleInstallStatus(pkgName, data);
                }
            },3600);
            return;
        }
        requestManager.getRequest().installApp(appId, true,0.1,source).executeWithTimeout(info, new OperationCallback() {
            @Override
            public void onFailed(int code, String msg) {
                onInstallFailed(pkgName, code, msg);
            }

            @Override
            public void onSuccess(String data, byte[] binaryData) {
                handleInstallStatus(pkgName, data);
            }
        },3600);
    }

    /**
     * The holder is read before it is removed. The next check is only posted, so it runs after
     * every listener below has been told. The package's statistics are dropped last.
     */
    private void onInstallFailed(String pkgName, int code, String msg) {
        ThirdPartyAppUtils.INSTANCE.refreshList();

        pending.remove(pkgName);
        installing.remove(pkgName);

        ListenerHolder  holder = holders.get(pkgName);
        if (holder != null && holder.listener != null && holder.listener.get() != null) {
            holder.listener.get().onInstallFailed(pkgName, code, msg);
        }
        holders.remove(pkgName);
        scheduleCheck();
        for (WeakReference<InstallListener> listenerRef : listeners) {
            InstallListener listener = listenerRef.get();
            if (listener != null)
                listener.onInstallFailed(pkgName, code, msg);
        }

        AppOperationManager.getInstance().removeStatistics(pkgName);
    }

    /**
     * Progress does not move the queue. It goes to both kinds of listener and is stored only while
     * the package is still in installing, so progress that arrives after completion is not kept.
     */
    private void onInstallProgress(String pkgName, int status, int progress, int total) {
        ListenerHolder  holder = holders.get(pkgName);
        if (holder != null && holder.listener != null && holder.listener.get() != null) {
            holder.listener.get().onInstallProgress(pkgName, status, progress, total);
        }
        ProgressInfo progressInfo = installing.get(pkgName);
        if (progressInfo != null) {
            progressInfo.total = total;
            progressInfo.progress = progress;
        }
        for (WeakReference<InstallListener> listenerRef : listeners) {
            InstallListener listener = listenerRef.get();
            if (listener != null)
                listener.onInstallProgress(pkgName, status, progress, total);
        }
    }

    /**
     * Mirrors onInstallFailed step for step, with the success callbacks.
     */
    private void onInstallSuccess(String pkgName) {
        ThirdPartyAppUtils.INSTANCE.refreshList();
        pending.remove(pkgName);
        installing.remove(pkgName);
        ListenerHolder holder = holders.get(pkgName);
        if (holder != null && holder.listener != null && holder.listener.get() != null) {
            holder.listener.get().onInstallSuccess(pkgName);
        }
        holders.remove(pkgName);
        scheduleCheck();
        for (WeakReference<InstallListener> listenerRef : listeners) {
            InstallListener listener = listenerRef.get();
            if (listener != null)
                listener.onInstallSuccess(pkgName);
        }

        AppOperationManager.getInstance().removeStatistics(pkgName);
    }

    /**
     * Status 3 carries progress and total. Status 7 is a failure unless its code is 17, which is
     * treated as success. Status 8 is success. Any other status, including 0 when the field is
     * missing, is ignored and leaves the package installing.
     */
    private void handleInstallStatus(String pkgName, String data) {
        JSONObject jsonObject = new JsonBuilder(data).build();
        int status = jsonObject.optInt("status");
        switch (status) {
            case 3:
                int progress = jsonObject.optInt("progress");
                int total = jsonObject.optInt("total");
                onInstallProgress(pkgName, status, progress, total);
                break;
            case 7:
                int errorCode = jsonObject.optInt("code");
                if (errorCode == 17) {
                    //17: 当前应用已安装
                    onInstallSuccess(pkgName);
                } else {
                    // The raw reply text is passed on as the message.
                    onInstallFailed(pkgName, errorCode, data);
                }
                break;
            case 8:
                onInstallSuccess(pkgName);
                break;
        }
    }

    /**
     * Duplicates are not checked; adding the same listener twice makes it receive each event
     * twice.
     */
    public void addInstallListener(InstallListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Walks backwards so that removing an element does not skip the next one. Passing null removes
     * entries whose referents have been collected.
     */
    public void removeInstallListener(InstallListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).get() == listener)
                listeners.remove(i);
        }
    }

    /**
     * Takes effect only while the package has a holder, that is, from enqueueInstall until success
     * or failure. It replaces any earlier listener for that package.
     */
    public void setInstallListener(String pkgName, InstallListener listener) {
        ListenerHolder holder = holders.get(pkgName);
        if (holder == null)
            return;
        holder.listener = new WeakReference<>(listener);
    }

    /**
     * Removing queued check messages keeps the handler from starting anything after the maps are
     * emptied.
     */
    public void clearAll() {
        handler.removeMessages(WHAT_CHECK_INSTALLING);
        listeners.clear();
        pending.clear();
        installing.clear();
        holders.clear();
    }

    public boolean isPendingOrInstalling(String pkgName) {
        if (pkgName == null)
            return false;
        return pending.containsKey(pkgName) || installing.containsKey(pkgName);
    }

    /**
     * Returns false only for an empty package name or appId. A package that is already pending
     * returns true with no change. Otherwise the entry is queued with a fresh holder, which
     * discards any listener set earlier for that package.
     */
    public boolean enqueueInstall(String pkgName, String appId, int source) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(appId))
            return false;
        // 是否已入队
        if (pending.containsKey(pkgName))
            return true;
        // 入队
        pending.put(pkgName, new InstallInfo(new Pair<>(appId, source), TYPE.APPID));
        holders.put(pkgName, new ListenerHolder());

        // Every enqueue posts one check, so a burst of N enqueues can start up to N installs,
        // subject to THRESHOLD.
        scheduleCheck();
        return true;
    }

    public boolean isIdle() {
        return pending.size() == 0 && installing.size() == 0;
    }

    /**
     * The pair is ordered (total, progress): after status 3 with progress 40 and total 100 it
     * returns (100, 40). A null name gives (0, 0), while a package that is only pending, or
     * unknown, gives null.
     */
    public Pair<Integer, Integer> getInstallProgress(String pkgName) {
        if (pkgName == null)
            return new Pair<>(0, 0);
        ProgressInfo info = installing.get(pkgName);
        if (info != null) {
            return new Pair<>(info.total, info.progress);
        } else {
            return null;
        }
    }

    private static final int WHAT_CHECK_INSTALLING = 1;

    /**
     * Largest number of packages allowed in installing at once.
     */
    private static final int THRESHOLD = 3;

    /**
     * APPID is the only kind, and it is the one case the handler's switch handles.
     */
    private enum TYPE {
        APPID,
    }

    private static class ProgressInfo {
        int progress;
        int total;

        public ProgressInfo(int progress, int total) {
            this.progress = progress;
            this.total = total;
        }
    }

    /**
     * Pairs the install kind with its argument; for APPID the param is a Pair of appId and source.
     */
    private class InstallInfo {
        TYPE type;
        Object param;

        public InstallInfo(Object param, TYPE type) {
            this.param = param;
            this.type = type;
        }

        @Override
        public String toString() {
            return "InstallInfo{" +
                    "param=" + param +
                    ", type=" + type +
                    '}';
        }
    }

    private class ListenerHolder {
        WeakReference<InstallListener> listener;
    }
}
