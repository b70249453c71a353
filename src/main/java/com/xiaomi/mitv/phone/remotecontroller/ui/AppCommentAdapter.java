/*
 * Binds Comment items to list rows that show a user label, a formatted update time and the trimmed
 * comment text. getView inflates a row only when it is given no recycled view. It keeps the row's
 * three text views in an AppCommentHolder stored as the view tag, then fills them from the item at
 * that position. The AppCommentView given to the constructor is passed on to each holder.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.socialtv.common.icon.IconInfo;
import com.xiaomi.mitv.socialtv.common.net.comment.Comment;
import com.xiaomi.mitv.socialtv.common.util.DateUtil;

class AppCommentAdapter extends ListBaseAdapter<Comment> {

    /**
     * Owning comment view, passed unchanged into every holder this adapter creates.
     */
    final AppCommentView commentView;

    public AppCommentAdapter(AppCommentView commentView, Context context) {
        super(context);
        this.commentView = commentView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppCommentHolder holder = null;
        if (convertView == null) {
            // Inflated with a null root, so layout parameters declared on the row's root element
            // are not resolved against the list.
            convertView = LayoutInflater.from(this.getContext()).inflate(
                    LayoutResources.app_commend_listview_item, null);
            TextView userText = (TextView) convertView
                    .findViewById(IdResources.app_comment_user_text);
            TextView timeText = (TextView) convertView
                    .findViewById(IdResources.app_comment_time_text);
            TextView commentText = (TextView) convertView
                    .findViewById(IdResources.app_comment_text);
            holder = new AppCommentHolder(commentView, userText, timeText, commentText);
            convertView.setTag(holder);
        } else {
            // The tag is cast without a check, so a recycled view must carry an AppCommentHolder.
            holder = (AppCommentHolder) convertView.getTag();
        }

        Comment comment = getItem(position);
        // When the item is null nothing is rebound, so a recycled row keeps whatever it showed
        // before.
        if (comment != null) {
            IconInfo iconInfo = comment.getAuthor();
            // The user text starts as the numeric user id. A non-blank display URL replaces it,
            // otherwise a non-blank original URL does; null or whitespace-only values are skipped.
            String userText = String.valueOf(comment.getUserId());
            if (iconInfo != null) {
                if (iconInfo.getDisplayUrl() != null && !iconInfo.getDisplayUrl().trim().isEmpty()) {
                    userText = iconInfo.getDisplayUrl();
                } else if (iconInfo.getOriginalUrl() != null
                        && !iconInfo.getOriginalUrl().trim().isEmpty()) {
                    userText = iconInfo.getOriginalUrl();
                }

            }
            holder.getUserText().setText(userText);
            // The update time is in seconds and is turned into milliseconds before formatting,
            // e.g. 1500 becomes 1500000.
            holder.getTimeText().setText(DateUtil.formatDate(comment.getUpdateTime() * 1000l));
            // When the text is null, the comment text is cleared.
            if (comment.getText() != null) {
                holder.getCommentText().setText(comment.getText().trim());
            } else {
                holder.getCommentText().setText("");
            }
        }

        return convertView;
    }

}
