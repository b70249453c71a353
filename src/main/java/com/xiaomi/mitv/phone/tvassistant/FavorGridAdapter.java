/*
 * Binds a list of MediaInfo entries into grid cells and turns a touch on a cell's poster into a
 * highlight. On release it also sends a command to the owning FavorHistoryActivity and notifies
 * that activity's mediaClickListener. getView reuses a recycled cell when its tag holds a
 * MediaItemViewHolder, fills in the name, shows a random placeholder background, and asks the
 * shared ImageLoader to fetch the poster URL into the same ImageView. The poster carries its
 * MediaInfo as its tag and onTouch reads that tag back, so a cell must be bound in getView before
 * a touch on it can act on an item.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evlerio.remotecontroller.phone.account.PosterBackgrounds;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;

class FavorGridAdapter extends ListBaseAdapter<MediaInfo> implements View.OnTouchListener {

	/**
	 * Owner that supplies resources, connection state, the command call and the click listener;
	 * all are read when the touch happens, so the activity's state at release decides what is
	 * sent.
	 */
	final FavorHistoryActivity activity;
	
    public FavorGridAdapter(FavorHistoryActivity owner, Context context) {
        super(context);
        this.activity = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MediaItemViewHolder holder = null;
        // A convertView with no tag, or with a tag that is not a MediaItemViewHolder, is dropped
        // and a new cell is inflated; parent is passed only for layout params, not attached.
        if (convertView != null && convertView.getTag() instanceof MediaItemViewHolder) {
            holder = (MediaItemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_favor_history, parent, false);
            holder = new MediaItemViewHolder(convertView);
            convertView.setTag(holder);
        }

        MediaInfo item = getItem(position);
        // A null item returns the recycled cell unchanged, with its earlier text, poster tag and
        // touch listener still in place.
        if (item != null) {
        	holder.getMediaName().setText(item.getMediaName());
            // The same random resource is shown at once and also handed to the loader options, so
            // it stays visible until the download replaces it.
            int bgRes = PosterBackgrounds.getRandomPosterBackground();
            ImageView poster = holder.getPoster();
            poster.setImageResource(bgRes);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .c(bgRes)
                    .d(bgRes)
                    .b(true)
                    .c(true)
                    .build();
            ImageLoader.getInstance().displayImage(item.getPosterUrl(), poster, options);
            
            // The tag and listener are set on every bind, so a recycled poster always points at
            // the item of its current position.
            poster.setTag(item);
            poster.setOnTouchListener(this);
        }
        return convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        ImageView poster = (ImageView) v;
        int action = event.getAction();
        // ACTION_DOWN must return true, or the view would not receive the matching UP or CANCEL
        // and the highlight would never be cleared.
        if (MotionEvent.ACTION_DOWN == action) {
            poster.setColorFilter(activity.getResources().getColor(R.color.black_30_percent));
            handled = true;
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            poster.clearColorFilter();
            if (MotionEvent.ACTION_UP == action) {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                if (poster.getTag() instanceof MediaInfo) {
                    MediaInfo media = (MediaInfo)poster.getTag();
                    Log.i("FavorHistoryActivity", "connect: " + activity.isConnected() + ", favorit media: " + media);
                    // The command is sent only while connected, but the listener below is called
                    // either way, so a tap while disconnected still reaches mediaClickListener.
                    if (activity.isConnected() && media != null) {
                        // Uses the fixed arguments 1, 0 and null, while FavorListAdapter passes
                        // the history's index where this passes 1.
                        activity.sendQuasanixCommand(media.getMediaName(), media.getMediaId(), 1, 0, null);
                    }

                    if (activity.mediaClickListener != null) {
                    	activity.mediaClickListener.onMediaClick(media);
                    }
                }
            }
            handled = true;
        }
        // Other actions, such as ACTION_MOVE, return false.
        return handled;
    }
}
