/*
 * Runnable that re-checks the projection link against the activity's current device data. It
 * starts a new projection only when connected to a device whose token matches the accepted mac, or
 * when no mac is set, and whose address differs from currentProject. Starting records that
 * address, shows the loading view once, builds a remote/local scale matrix, restarts the input
 * manager on that address and sends message 2 to the handler. Otherwise it stops projection and
 * input, clears the picture and currentProject, and shows the not-connected status.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.evlerio.quasanix.common.MdnsExtraData;
import com.xiaomi.mitv.phone.remotecontroller.common.StringRes;

import android.os.Message;

final class ProjectRefreshTask implements Runnable {
    final ProjectActivity activity;

    ProjectRefreshTask(ProjectActivity projectactivity) {
        activity = projectactivity;
    }

    @Override
    public final void run() {
        Log.i("ProjectActivity", "reset Projection");
        if (activity.isQuasanixConnected()) {
            String mac = activity.getDeviceData().token;
            // A null activity.mac accepts any non-null token; once a mac is set, only a matching
            // token passes, and any other token falls to the teardown branch.
            if (mac != null && (activity.mac == null || mac.equals(activity.mac))) {
                // Matching the address against currentProject makes repeated runs for the same
                // device a no-op beyond this log line.
                if (activity.currentProject != null && activity.currentProject.equals(activity.getDeviceData().address)) {
                    Log.i("ProjectActivity", "current project need not reset");
                } else {
                    activity.currentProject = activity.getDeviceData().address;
                    // The loadingShown flag keeps the animation from restarting while loading is
                    // already marked as shown.
                    if (!activity.loadingShown) {
                        activity.getResources().getString(StringRes.project_loading);
                        activity.loadingView.showWithAnimation();
                        activity.loadingShown = true;
                        activity.statusText.setText("");
                    }
                    // adjust screen info dynamic
                    if (activity.isQuasanixConnected()) {
                        MdnsExtraData extraData = new MdnsExtraData();
                        // The remote screen size is parsed from the extra data stored in the
                        // device data's model field.
                        extraData.parseExtraData(activity.getDeviceData().model);
                        int remoteheight = extraData.getScreenHeight();
                        int remotewidth = extraData.getScreenWidth();
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        display.getMetrics(displayMetrics);
                        Log.i("ProjectActivity", "local screen=" + displayMetrics.widthPixels + "x"
                                + displayMetrics.heightPixels + ", remote screen=" + remotewidth + "x" + remoteheight);
                        int localwidth = displayMetrics.widthPixels;
                        int localheight = displayMetrics.heightPixels;

                        if (remotewidth == localwidth && remoteheight == localheight) {
                            // A null matrix marks equal screen sizes, where no coordinate scaling
                            // is needed.
                            activity.screenMatrix = null;
                        } else {
                            // Example: a 1920x1080 remote and a 1080x1920 local display give
                            // xscale 1920/1080, about 1.78, and yscale 1080/1920 = 0.5625; scaling
                            // a local point by these gives the matching remote point.
                            float xscale = (float) remotewidth / localwidth;
                            float yscale = (float) remoteheight / localheight;
                            activity.screenMatrix = new Matrix();
                            activity.screenMatrix.setScale(xscale, yscale);
                        }
                    }

                    // set connected information
                    activity.inputManager.stop();
                    // The input manager is stopped before the server address changes and started
                    // after, so it runs against the new device.
                    activity.inputManager.setServerIp(activity.getDeviceData().address);
                    activity.inputManager.start();
                    activity.projectionManager.setController(activity.getRcManager());
                    Message message = Message.obtain();
                    message.what = 2;
                    activity.handler.sendMessage(message);
                }
            } else {
                Log.i("ProjectActivity",
                        (new StringBuilder()).append("current connect is invalid,mvalidMac :").append(activity.mac)
                                .append(",connect mac:").append(activity.getDeviceData().token).toString());

                // Teardown for a token mismatch. Clearing currentProject lets a later valid
                // connection to the same address count as new.
                activity.projectionManager.requestStop();
                activity.screenView.setImageBitmap(null);
                activity.inputManager.stop();
                activity.currentProject = null;
                activity.hideLoading();
                activity.setStatusText(StringRes.project_not_connected);
            }
        } else {
            // quasanix is not connect
            activity.projectionManager.requestStop();
            // The same teardown as for a token mismatch, used here when no connection exists at
            // all.
            activity.screenView.setImageBitmap(null);
            activity.inputManager.stop();
            activity.currentProject = null;
            activity.hideLoading();
            activity.setStatusText(StringRes.project_not_connected);
            Log.i("ProjectActivity", "quasanix is not connect");
        }
    }
}
