/*
 * Shows one filter button per VideoFilterOption, with each button's activated state mirroring the
 * option's own selected flag. setFilters marks the first option as selected and keeps it as
 * selectedFilter. getView only reads the flags, so any other change of selection must be made on
 * the options and followed by notifyDataSetChanged.
 */
package subject;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerex.assistant.video.R;
import com.fenrerex.assistant.video.model.VideoFilterOption;

import java.util.ArrayList;

/**
 * 视频列表筛选器adapter
 *
 */
public class FilterAdapter extends BaseAdapter {
	Context context = null;
	private ArrayList<VideoFilterOption> filters = new ArrayList<VideoFilterOption>();
	private VideoFilterOption selectedFilter = null;
	private int densityDpi =0;
	private Handler handler = null;
	
	
	
	/**
	 * The context is cast to Activity to read the display metrics, so it must be an Activity.
	 */
	public FilterAdapter(Context context) {
		this.context = context;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.densityDpi = metrics.densityDpi;
        String f = (new StringBuilder("Density ")).append(metrics.densityDpi).toString();
        handler = new Handler();
		
	}
	
	public void setFilters(ArrayList<VideoFilterOption> filters) {
		this.filters = filters;
		// The list must hold at least one entry; selected flags already set on the other entries
		// are left unchanged.
		VideoFilterOption defaultFilter = filters.get(0);
		defaultFilter.setSelected(true);
		this.selectedFilter = defaultFilter;
		this.notifyDataSetChanged();
	}
	

	static public class FilterViewHolder {
		public TextView button = null;
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder holder = null;
		View view = null;
		// The holder in the row's tag keeps the button, so recycled rows skip findViewById.
		if (null == convertView) {
			holder = new FilterViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.filter_btn_item, parent, false);
			holder.button = (TextView) view.findViewById(R.id.filter_btn);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FilterViewHolder) convertView.getTag();
		}
		
		if (null != filters) {
			VideoFilterOption filter = this.filters.get(position);
			// The button's tag carries the bound VideoFilterOption.
			holder.button.setTag(filter);
			holder.button.setText(filter.getName());
			//初次载入filter对象时  会有选中状态 需要正确显示选中的btn
			if (filter.isSelected()) {
				String f =(new StringBuilder("set pressed for ")).append(filter.getName()).toString();
				holder.button.setActivated(true);  
			} else {
				holder.button.setActivated(false);
			}
		}
		return view;
	}
}
