/*
 * Binds PersonItem entries to rows that show a portrait loaded by URL and a name. getView reuses a
 * recycled row only when its tag is a PersonPairHolder, and otherwise inflates a new one. The
 * shared image options then drive the asynchronous portrait load.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;

class PersonPairAdapter extends ListBaseAdapter<PersonItem> {

    /**
     * Built once and shared by all rows. Empty URLs and failed loads show the default portrait,
     * and loaded images are cached in memory and on disk.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .showImageForEmptyUri(DrawableIds.share_friends_default_portrait).showImageOnFail(DrawableIds.share_friends_default_portrait)
            .cacheInMemory(true).cacheOnDisc(true).build();

    public PersonPairAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonPairHolder holder = null;
        // Checking the tag type lets this adapter take recycled views of other layouts without a
        // cast failure.
        if (convertView != null && convertView.getTag() instanceof PersonPairHolder) {
            holder = (PersonPairHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.getContext()).inflate(LayoutResources.video_person_pair, parent, false);
            holder = new PersonPairHolder(convertView);
            convertView.setTag(holder);
        }

        Object object = getItem(position);
        // This check also filters out null items, in which case a recycled row keeps its previous
        // image and name.
        if (object instanceof PersonItem) {
            PersonItem personItem = (PersonItem) object;
            ImageLoader.getInstance().displayImage(personItem.getIconUrl(), holder.getIcon(), imageOptions);
            holder.getName().setText(personItem.getName());
        }

        return convertView;
    }

}
