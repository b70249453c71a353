/*
 * Builds the grid cell for each category listing: a recycled or newly inflated view gets a random
 * placeholder poster, then the listing's first label text is handed to the image loader as the
 * address of the real poster.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlerio.remotecontroller.phone.account.PosterBackgrounds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppLabel;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppListing;

class AppCategoryAdapter extends ListBaseAdapter<AppListing> {

    public AppCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // Views are reused only when their tag is this holder type; any other view, or none, is
        // replaced by a freshly inflated category_item.
        if (convertView != null && convertView.getTag() instanceof CategoryViewHolder) {
            holder = (CategoryViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.category_item, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The placeholder is set on every call, before any load, so a recycled cell never keeps
        // the previous row's poster while the new one is fetched; the same resource also goes into
        // the options built below.
        int randomRes = PosterBackgrounds.getRandomPosterBackground();
        holder.getPoster().setImageResource(randomRes);

        AppListing category = getItem(position);
        // A null item, or a listing with no first label, leaves just the placeholder showing.
        if (category != null) {
            AppLabel poster = category.getLabel(0);
            if (poster != null) {
                Log.i("AppCategoryPage", "url: " + poster.getText());
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .c(randomRes).d(randomRes);
                DisplayImageOptions options = builder.b(true).d(true)
                        .build();
                ImageLoader.getInstance().displayImage(poster.getText(), holder.getPoster(), options);
            }

            if (category.getOverview(0) != null) {
            }
        }
        return convertView;
    }
}
