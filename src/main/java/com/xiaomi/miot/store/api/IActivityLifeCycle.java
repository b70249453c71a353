/*
 * Callbacks for each Android Activity lifecycle stage, each given the Activity;
 * AppStoreApiProvider.newActivityLifeCycle supplies an instance.
 */
package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.os.Bundle;

public interface IActivityLifeCycle {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);
}
