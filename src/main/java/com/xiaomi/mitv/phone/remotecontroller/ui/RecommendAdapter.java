/*
 * Binds MediaCiInfo items to rows that show only a poster image. Each getView picks a random
 * default poster and shows it at once. That poster is also used for an empty URL and for a failed
 * load while the real poster is fetched by URL.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.c.PosterHelper;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.socialtv.common.net.info.MediaCiInfo;

class RecommendAdapter extends ListBaseAdapter<MediaCiInfo> {

    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof RecommendHolder) {
            holder = (RecommendHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.getContext()).inflate(LayoutResources.video_recommend, parent, false);
            holder = new RecommendHolder(convertView);
            convertView.setTag(holder);
        }
        int defResId = PosterHelper.getRandomPosterId();
        // Set before loading so a recycled row does not show the previous item's poster while the
        // new one is fetched.
        holder.getPoster().setImageResource(defResId);

        MediaCiInfo mediaCiInfo = getItem(position);
        if (mediaCiInfo != null) {
            // Options are built on each call because the default image changes each time. Images
            // are stretched to the view and cached in memory and on disk.
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .showImageForEmptyUri(defResId).showImageOnFail(defResId).cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(mediaCiInfo.getPosterUrl(), holder.getPoster(), imageOptions);
        }

        return convertView;
    }

}
