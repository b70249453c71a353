/*
 * Binds HotWatchGroup rows of up to three MediaInfo posters. A touch on a poster shows a highlight
 * and, on release, sends a command and calls mediaClickListener on the owning
 * FavorHistoryActivity. getView reuses a row whose tag is a HotWatchItemsHolder, fills each slot
 * with a random placeholder and the loaded poster, and tags the poster with its MediaInfo. onTouch
 * reads that tag back. The touch handling matches FavorGridAdapter's, with the listener on the
 * poster itself.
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

import java.util.List;

class HotWatchAdapter extends ListBaseAdapter<HotWatchGroup> implements View.OnTouchListener {
    final FavorHistoryActivity activity;
    public HotWatchAdapter(FavorHistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotWatchItemsHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof HotWatchItemsHolder) {
            holder = (HotWatchItemsHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_hot_watch, parent, false);
            holder = new HotWatchItemsHolder(convertView);
            convertView.setTag(holder);
        }

        HotWatchGroup item = getItem(position);
        // A null group, or one without items, returns the recycled row with its earlier slots.
        if (item == null || item.getHotItems() == null) {
            return convertView;
        }

        List<MediaInfo> list = item.getHotItems();

        int size = list.size();
        // Three slots per row; a list of 1 fills slot 0 and makes slots 1 and 2 INVISIBLE, keeping
        // their space.
        for (int i = 0; i < 3; i++) {
            View itemContainer = holder.getItemContainer(i);
            ImageView poster = holder.getPosterView(i);
            if (i < size) {
                itemContainer.setVisibility(View.VISIBLE);
                int bgRes = PosterBackgrounds.getRandomPosterBackground();
                poster.setImageResource(bgRes);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .c(bgRes)
                        .d(bgRes)
                        .b(true)
                        .c(true)
                        .build();

                MediaInfo mediaInfo = list.get(i);
                // A null entry keeps the recycled slot's old name, tag and listener on top of the
                // new placeholder.
                if (mediaInfo != null) {
                    holder.getMediaNameView(i).setText(mediaInfo.getMediaName());
                    // Blanks the second text line, which FavorListAdapter fills with an index, so
                    // a slot never shows leftover text.
                    holder.getMediaCiView(i).setText("");
                    ImageLoader.getInstance().displayImage(mediaInfo.getPosterUrl(), poster, options);
                    poster.setTag(mediaInfo);
                    poster.setOnTouchListener(this);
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
        ImageView poster = (ImageView) v;
        int action = event.getAction();
        // Returning true on DOWN is what lets this listener receive the matching UP or CANCEL.
        if (MotionEvent.ACTION_DOWN == action) {
            poster.setColorFilter(activity.getResources().getColor(R.color.black_30_percent));
            handled = true;
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            poster.clearColorFilter();
            if (MotionEvent.ACTION_UP == action) {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                if (poster.getTag() instanceof MediaInfo) {
                    MediaInfo media = (MediaInfo)poster.getTag();
                    Log.i("FavorHistoryActivity", "connect: " + activity.isConnected() + ", hot media: " + media);
                    // The command needs a connection, but the listener below is called whether or
                    // not it was sent.
                    if (activity.isConnected() && media != null) {
                        activity.sendQuasanixCommand(media.getMediaName(), media.getMediaId(), 1, 0, null);
                    }
                    if (activity.mediaClickListener != null) {
                    	activity.mediaClickListener.onMediaClick(media);
                    }
                }
            }
            // UP and CANCEL are handled; any other action returns false.
            handled = true;
        }

        return handled;
    }
}
