/*
 * Base fragment that records a page view when its view is created, and again each time it is shown
 * after being hidden. This happens only for subclasses that return a non-empty page name.
 * trackPage is an empty hook where a subclass does the actual reporting.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    /**
     * Set only when the hosting context is a BaseActivity; stays null otherwise.
     */
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    /**
     * Null by default, which turns off page tracking in both callbacks below.
     */
    public String getPageName() {
        return null;
    }

    public String getPageTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(getPageName())) {
            trackPage(getPageName(), getPageTitle());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String pageName = getPageName();
        // Only the change to shown counts as a page view; hiding records nothing.
        if (!hidden && !TextUtils.isEmpty(pageName)) {
            trackPage(getPageName(), getPageTitle());
        }
    }

    protected void trackPage(String name, String title) {
    }
}
