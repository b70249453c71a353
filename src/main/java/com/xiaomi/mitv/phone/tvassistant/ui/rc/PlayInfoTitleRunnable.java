/*
 * Runnable that shows a play-info title on the owner: it passes mode 2 to showPlayingTitle when
 * titleUseDevice is set and 0 otherwise.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

class PlayInfoTitleRunnable implements Runnable {

	final boolean connect;
	final String title;
	final TouchpadMiBoxUIV2 item;

	PlayInfoTitleRunnable(
			TouchpadMiBoxUIV2 subItemView,
			boolean isconnect, String info) {
        item = subItemView;
		connect = isconnect;
		title = info;
	}

	@Override
	public void run() {
		Log.i("TouchpadMiBoxUIV2", "setPlayInfoTitle,isconnect:"+connect+",mTitleUseDevice:"+item.titleUseDevice);
		// The chosen mode depends only on titleUseDevice; connect appears just in the log line
		// above.
		if (connect) {
			if(item.titleUseDevice){
				item.showPlayingTitle(title, 2);
			}else{
				item.showPlayingTitle(title, 0);
			}
		} else {
			if(item.titleUseDevice){
				item.showPlayingTitle(title, 2);
			}else{
				item.showPlayingTitle(title, 0);
			}
		}
	}
}
