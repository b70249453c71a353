/*
 * Binds a list of VideoSortOption records to the rows of a comment list. Each record's label is
 * shown as the user name, its order value as a star rating and its code as the comment text. Rows
 * are recycled through a holder kept in each row's tag, and setComments swaps in a whole new list
 * before asking the list to redraw. When built with showBg, rows also get card backgrounds that
 * join into one card from the first row to the last.
 */
package subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrerex.assistant.video.R;
import com.fenrerex.assistant.video.model.VideoSortOption;

import java.util.ArrayList;

/**
 * 用户评论适配器
 * 
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Caches the child views found at inflation, so recycled rows skip findViewById.
     */
    private static class CommentViewHolder {
        public TextView userName;
        public RatingBar ratingBar;
        public TextView commentText;
        public View separator;
    }

    private LayoutInflater inflater;
    private ArrayList<VideoSortOption> comments = new ArrayList<VideoSortOption>();
    private boolean showBackground = false;

    public CommentAdapter(Context context, boolean showBg) {
        this.inflater = LayoutInflater.from(context);
        this.showBackground = showBg;
    }

    /**
     * Keeps the passed list itself, so later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public void setComments(ArrayList<VideoSortOption> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommentViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.video_detail_comment_item, parent, false);
            holder = new CommentViewHolder();
            holder.userName = (TextView) view.findViewById(R.id.user_name);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.user_ratingbar);
            holder.commentText = (TextView) view.findViewById(R.id.user_comment);
            holder.separator = view.findViewById(R.id.user_commment_seperator);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }


        // The first test wins, so a single row at position 0 gets card_break_1; with three rows,
        // positions 0, 1 and 2 get card_break_1, card_break_2 and card_break_3.
        if (showBackground) {
            if (0 == position) {
                view.setBackgroundResource(R.drawable.card_break_1);
            } else if (getCount() - 1 == position) {
                view.setBackgroundResource(R.drawable.card_break_3);
            } else {
                view.setBackgroundResource(R.drawable.card_break_2);
            }
        }

        VideoSortOption comment = comments.get(position);
        // A null entry leaves whatever name, rating and text the recycled row last showed.
        if (null != comment) {
            holder.userName.setText(comment.getLabel());
            // The order value is halved to become the star rating, so an order of 8 shows as 4
            // stars.
            holder.ratingBar.setRating(comment.getOrder() / 2);
            holder.commentText.setText(comment.getCode());
        }

        // INVISIBLE rather than GONE keeps the separator's space on the last row.
        if (position == getCount() - 1) {
            // 最后一项
            holder.separator.setVisibility(View.INVISIBLE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
