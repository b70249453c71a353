/*
 * Caches the icon and name views of one person row, looking each up on its first request.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;

class PersonPairHolder {

    private ImageView icon;
    private TextView name;
    private final View itemView;

    public PersonPairHolder(View itemView) {
        this.itemView = itemView;
    }

    public ImageView getIcon() {
        // Searched again on each call for as long as the lookup keeps returning null.
        if (icon == null) {
            icon = (ImageView) itemView.findViewById(IdResources.person_pair_icon);
        }
        return icon;
    }

    public TextView getName() {
        if (name == null) {
            name = (TextView) itemView.findViewById(IdResources.person_pair_name);
        }
        return name;
    }

}
