/*
 * Binds ScorePair items to rows with two text views, one for the label and one for the score as
 * text. A recycled row is reused when its tag is a ScorePairHolder.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;

class ScorePairAdapter extends ListBaseAdapter<ScorePair> {

    public ScorePairAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScorePairHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ScorePairHolder) {
            holder = (ScorePairHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.getContext()).inflate(LayoutResources.video_score_pair, parent, false);
            holder = new ScorePairHolder(convertView);
            convertView.setTag(holder);
        }

        Object object = getItem(position);
        // Null items are skipped, which leaves a recycled row's old text in place.
        if (object instanceof ScorePair) {
            ScorePair scorePair = (ScorePair) object;
            holder.getLabel().setText(scorePair.getLabel());
            // The view reached through getName receives the score string.
            holder.getName().setText(scorePair.getScore());
        }

        return convertView;
    }

}
