/*
 * Writes the current local time in 12-hour form into the popup's title text, then shows the popup
 * at the top center of the activity's window.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

class DeviceTimePopupUpdater implements Runnable {
        private TouchpadMiBoxView touchpadMiBoxView;

        DeviceTimePopupUpdater(TouchpadMiBoxView touchpadMiBoxView){
            this.touchpadMiBoxView = touchpadMiBoxView;
        }

        @Override
        public void run() {
            //更新时间
            Time t = new Time();
            t.setToNow(); // 取得系统时间
            int minute = t.minute;
            int hour = t.hour; // 24小时制

            TextView timeText = (TextView) touchpadMiBoxView.popupWindow.getContentView().findViewById(R.id.title_time_text);
            String clock = "上午";
            // Hours 13 to 23 drop by 12 and get the afternoon prefix, while 12 keeps its value:
            // 15:07 becomes 下午3:07 and 12:30 becomes 下午12:30. Hour 0 stays 0 with the morning
            // prefix.
            if (hour >= 12) {
                if (hour > 12) {
                    hour -= 12;
                }
                clock = "下午";
            }
            String minuteStr = String.valueOf(minute);
            // Pads single-digit minutes, so 5 becomes 05.
            if (minute < 10) {
                minuteStr = "0" + minuteStr;
            }
            timeText.setText(clock + hour + ":" + minuteStr);
            // The popup is shown only while the activity is not finishing; otherwise the method
            // only logs.
            if (!touchpadMiBoxView.activity3.isFinishing()) {
                touchpadMiBoxView.popupWindow.showAtLocation(touchpadMiBoxView.activity3.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                Log.i("TouchpadMiBoxUIV2", "mActivity.isFinising()");
            }
        }
    }
