/*
 * Splits an episode list into groups of 100 for an expandable list. Each group header shows its
 * range, such as 1-100集, and each group has one child: a grid of episode buttons. That grid is an
 * EpisodeButtonAdapter built from the group's last episode number, so it shows just that group's
 * page. The shared selectedId and click listener are handed to each new grid. Headers and children
 * are inflated fresh on every call.
 */
package subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrerex.assistant.video.R;

import java.util.ArrayList;

/**
 * 视频剧集
 * 
 */
public class EpisodesExpandableAdapter extends BaseExpandableListAdapter {
   
    private final String tag = "VideoEpisodesExpandableListAdapter";
    private Context context;
    private final int pageSize = 100;
    private final int columns = 4;
    private float density;

    private int episodeCount = 0;

    private ArrayList<Integer> episodeNumbers = new ArrayList<Integer>();
    private long selectedId = 1;
    private View.OnClickListener itemClickListener = null;

    public EpisodesExpandableAdapter(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return int the pixels of screen
     */
    private int dpToPx(float fdp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 45.33dp at
        // density 2 is 90.66, which becomes 91.
        return (int) (fdp * (this.density) + 0.5f);
    }

    public void setSelectedId(long id) {
        this.selectedId = id;
    }

    /**
     * The list must be non-null. Headers and grids use the cached episodeCount, while
     * getGroupCount reads the list directly.
     */
    public void setEpisodes(ArrayList<Integer> episodes) {
        this.episodeNumbers = episodes;
        episodeCount = episodeNumbers.size();
        this.notifyDataSetChanged();
    }

    /**
     * Redraws because a grid receives the listener only when it is created.
     */
    public void setOnEpisodeClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition * 100 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RelativeLayout groupView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.video_episodes_group_item, parent, false);
        GridView gridView = (GridView) groupView.findViewById(R.id.grid);
        // Finds the last episode of this group, capped at the total: with 250 episodes, group 1
        // gives 200 and group 2 gives 250.
        int last = episodeCount > (groupPosition + 1) * pageSize ? (groupPosition + 1) * pageSize : episodeCount;
        EpisodeButtonAdapter adapter = new EpisodeButtonAdapter(context, last, episodeNumbers);
        adapter.setSelectedId(selectedId);
        if (null != this.itemClickListener) { adapter.setOnEpisodeClickListener(itemClickListener); }
        gridView.setAdapter(adapter);
        // Computes the rows this group's buttons need, rounding up over 4 columns: group 2 of 250
        // episodes has 50 buttons, and (250+3-200)/4 gives 13 rows.
        int lineNumber = (last + columns - 1 - groupPosition * pageSize) / columns;
        // Fixes the grid's height at about 45.33dp per row plus 6.67dp, computed from the row
        // count.
        gridView.getLayoutParams().height = dpToPx(45.33f) * lineNumber + dpToPx(6.67f);
        String log = String.format("pos %d, last %d,line %d", groupPosition, last, lineNumber);
        return groupView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (groupPosition < getGroupCount()) ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // Rounds up over pages of 100: 250 episodes give 3 groups, and an empty list still gives 1
        // because (0-1)/100 truncates to 0.
        return (episodeNumbers.size() - 1) / pageSize + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_episodes_list_item, null);
        ImageView moreGiv = (ImageView) view.findViewById(R.id.giv);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        View seperator = view.findViewById(R.id.breif_seperator);

        int last = episodeCount > (groupPosition + 1) * pageSize ? (groupPosition + 1) * pageSize : episodeCount;
        // Builds the range title; for example, group 2 of 250 episodes reads 201-250集.
        titleText.setText(String.format("%d-%d集", groupPosition * pageSize + 1, last));
        seperator.setVisibility(View.GONE);

        // Below 100 episodes there is a single group, so the fold indicator is replaced by a
        // transparent image. In both branches, an expanded header gets the top-card background and
        // shows its separator.
        if (this.episodeCount < 100) {
            moreGiv.setImageResource(R.drawable.transparent);
            if (isExpanded) {
                seperator.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.card_break_1);
            } else {
                view.setBackgroundResource(R.drawable.card);
            }
        } else {

            if (isExpanded) {
                moreGiv.setImageResource(R.drawable.more_fold);
                seperator.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.card_break_1);
            } else {
                moreGiv.setImageResource(R.drawable.more);
                view.setBackgroundResource(R.drawable.card);
            }
        }

  
        return view;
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
