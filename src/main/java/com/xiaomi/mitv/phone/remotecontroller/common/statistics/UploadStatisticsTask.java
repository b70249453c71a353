/*
 * Background half of a save. It re-checks uploadEnabled, which may have changed since scheduling,
 * then builds the record and passes it to client.saveEncrypted with the names commonstat and
 * statistic.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

import android.os.AsyncTask;

class UploadStatisticsTask extends AsyncTask<Void, Void, Void> {
    final CommonStatisticsManager statistics;

    UploadStatisticsTask(CommonStatisticsManager statistics) {
        this.statistics = statistics;
    }

    protected Void doInBackground(Void... stats) {
        if (statistics.uploadEnabled.get()) {
            statistics.client.saveEncrypted("commonstat", statistics.getRecordMessage(), "statistic");
        }
        return null;
    }
}
