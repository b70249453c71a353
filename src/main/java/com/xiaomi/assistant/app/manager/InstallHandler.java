/*
 * Runs the install queue on a given Looper. A message with what 1 checks whether fewer than three
 * installs are in progressMap, and if so moves one package out of pendingInstalls and starts it.
 * One message starts at most one install, so a longer queue needs further messages to drain.
 */
package com.xiaomi.assistant.app.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.Iterator;

/*package*/ class InstallHandler extends Handler{
    final AppInstallManager manager;
    InstallHandler(AppInstallManager installManager, Looper looper) {
        super(looper);
        this.manager = installManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Log.d("AppInstallManager", "check,total:" + manager.pendingInstalls.size() + ",installing:" + manager.progressMap.size());

                // at most three installs run at the same time
                if (manager.progressMap.size() < 3) {
                    // Takes the first key the map's iterator yields, so the order depends on the
                    // map type.
                    Iterator<String> itr = manager.pendingInstalls.keySet().iterator();

                    String pkg;

                    InstallInfo info;

                    if (itr.hasNext()) {

                        pkg = itr.next();

                        info = manager.pendingInstalls.get(pkg);

                        // The entry leaves the queue before it is validated, so a bad entry is
                        // dropped rather than retried.
                        itr.remove();

                    } else {

                        Log.d("AppInstallManager", "no install app");

                        return;
                    }

                    if (TextUtils.isEmpty(pkg)) {
                        Log.d("AppInstallManager", "pkg is null");

                        return;
                    }

                    if (info != null && info.type != null && info.param != null) {

                        Log.d("AppInstallManager", "type :" + info.type);

                        switch (info.type) {
                            case APPID:
                                // For APPID, param must be a Pair: first goes to startInstall
                                // before pkg and second after it.
                                Pair<String, Integer> appInfo = (Pair<String, Integer>) info.param;

                                // The zero progress entry is recorded before the start, so the
                                // next check counts this slot as used.
                                manager.progressMap.put(pkg, new InstallProgress(0, 0));

                                manager.startInstall(appInfo.first, pkg, appInfo.second);
                                break;
                            default:
                                break;
                        }
                    } else {

                        Log.d("AppInstallManager", "params (" + info + ") is invalid for " + pkg);

                        // Missing or invalid params report failure with code -1, through the same
                        // path as an RPC error.
                        manager.handleInstallFailed(pkg, -1);
                    }
                }
                break;
            default:
                break;
        }
    }
}
