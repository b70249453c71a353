/*
 * Hosts one pager page, a SocialPageView created in initPages only if none exists. On resume it is
 * started with a NetConfig built from the activity's client id and key, and on pause it is
 * stopped. Positions other than zero have no view and an empty title.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evlerio.remotecontroller.phone.util.PhoneUtils;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.PagerFragment;
import com.xiaomi.mitv.socialtv.common.net.NetConfig;

public class SocialTabFragment extends PagerFragment {
	private SocialPageView pageView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onResume() {
		super.onResume();
		// This is skipped until initPages has created the view, and a new NetConfig is built on
		// every resume.
		if (pageView != null)
			pageView.start(getNetInfo());
	}

	public void onPause() {
		super.onPause();
		if (pageView != null)
			pageView.stop();
	}

	@Override
	protected void initPages() {
		if (pageView == null)
			pageView = new SocialPageView(getActivity());
	}

	@Override
	protected int getPageCount() {
		return 1;
	}

	@Override
	protected View getPageView(int position) {
		if (position == 0)
			return pageView;
		else
			return null;
	}

	@Override
	protected CharSequence getPageTitle(int position) {
		return position == 0 ? "ПО" : "";
	}

	public NetConfig getNetInfo() {
		// The timeout is fixed at 300 and passed unchanged to NetConfig.
		return createNetInfo(300);
	}
	
	private NetConfig createNetInfo(int timeout) {
		// The activity is read on each call, so the id and key come from whichever activity is
		// attached at that moment.
		Activity activity = getActivity();
        return new NetConfig(
                PhoneUtils.getClientId(activity),
                PhoneUtils.getClientKey(activity),
                timeout
        );
	}
}
