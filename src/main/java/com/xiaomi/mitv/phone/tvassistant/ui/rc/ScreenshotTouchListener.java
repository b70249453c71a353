/*
 * Starts a TV screenshot when a second finger touches the view. It checks for a connected device
 * and refuses some devices unless titleUseDevice is set. It then asks TVScreenshotHelper to
 * capture, with ScreenshotResultCallback2 handling the result.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.TVScreenshotHelper;

class ScreenshotTouchListener implements View.OnTouchListener {
        final TouchpadMiBoxController outer;

        ScreenshotTouchListener(TouchpadMiBoxController outer) {
            this.outer = outer;
        }

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // Masking with 0xff strips the pointer index bits, so a second finger reports
            // ACTION_POINTER_DOWN whatever its index.
            int eventMask = 0xff & motionEvent.getAction();
            switch (eventMask) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.i("TouchpadMiBoxUIV2", "onTouch, MotionEvent.ACTION_POINTER_DOWN" + ", getActionIndex()" + motionEvent.getActionIndex());
                    // Index 1 is the second finger; a third or later finger is ignored.
                    if (motionEvent.getActionIndex() > 1) {
                        break;
                    }
                    if (outer.activity2.getConnectedDevice() != null && outer.activity2.getConnectedDevice().address != null) { // 已经连接设备
                        Log.i("TouchpadMiBoxUIV2", "mTitleUseDevice = " + outer.titleUseDevice + " " + "platformID" + " = " + outer.activity2.getConnectedDevice().port);
                        // Ports 204 and 601 get a toast and no capture unless titleUseDevice is
                        // true.
                        if (!outer.titleUseDevice && (outer.activity2.getConnectedDevice().port == 204
                                || outer.activity2.getConnectedDevice().port == 601)) {
                            Toast.makeText(outer.activity2, "暂不支持截取视频播放画面", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        TVScreenshotHelper.captureScreen(outer.activity2, outer.activity2.getConnectedDevice().address, new ScreenshotResultCallback2(this));
                        // The shutter sound plays as soon as the capture is requested, before its
                        // result arrives.
                        TVScreenshotHelper.playScreenshotSound(outer.activity2, R.raw.camera_click);
                    } else {
                        Toast.makeText(outer.activity2, "截取电视屏幕失败，请检查设备连接设备", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    Log.i("TouchpadMiBoxUIV2", "onTouch, MotionEvent.ACTION_POINTER_UP");
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's other touch handling
            // still runs.
            return false;
        }
    }
