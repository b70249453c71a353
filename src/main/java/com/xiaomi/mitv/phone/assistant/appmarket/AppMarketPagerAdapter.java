/*
 * Serves a fixed list of connection-aware fragments to a ViewPager, returning the same instances
 * the activity created.
 */
package com.xiaomi.mitv.phone.assistant.appmarket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.xiaomi.mitv.phone.assistant.base.BaseConnectFragment;

import java.util.List;

public class AppMarketPagerAdapter extends FragmentPagerAdapter {
    private List<BaseConnectFragment> items;
    private FragmentManager fragmentManager;

    public AppMarketPagerAdapter(FragmentManager fm, List<BaseConnectFragment> items) {
        super(fm);
        fragmentManager = fm;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy, so callers reach the very fragments shown in the pager.
     */
    public List<BaseConnectFragment> getFragments() {
        return items;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (items != null) {
            return items.get(position).getTitle();
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the existing instance rather than creating one; FragmentPagerAdapter calls
        // this only when its manager holds no fragment for that position.
        return items.get(position);
    }
}
