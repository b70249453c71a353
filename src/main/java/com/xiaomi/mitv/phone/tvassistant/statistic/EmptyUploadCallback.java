/*
 * Upload callback whose two outcome methods do nothing, so the result of each JSON upload made
 * with it is dropped here.
 */
package com.xiaomi.mitv.phone.tvassistant.statistic;

class EmptyUploadCallback implements BaseStatisticManager.UploadCallback {

    final StatisticManager manager;

    EmptyUploadCallback(StatisticManager statisticManager) {
        this.manager = statisticManager;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

}
