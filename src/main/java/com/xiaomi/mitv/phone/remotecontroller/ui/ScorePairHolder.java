/*
 * Caches the label and name text views of one score row, looking each up on first request.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;

class ScorePairHolder {

    private TextView label;
    private View itemView;
    private TextView name;

    public ScorePairHolder(View itemView) {
        this.itemView = itemView;
    }

    public TextView getLabel() {
        if (label == null) {
            label = (TextView) itemView.findViewById(IdResources.score_pair_label);
        }
        return label;
    }

    /**
     * ScorePairAdapter puts the score text in this view.
     */
    public TextView getName() {
        if (name == null) {
            name = (TextView) itemView.findViewById(IdResources.score_pair_name);
        }
        return name;
    }

}
