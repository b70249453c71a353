/*
 * Supplies the numbered episode buttons for one page of up to 100 episodes, namely the page that
 * ends at the total passed in. The constructor derives the page's start offset, and getCount gives
 * how many episodes follow that offset. getView turns each position into a 1-based episode number,
 * which becomes the button's id and text and is matched against selectedId.
 */
package subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.fenrerex.assistant.video.R;

import java.util.List;

/**
 * 视频剧集单元格
 * 
 * 
 */
public class EpisodeButtonAdapter extends BaseAdapter {

    private int totalCount = 0;

    private final int pageSize = 100;
    private int offset = 0;

    private LayoutInflater inflater;
    private long selectedId = 1;
    private View.OnClickListener clickListener;
    List<Integer> episodeNumbers;

    public EpisodeButtonAdapter(Context context, int total, List<Integer> episodeNumbers) {
        this.inflater = LayoutInflater.from(context);
        this.totalCount = total;
        // Rounds total-1 down to a multiple of pageSize: a total of 250 gives offset 200 (episodes
        // 201 to 250), and a total of 200 gives offset 100.
        this.offset = ((total - 1) / pageSize) * pageSize;
        this.episodeNumbers = episodeNumbers;
    }

    public void setSelectedId(long id) {
        this.selectedId = id;
    }

    /**
     * The listener is attached only when a button is first inflated, so set it before the grid
     * draws.
     */
    public void setOnEpisodeClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // Counts the episodes after offset: 250 gives 50, 200 gives 100, and 0 gives 0 because
        // Java's remainder of -1 by 100 is -1.
        return (totalCount - 1) % pageSize + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Button btn;
        if (view == null) {
            view = inflater.inflate(R.layout.video_detail_episodes_item, parent, false);
            btn = (Button) view.findViewById(R.id.episodes_btn);
            if (null != this.clickListener) { btn.setOnClickListener(clickListener); }
        } else {
            btn = (Button) view;
        }   

        // Gives the 1-based episode number for this cell; the button's tag gets the matching
        // episodeNumbers entry only when pos-1 falls inside that list.
        int pos = offset + position + 1;
        btn.setId(pos);
        int idx = (pos - 1);
        if (null != episodeNumbers) {
            if (idx >= 0 && idx < episodeNumbers.size()) {
                btn.setTag(episodeNumbers.get(idx));
            }
        }

        if (selectedId == offset + position + 1) {
            btn.setActivated(true);
        } else {
            btn.setActivated(false);
        }
        btn.setText(String.valueOf(pos));
        return view;
    }
}
