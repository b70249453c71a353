/*
 * Feeds a pager with one VideoListFragment per filter, each built with its page index, the
 * category and a filter list. setSelectedIndex triggers a data change in which only the fragment
 * whose index matches is reported unchanged.
 */
package subject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.u_2;

import com.fenrerex.assistant.video.VideoListFragment;
import com.fenrerex.assistant.video.model.VideoFilterOption;

import java.util.ArrayList;

/**
 * 配合viewpager使用的适配器
 *
 */
public class VideoFilterPagerAdapter extends u_2 {
    private String category;
	private ArrayList<VideoFilterOption> filters = new ArrayList<VideoFilterOption>();

	public VideoFilterPagerAdapter(FragmentManager fm, String category) {
		super(fm);
		this.category = category;
	}
 
	@Override
	public int getCount() {
		return this.filters.size();
	}
	
	private int selectedIndex = 0;
	@Override
	public int getItemPosition(Object object) {
		VideoListFragment frg = (VideoListFragment) object;
		String f = (new StringBuilder("frg ott ")).append(frg.getIndex()).append(" ").append(this.selectedIndex).toString();
		// Compares the index the fragment reports with selectedIndex, so every other page returns
		// POSITION_NONE on each change.
		if (frg.getIndex() != this.selectedIndex) {
			return -2; // POSITION_NONE
		} else {
			return -1; // POSITION_UNCHANGED
		}
	}

	@Override
	public Fragment getItem(int arg0) {
		ArrayList<VideoFilterOption> videofilter = new ArrayList<VideoFilterOption>();
		// Page 0 gets an empty filter list; every other page gets only the filter at its own
		// index.
		if (0 != arg0) { 
		   videofilter.add(filters.get(arg0)); 
		}
		
		Fragment frg = new VideoListFragment();
		Bundle data = new Bundle();
		data.putInt("index", arg0);
		data.putString("category", this.category);
		data.putParcelableArrayList("filter", videofilter);
		frg.setArguments(data);
		return frg;
	}


	/**
	 * 往filter pageradapter中添加多个filters
	 */
	public void addFilters(ArrayList<VideoFilterOption> filters) {
		// Appends rather than replaces, so adding the same list twice doubles the pages.
		this.filters.addAll(filters);
		this.notifyDataSetChanged();
	}
	
	public void setSelectedIndex(int index) {
	    this.selectedIndex = index;
	    this.notifyDataSetChanged();
	}
}
