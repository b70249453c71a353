/*
 * Binds FavorHistoryGroup rows, each with an optional section title and up to three PlayHistory
 * cells. A touch on a cell shows a highlight and, on release, sends a command and calls
 * favorItemClickListener on the owning activity. getView fills the three slots through the row's
 * HotWatchItemsHolder and makes unused slots invisible. Each filled slot's container is tagged
 * with its poster ImageView, and each poster with its PlayHistory. onTouch follows that chain from
 * container to poster to history, so it ignores slots that getView never bound.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evlerio.remotecontroller.phone.account.PosterBackgrounds;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;
import com.xiaomi.mitv.socialtv.common.net.info.PlayHistory;

import java.util.List;

class FavorListAdapter extends ListBaseAdapter<FavorHistoryGroup> implements View.OnTouchListener {

	final FavorHistoryActivity activity;
	
    public FavorListAdapter(FavorHistoryActivity owner, Context context) {
        super(context);
        this.activity = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FavorListViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof FavorListViewHolder) {
            holder = (FavorListViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_favor_history, parent, false);
            holder = new FavorListViewHolder(convertView);
            convertView.setTag(holder);
        }

        FavorHistoryGroup item = getItem(position);
        // A group with no item list returns the recycled row with its earlier title and slots.
        if (item == null || item.getItems() == null) {
            return convertView;
        }

        FavorHistoryGroup prevItem = getItem(position - 1);
        FavorHistoryGroup preItem1 = getItem(position - 1);
        // The title appears only when this group's sortKey differs from the previous row's. For
        // example, keys A, A, B show titles on rows 0 and 2. A null previous group makes
        // compareWith return 1, so the title shows.
        if (position != 0 && (item.compareWith(prevItem) == 0 || item.compareWith(preItem1) == 0)) {
            holder.getTitleView().setVisibility(View.GONE);
        } else {
            holder.getTitleView().setVisibility(View.VISIBLE);
            // The text is set only when the title is visible; hidden titles keep stale text, which
            // is harmless while they stay GONE.
            holder.getTitleView().setText(item.getDisplayTitle(getContext()));
        }

        List<PlayHistory> list = item.getItems();

        int size = list.size();
        // Every row has exactly three slots; a list of 2 fills slots 0 and 1, and slot 2 becomes
        // INVISIBLE, which keeps its space so columns stay aligned.
        for (int i = 0; i < 3; i++) {
            View itemContainer = holder.getContentGroup().getItemContainer(i);
            ImageView poster = holder.getContentGroup().getPosterView(i);
            TextView mediaName = holder.getContentGroup().getMediaNameView(i);
            TextView mediaCi = holder.getContentGroup().getMediaCiView(i);

            if (i < size) {
                itemContainer.setVisibility(View.VISIBLE);
                // Placeholder shown at once and reused in the loader options until the poster
                // loads.
                int bgRes = PosterBackgrounds.getRandomPosterBackground();
                poster.setImageResource(bgRes);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .c(bgRes)
                        .d(bgRes)
                        .b(true)
                        .c(true)
                        .build();

                PlayHistory history = list.get(i);
                // A null history leaves the slot visible with the placeholder image but the
                // recycled slot's old text and tags, so a touch there acts on the previous entry.
                if (history != null) {
                	mediaName.setText(history.getMediaInfo().getMediaName());
                	// The index is shown as plain text through string concatenation.
                	mediaCi.setText(history.getIndex() + "");
                    ImageLoader.getInstance().displayImage(history.getMediaInfo().getPosterUrl(), poster, options);
                    // Tag chain read by onTouch: container to poster, then poster to history; the
                    // listener sits on the container, not the poster.
                    poster.setTag(history);
                    itemContainer.setTag(poster);
                    itemContainer.setOnTouchListener(this);
                }
            } else {
                itemContainer.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // A view whose tag is not an ImageView returns false and gets no highlight.
        if (v != null && v.getTag() instanceof ImageView) {
            ImageView poster = (ImageView) v.getTag();
            int action = event.getAction();
            if (MotionEvent.ACTION_DOWN == action) {
                poster.setColorFilter(activity.getResources().getColor(R.color.black_30_percent));
                handled = true;
            } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
                poster.clearColorFilter();
                if (MotionEvent.ACTION_UP == action) {
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    if (poster.getTag() instanceof PlayHistory) {
                        PlayHistory history = (PlayHistory)poster.getTag();
                        MediaInfo media = history.getMediaInfo();
                        Log.i("FavorHistoryActivity", "connect: " + activity.isConnected() + ", media: " + media);
                        if (activity.isConnected() && media != null) {
                            // Passes the history's own index, unlike the hot-watch and grid
                            // adapters, which pass 1.
                            activity.sendQuasanixCommand(media.getMediaName(), media.getMediaId(), history.getIndex(), 0, null);
                        }

                        if (activity.favorItemClickListener != null) {
                        	activity.favorItemClickListener.onFavorItemClick(history);
                        }
                    }
                }
                // UP and CANCEL both report the event as handled, after the highlight is cleared.
                handled = true;
            }
        }
        return handled;
    }
}
