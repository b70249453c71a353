/*
 * Waits for an index from its listener source. At STATUS_DEFAULT it requests the non-system
 * installed packages, using the stored filter flag and key. Any other index goes straight to the
 * result callback with no data.
 */
package com.xiaomi.mitv.phone.tvassistant;

class ApkInstalledPackagesCallback implements IndexListener {

    final ResultCallback2 callback;
    final boolean filterFlag;
    final String filterKey;
    final ApkFileBaseActivity activity;

    ApkInstalledPackagesCallback(ApkFileBaseActivity apkFileBaseActivity, ResultCallback2 resultCallback2, boolean filterFlag, String str) {
        this.activity = apkFileBaseActivity;
        this.callback = resultCallback2;
        this.filterFlag = filterFlag;
        this.filterKey = str;
    }

    @Override
    public void onIndexChanged(int index) {
        // Only STATUS_DEFAULT starts the query. The request asks for the "nonsystem" category and
        // passes 30000 as its last argument. The answer comes back through NonsystemAppCallback2,
        // which is given this object.
        if (index == ApkFileBaseActivity.STATUS_DEFAULT) {
            this.activity.getQuasanixManager().getMethodInvoker().getInstalledPackages(new NonsystemAppCallback2(this), new String[]{"nonsystem"}, this.filterFlag, this.filterKey, 30000);
        } else if (this.callback != null) {
            this.callback.onResult(index, null);
        }
    }
}
