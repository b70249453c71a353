/*
 * Writes the current time into the popup's title_time_text view as a 12-hour time with a morning
 * or afternoon prefix. It then shows popupWindow at the top centre unless the activity is
 * finishing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

class TitleTimeUpdater implements Runnable {
    final TouchpadMiBoxUIV2 owner;

	TitleTimeUpdater(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void run() {
		Time time = new Time();
		time.setToNow();
		int min = time.minute;
		int hour = time.hour;
		
		String hourStr = "上午";
		// Noon and later get the afternoon prefix; only hours above 12 are reduced, so 12:30 stays
		// 12:30, 0:05 stays 0:05, and 14:07 becomes afternoon 2:07.
		if(hour>=12){
			hourStr = "下午";
		}
		if(hour>12){
			hour = hour-12;
		}
		TextView textView = (TextView) owner.popupWindow.getContentView().findViewById(R.id.title_time_text);
		
		String minStr = String.valueOf(min);
		// Pads single-digit minutes, so 5 becomes "05".
		if(min<10){
			minStr = "0"+minStr;
		}
		textView.setText(hourStr+hour+":"+minStr);
		
		// Skipping the show keeps the popup from being attached to the window of an activity that
		// is finishing.
		if( !owner.activity4.isFinishing()){
			owner.popupWindow.showAtLocation(owner.activity4.getWindow()
					.getDecorView(), Gravity.TOP | Gravity.CENTER, 0, 0);
		}else{
			Log.i("TouchpadMiBoxUIV2", "mActivity.isFinising()");
		}
	}
}
