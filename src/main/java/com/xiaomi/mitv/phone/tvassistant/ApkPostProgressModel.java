/*
 * Estimates upload progress with a timer instead of counting sent bytes. Each beginUpdate starts a
 * thread that adds chunkSize to curLength every intervalMs and reports the total through
 * ProgressCallback.onProgress. A newer beginUpdate or a stopUpdate ends the previous loop through
 * the generation counter and the updating flag. When a loop ends for any reason, it passes that
 * apk's package and app name to TvInstallManager.reportAppInstall.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

public class ApkPostProgressModel {
    private static final String TAG = "com.xiaomi.mitv.phone.tvassistant.e";
    private int chunkSize;
    private AppInfo.AppOverview curApk;
    private int curLength;
    private int intervalMs;
    private ProgressCallback progressCallback;
    private volatile boolean updating;
    /**
     * Each beginUpdate increments this, so an earlier loop sees a different value and exits;
     * volatile lets the worker threads see the change.
     */
    private volatile int generation;

    /**
     * onProgress comes from the worker thread with the estimated byte total; ApkInstallManager
     * calls onResult, and this class never does.
     */
    public interface ProgressCallback {
        void onProgress(int totalPosted, AppInfo.AppOverview appOverview);

        void onResult(boolean succeed, AppInfo.AppOverview appOverview);
    }

    public ApkPostProgressModel(int chunkSize, int intervalMs) {
        this.chunkSize = chunkSize;
        this.intervalMs = intervalMs;
    }

    // Simulates upload progress by advancing chunkSize bytes every intervalMs until stopped or the apk size is reached
    public void beginUpdate(final AppInfo.AppOverview apk) {
        new StringBuilder().append("beginUpdate curApk: ").append(apk.getApkUrl()).append(" ").append(this.progressCallback == null);
        this.curApk = apk;
        // Reset to 0, so getProgress starts again for each new head apk.
        this.curLength = 0;
        this.updating = true;
        final int gen = ++this.generation;
        new Thread(new Runnable() {
            public void run() {
                new StringBuilder().append("run mCurLength ").append(ApkPostProgressModel.this.curLength).append(" " + "size = ").append
                        (ApkPostProgressModel.this.curApk.getSize());
                while (ApkPostProgressModel.this.curLength < ApkPostProgressModel.this.curApk.getSize() && ApkPostProgressModel.this.updating
                        && ApkPostProgressModel.this.generation == gen) {
                    try {
                        Thread.sleep((long) ApkPostProgressModel.this.intervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked again after the sleep, so a stop or a newer beginUpdate during the
                    // wait adds no further step.
                    if (ApkPostProgressModel.this.curLength >= ApkPostProgressModel.this.curApk.getSize() || !ApkPostProgressModel.this.updating
                            || ApkPostProgressModel.this.generation != gen) {
                        break;
                    }
                    ApkPostProgressModel.this.curLength += ApkPostProgressModel.this.chunkSize;
                    if (ApkPostProgressModel.this.progressCallback != null) {
                        ApkPostProgressModel.this.progressCallback.onProgress(ApkPostProgressModel.this.curLength, ApkPostProgressModel.this.curApk);
                    }
                }
                new StringBuilder().append("ApkPostProgressModel end; mProgressCallBack: ").append(ApkPostProgressModel.this.progressCallback)
                        .append(" mCurLength: ").append(ApkPostProgressModel.this.curLength).append(" mCurApk.getSize(): ").append(ApkPostProgressModel
                                .this.curApk.getSize()).append(" mIsUpdating:").append(ApkPostProgressModel.this.updating);
                // Uses the captured apk rather than curApk, so a loop replaced by a newer
                // beginUpdate still reports its own apk.
                TvInstallManager.getInstance().reportAppInstall(apk.getPackageName(), apk.getAppName());
            }
        }).start();
    }

    public void stopUpdate() {
        this.updating = false;
    }

    public int getCurLength() {
        return this.curLength;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }
}
