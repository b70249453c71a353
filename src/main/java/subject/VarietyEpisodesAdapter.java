/*
 * Feeds an expandable list from an ordered map: each key becomes a group header, and every group
 * has exactly one child, a vertical LinearLayout holding one row per episode. setEpisodes stores
 * the map and snapshots its keys into groupTitles in insertion order, which getChildView and
 * getGroupView index by position. Rows are rebuilt from scratch each time a child view is
 * requested, and the selected id and the shared click listener are read at that moment.
 */
package subject;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrerex.assistant.video.R;
import com.fenrerex.assistant.video.model.VideoEpisodeInfo;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 综艺选集Adapter
 */
public class VarietyEpisodesAdapter extends BaseExpandableListAdapter {
	private final String tag = "VideoVarietyEpisodesExpandableListAdapter";
	/**
	 * Starts empty, so the group count is zero and groupTitles, still null, is never indexed
	 * before setEpisodes runs.
	 */
	private LinkedHashMap<String, VideoEpisodeInfo[]> episodesByGroup = new LinkedHashMap<String, VideoEpisodeInfo[]>();
	private String[] groupTitles;
	private int groupCount = 0;
	private Context context;
	private long selectedEpisodeId = 1; // 当前正在播放节目的编号
	private float density;
	private View.OnClickListener itemClickListener = null;// 点击处理器

	public VarietyEpisodesAdapter(Context context) {
		super();
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
	}

	/**
	 * 清空布局并为每个子节目添加一个条目
	 *
	 * @param ll
	 *            要添加子节目的布局
	 * @param episodes
	 *            子节目列表
	 */
	private void addEpisodeViews(LinearLayout ll, VideoEpisodeInfo[] episodes) {
		// episodes must be non-null. The recycled layout is cleared first so repeated calls never
		// stack duplicate rows, and an empty array leaves the layout empty.
		int resultCount = episodes.length;
		ll.removeAllViews();
		for (int i = 0; i < resultCount; i++) {
			// 向layout中添加子节目
			VideoEpisodeInfo curEpisode = episodes[i];
			View.OnClickListener l = this.itemClickListener;
			LayoutInflater inflater = LayoutInflater.from(this.context);
			View item = inflater.inflate(R.layout.video_variety_episode_item,
					null, false);
			TextView episodeName = (TextView) item
					.findViewById(R.id.variety_episode_name);
			episodeName.setText(curEpisode.getName());
			// The int getCI value widens to long for this comparison. Only the matching row gets
			// the focus icon and colour, and each row is freshly inflated, so no stale highlight
			// remains.
			if (selectedEpisodeId == curEpisode.getCI()) {
				ImageView playIcon = (ImageView) item
						.findViewById(R.id.variety_episode_icon);
				playIcon.setImageResource(R.drawable.applications_play_variety_show_focus);
				episodeName.setTextColor(context.getResources().getColor(R.color.text_focus_color));
			}
			// The last row hides its separator: with 3 episodes only index 2 does, and a single
			// episode hides it on its only row.
			if (i == resultCount - 1) {
				View seperator = item.findViewById(R.id.variety_episode_seperator);
				seperator.setVisibility(View.GONE);
			}
			// The getCI value serves as both view id and tag, so the shared listener can read it
			// back from the clicked view.
			item.setId(curEpisode.getCI());
			item.setTag(curEpisode.getCI());
			item.setOnClickListener(l);
			ll.addView(item);
		}
	}

	/**
	 * Takes effect only at the next rebuild, because this setter does not notify the list.
	 */
	public void setSelectedEpisodeId(long newSelectedEpisodeId) {
		selectedEpisodeId = newSelectedEpisodeId;
	}

	/**
	 * The map is kept by reference, not copied. Later edits change getGroupCount, which reads the
	 * map, but not groupTitles until setEpisodes runs again. data must be non-null.
	 */
	public void setEpisodes(LinkedHashMap<String, VideoEpisodeInfo[]> data) {
		episodesByGroup = data;
		Set<String> keys = episodesByGroup.keySet();
		groupTitles = episodesByGroup.keySet().toArray(
				new String[keys.size()]);
		groupCount = episodesByGroup.size();
		this.notifyDataSetChanged();
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout result;
		View ret = null;
		// Only a null convertView creates a new container; otherwise the recycled one is reused
		// and refilled.
		if (convertView == null) {
			LinearLayout ll = new LinearLayout(this.context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);
			ll.setBackgroundResource(R.drawable.card_break_3);
			result = ll;
			ret = ll;
		} else {
			result = (LinearLayout) convertView;
			ret = convertView;
		}
		// The title at this position maps back to the map key; a key no longer in the map yields
		// null, and addEpisodeViews then throws.
		VideoEpisodeInfo[] infos = episodesByGroup
				.get(groupTitles[groupPosition]);
		addEpisodeViews(result, infos);
		return ret;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child, the container of all its episodes, and out-of-range positions
		// report none.
		if (groupPosition < getGroupCount()) {
			return 1;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return this.episodesByGroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh header is inflated on every call and convertView is ignored, so no recycled
		// state carries over.
		LayoutInflater minflater = LayoutInflater.from(context);
		View convertView1 = minflater.inflate(R.layout.video_episodes_list_item,
				null);

		ImageView animalImage = (ImageView) convertView1.findViewById(R.id.giv);
		TextView textView = (TextView) convertView1.findViewById(R.id.title);
		View mTDSeperator = convertView1.findViewById(R.id.breif_seperator);

		// A title spelled "null" in any letter case is shown as 全部剧集 instead.
		if (groupTitles[groupPosition].equalsIgnoreCase("null")) {
			textView.setText("全部剧集");
		} else {
			textView.setText(groupTitles[groupPosition]);
		}

		mTDSeperator.setVisibility(View.GONE);
		// With more than one group the arrow reflects the expanded state. With a single group the
		// arrow is made transparent, but the background and separator still follow isExpanded.
		if (groupTitles.length > 1) {
			if (isExpanded) {
				animalImage.setImageResource(R.drawable.detail_arrow_up);
				mTDSeperator.setVisibility(View.VISIBLE);
				convertView1.setBackgroundResource(R.drawable.card_break_1);
			} else {
				animalImage.setImageResource(R.drawable.detail_arrow_down);
				convertView1.setBackgroundResource(R.drawable.card);
			}
		} else {
			animalImage.setImageResource(R.drawable.transparent);
			if (isExpanded) {
				mTDSeperator.setVisibility(View.VISIBLE);
				convertView1.setBackgroundResource(R.drawable.card_break_1);
			} else {
				convertView1.setBackgroundResource(R.drawable.card);
			}
		}

		return convertView1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
