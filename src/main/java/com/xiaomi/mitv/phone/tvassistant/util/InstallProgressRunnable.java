/*
 * Applies one progress report, on MAIN_HANDLER, to each view bound to the callback's app. Finished
 * params are removed along the way, and params for other apps or with a collected view are
 * skipped.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import java.util.Iterator;

class InstallProgressRunnable implements Runnable {
    final AppInstallCallback callback;
    final int code;
    final int progress;
    final int total;

    InstallProgressRunnable(AppInstallCallback callback, int code, int progress, int total) {
        this.callback = callback;
        this.code = code;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        new StringBuilder().append("onProgressResult,installsize:")
                .append(callback.manager.installParams.size())
                .append(",code:").append(code)
                .append(",progress:").append(progress)
                .append(",total:").append( total );

        if (callback.manager.installParams.size() > 0) {
            for (Iterator<AppInstallManager.InstallParam> iter =  callback.manager.installParams.iterator();
                 iter.hasNext(); ) {
                AppInstallManager.InstallParam param = iter.next();
                if (param != null && param.getOverview() != null && param.getView() != null) {
                    new StringBuilder().append( "onProgressResult: ").append(param);
                    if(param.isFinished()) {
                        iter.remove();
                        continue;
                    }
                    if (!param.getAppId().equals(callback.appId)) {
                        continue;
                    }

                    if (param.getView() != null) {
                        // A total of zero or less changes nothing. The maximum is set only while
                        // the bar still reads zero or less, so the first report fixes it. With
                        // total 250 the maximum becomes 300, and at progress 250 the bar stands at
                        // about 83 percent.
                        if (total > 0) {
                            if (param.getView().getProgressView().getProgress() <= 0) {
                                // leave 20% headroom above the reported total
                                param.getView().getProgressView().setMax((int) (total + total * 0.2));
                                new StringBuilder().append( "set total:").append( param.getView().getProgressView().getMax());
                            }
                            param.getView().getProgressView().setProgress(progress);
                            // Only progress exactly equal to the total switches to status 6; any
                            // other value, including one above the total, gives status 3.
                            if (progress == total) {
                                param.getOverview().setDisplayStatus(6);
                                param.getView().setDisplayStatus(6);
                            } else {
                                param.getView().setDisplayStatus(3);
                                param.getOverview().setDisplayStatus(3);
                            }
                        }
                    }

                }
            }

        }
    }
}
