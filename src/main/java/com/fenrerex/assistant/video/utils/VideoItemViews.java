/*
 * Builds and fills list cells for video items. createViewOfStyle inflates three copies of one item
 * layout inside a FrameLayout. It tags each copy's root with its ItemViewHolder and tags the frame
 * with the array of all three, so one row holds three videos. The two bind methods choose a status
 * line (episode count, score, issue or source) and record in statusShown whether one exists. When
 * the status text is left hidden, imageLoadListener reveals it once the poster has loaded.
 */
package com.fenrerex.assistant.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ui.image.ImageLoadingCallback;
import com.fenrerex.assistant.video.R;
import com.fenrerex.assistant.video.model.VideoEntry;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class VideoItemViews {

    /**
     * Style values index itemLayouts, so only 0 and 1 are valid. STYLE_YEAR_TYPE also changes how
     * bindSourceText shows the status text and the play button.
     */
    public static final int STYLE_YEAR_LOCATION = 0;
    public static final int STYLE_YEAR_TYPE = 1;

    private static int[] itemLayouts = {
            R.layout.video_listview_video_item,
            R.layout.video_listview_video_item_with_play
    };

    /**
     * Caches the views found in one inflated item. Views that the chosen layout lacks, such as the
     * play button, stay null.
     */
    public static class ItemViewHolder {
        public View root;
        public ImageView posterImage;
        public TextView stateText;
        public ProgressBar progressBar;
        public View posterMask;
        public CheckBox selectCheckBox;
        public TextView recentUpdateText;
        public TextView nameText;
        public ImageView subscriptIcon;
        public RatingBar ratingBar;
        public TextView ratingText;
        public Button playButton;
        public Object tag;
        /**
         * Set by the binders when a status line was written. imageLoadListener reads it to decide
         * whether to reveal the text after the poster loads.
         */
        public boolean statusShown = false;
        /**
         * Copied from the style passed to createViewOfStyle and compared with STYLE_YEAR_TYPE in
         * bindSourceText.
         */
        public int layoutIndex;
        public ImageView payTypeIcon;

        public static boolean hasSources(VideoEntry entry) {
            return entry.getSources() != null && !entry.getSources().isEmpty();
        }

        public static boolean hasAvailableSources(VideoInfo info) {
            return info.getAvailableSources() != null && !info.getAvailableSources().isEmpty();
        }

    }

    public static class StatusViewHolder {
        public TextView statusText;
    }

    public static ImageLoadingCallback imageLoadListener = new ImageLoadingCallback() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Assumes the poster view's direct parent is an item root tagged with its
            // ItemViewHolder, as createViewOfStyle sets up. Any other hierarchy breaks the cast or
            // yields a null holder.
            ItemViewHolder holder = (ItemViewHolder)((View)view.getParent()).getTag();
            if (holder.statusShown) {
                holder.stateText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    public static View createView(Context context, OnClickListener listener) {
        return createViewOfStyle(context, listener, STYLE_YEAR_LOCATION);
    }

    public static View createViewOfStyle(Context context, OnClickListener listener, int style) {
        FrameLayout frameLayout;
        ItemViewHolder[] holders = {
                new ItemViewHolder(),
                new ItemViewHolder(),
                new ItemViewHolder()
        };

        // A style outside 0..1 throws ArrayIndexOutOfBoundsException here.
        int layoutId = itemLayouts[style];

        // Each copy gets its own LayoutParams with a different gravity, which places the three
        // cells left, center and right in the shared frame.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        holders[0].root = View.inflate(context, layoutId, null);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        holders[1].root = View.inflate(context, layoutId, null);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.RIGHT;
        holders[2].root = View.inflate(context, layoutId, null);
        
        // The loop count 3 must match the holders array. Every copy shares the same click listener
        // but carries its own holder as tag, so the listener can tell which cell was tapped.
        for (int i = 0; i < 3; ++i) {
        	holders[i].posterImage = (ImageView) holders[i].root.findViewById(R.id.video_item_poster_imageview);
        	holders[i].stateText = (TextView) holders[i].root.findViewById(R.id.video_item_current_state_textview);
        	holders[i].progressBar = (ProgressBar) holders[i].root.findViewById(R.id.video_item_watch_progressbar_view);
        	holders[i].posterMask = holders[i].root.findViewById(R.id.video_item_poster_mask_view);
        	holders[i].selectCheckBox = (CheckBox) holders[i].root.findViewById(R.id.video_item_select_checkbox);
        	holders[i].recentUpdateText = (TextView) holders[i].root.findViewById(R.id.video_item_recent_update_textview);
        	holders[i].nameText = (TextView) holders[i].root.findViewById(R.id.video_item_name_textview);
        	(holders[i]).root.setOnClickListener(listener);
        	(holders[i]).root.setTag(holders[i]);
        	holders[i].ratingBar = (RatingBar) holders[i].root.findViewById(R.id.ratingbar);
        	holders[i].ratingText = (TextView) holders[i].root.findViewById(R.id.video_item_rating_text);
        	holders[i].playButton = (Button) holders[i].root.findViewById(R.id.video_item_playbutton);
            holders[i].payTypeIcon =(ImageView) holders[i].root.findViewById(R.id.pay_type_imageview);
            holders[i].subscriptIcon = (ImageView) holders[i].root.findViewById(R.id.video_item_subscript);
        	// The play button is wired only in layouts that contain one, and it carries the same
        	// holder tag as its cell root.
        	if (holders[i].playButton != null) {
        		holders[i].playButton.setOnClickListener(listener);
        		holders[i].playButton.setTag(holders[i]);
        	}
        	holders[i].layoutIndex = style;
        }
        
        frameLayout = new FrameLayout(context);
        frameLayout.addView(holders[0].root, params);
        frameLayout.addView(holders[1].root, params1);
        frameLayout.addView(holders[2].root, params2);
        // The frame's tag is the whole holder array (index 0 left, 1 center, 2 right), so each
        // cell can be reached from the frame.
        frameLayout.setTag(holders);
        
        return frameLayout;
    }
       
    /**
     * Picks a status line from the entry's VideoInfo and records whether one exists. It always
     * leaves the text GONE, so the text becomes visible only if imageLoadListener later sees
     * statusShown set.
     */
    public static void bindStatusText(boolean onlyShowAvailable, ItemViewHolder holder, VideoEntry entry) {
        VideoInfo videoInfo = entry.getVideoInfo();

        // With onlyShowAvailable set, an entry without sources gets the fixed 已下架 label, and the
        // category checks below are skipped.
        if (onlyShowAvailable && !holder.hasSources(entry)) {
            holder.stateText.setText(String.format("已下架", videoInfo.getSetCount()));
            holder.statusShown = true;
        } else {
            if (videoInfo.getCategory().equals("电视剧")) {
                String status;
                // A nonzero set count equal to the current episode reads as complete. For example,
                // 30 and 30 give 30集全, while 30 and 12 give 更新至 12集. A set count of 0 always takes
                // the update form.
                if (videoInfo.getSetCount() != 0 && videoInfo.getSetCount() == videoInfo.getCurrentEp()) {
                    status = String.format("%d集全", videoInfo.getSetCount());
                } else {
                    status = String.format("更新至 %d集", videoInfo.getCurrentEp());
                }

                holder.stateText.setText(status);
                holder.statusShown = true;
            } else {
                // The Douban value is divided by ten, e.g. 78 shows 豆瓣7.8分. The other rating is
                // shown unscaled. When both are zero, no status is shown.
                if (videoInfo.getDoubanRating() != 0) {
                	holder.stateText.setText("豆瓣" + String.format("%.1f分", videoInfo.getDoubanRating() / 10.f));
                    holder.statusShown = true;
                } else if (videoInfo.getRating() != 0) {
                    holder.stateText.setText(String.format("%.1f 分", videoInfo.getRating()));
                    holder.statusShown = true;
                } else {
                    holder.statusShown = false;
                }
            }
        }

        holder.stateText.setVisibility(View.GONE);
    }

    /**
     * Sets the status text, rating views and play button for one VideoInfo. A third-party source
     * takes precedence, followed by the unavailable check, then the movie rating path, and
     * otherwise an episode or issue label. The block at the end then settles the visibility of
     * stateText and the play button.
     */
    public static void bindSourceText(boolean onlyShowAvailable, ItemViewHolder holder, VideoInfo videoInfo) {

        // A non-empty third-party source replaces any score with a 来自 label and hides the rating
        // views and the play button.
        if (videoInfo.get3rdSrc() != null && !videoInfo.get3rdSrc().isEmpty()) {
        	holder.stateText.setText("来自" + Utils.getSourceName(videoInfo.get3rdSrc()));
        	holder.statusShown = true;
        	
        	if(holder.ratingBar != null){
        		holder.ratingBar.setVisibility(View.GONE);
        	}
        	if(holder.ratingText != null){
        		holder.ratingText.setVisibility(View.GONE);
        	}
        	if(holder.playButton != null){
        		holder.playButton.setVisibility(View.GONE);
        	}
        	
        } else if (onlyShowAvailable && !holder.hasAvailableSources(videoInfo)) {
            holder.stateText.setText(String.format("已下架", videoInfo.getSetCount()));
            holder.statusShown = true;
        } else {
            if (videoInfo.getCategory().equals("电影")) {
                float score = 0;
                boolean showDouban;

                // A nonzero Douban value, scaled by ten, takes precedence over the other rating.
                // For example, 85 becomes 8.5 with the Douban label, while a zero Douban value
                // with a rating of 7.2 uses 7.2 without the label.
                if (videoInfo.getDoubanRating() != 0) {
                    score = videoInfo.getDoubanRating() / 10.0f;
                    showDouban = true;
                } else {
                    if (videoInfo.getRating() != 0) {
                        score = videoInfo.getRating();
                    }

                    showDouban = false;
                }

                if (showDouban && score > 0.01) {
                    String status = "豆瓣" + String.format("%.1f分", score);
                    holder.stateText.setText(status);
                    holder.statusShown = true;
                    
                    // The block at the end of the method overrides this stateText visibility,
                    // based on layoutIndex and statusShown.
                    holder.stateText.setVisibility(View.VISIBLE);
                    if(holder.ratingBar != null){
                    	holder.ratingBar.setVisibility(View.INVISIBLE);
                    }
                    if(holder.ratingText != null){
                    	holder.ratingText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The score is halved for the bar, e.g. 7.2 sets 3.6. This path assumes
                    // ratingText exists whenever ratingBar does, and it clears statusShown so the
                    // status line stays hidden.
                    if (holder.ratingBar != null) {
                        holder.ratingBar.setRating(score/2.f);
                        holder.ratingText.setText(String.format("%.1f", score));
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingText.setVisibility(View.VISIBLE);

                        holder.stateText.setVisibility(View.INVISIBLE);
                        holder.statusShown = false;
                    } else {
                        // Layouts without a rating bar fall back to a text score, shown only above
                        // 0.01, so a zero score leaves no line.
                        if (score > 0.01f) {
                            holder.stateText.setText(String.format("%.1f 分", score));
                            holder.statusShown = true;
                        } else {
                            holder.statusShown = false;
                        }
                    }
                }
            } else {
            	
            	if(holder.ratingBar != null){
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ratingText.setVisibility(View.GONE);
            	}
            	
                String status;
                // For 综艺 with lastCI above 2000000000, the code drops the last two digits to get
                // time, then takes the last two digits of time as the day and the two before them
                // as the month. For example, 2012345678 gives time 20123456, day 56 and month 34,
                // shown as 更新至34-56期.
                if (videoInfo.getCategory().equalsIgnoreCase("综艺") && videoInfo.getLastCI() > 2000000000){
                    int time = videoInfo.getLastCI() / 100;
                    int day = time % 100;
                    int month = time % 10000 / 100;
                    status = String.format("更新至%s期", String.format("%02d-%02d", month, day));
                } else {
                    if (videoInfo.getSetCount() != 0 && videoInfo.getSetCount() == videoInfo.getCurrentEp()) {
                        status = String.format("%d集全", videoInfo.getSetCount());
                    } else {
                        status = String.format("更新至 %d集", videoInfo.getCurrentEp());
                    }
                }

                holder.stateText.setText(status);
                holder.statusShown = true;
            }
        }
        // Only STYLE_YEAR_TYPE shows the text right away. In the other style it stays GONE, and
        // imageLoadListener reveals it after the poster loads if statusShown is set.
        if(holder.layoutIndex == STYLE_YEAR_TYPE && holder.statusShown){
            holder.stateText.setVisibility(View.VISIBLE);
        }else{
            holder.stateText.setVisibility(View.GONE);
        }

        	// In STYLE_YEAR_TYPE the play button is shown exactly when there is no third-party
        	// source, which undoes any earlier GONE on the same holder.
        	if(holder.layoutIndex == STYLE_YEAR_TYPE && holder.playButton != null){
        		if(videoInfo.get3rdSrc() != null && !videoInfo.get3rdSrc().isEmpty()){
        			holder.playButton.setVisibility(View.GONE);
        		} else {
        			holder.playButton.setVisibility(View.VISIBLE);
        		}
        	}
    }
}
