/*
 * Click handler that, on the first click, creates a MilinkOperationManager, stores it in the
 * activity's shared opManager field and starts init with listeners built around this handler;
 * later clicks only log.
 */
package com.fenrerex.assistant.video;

import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.MilinkOperationManager;

class TestMilinkClickListener implements View.OnClickListener {
    final TestMilinkOperationManagerActivity activity;

    TestMilinkClickListener(TestMilinkOperationManagerActivity testmilinkoperationmanageractivity) { activity = testmilinkoperationmanageractivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.opManager != null) {
            Log.i("TestMilinkOperationManagerActivity", "opManager is NOT null");
            return;
        }
        // Assigned before init, so the null check above already stops repeat clicks while init
        // runs.
        activity.opManager = new MilinkOperationManager();
        TestMilinkInitListener initListener = new TestMilinkInitListener(this);
        TestMilinkStatusListener statusListener = new TestMilinkStatusListener(this);
        activity.opManager.init(activity.getBaseContext(), initListener, statusListener);
    }
}
