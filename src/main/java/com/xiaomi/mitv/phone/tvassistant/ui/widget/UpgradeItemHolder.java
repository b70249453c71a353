/*
 * Per-row cache of an upgrade row's icon, name and version views, kept by UpgradeListAdapter as
 * the row's tag so a recycled row avoids repeated lookups.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            UpgradePopupWindow

class UpgradeItemHolder
{

    private ImageView iconView;
    private TextView nameView;
    final UpgradePopupWindow popup;
    private View rootView;
    private TextView versionView;

    public UpgradeItemHolder(UpgradePopupWindow upgradepopupwindow, View view)
    {
        popup = upgradepopupwindow;
        rootView = view;
    }

    public ImageView getIconView()
    {
        // Each getter looks up its child on first use only and returns the cached view afterwards,
        // so a holder must stay with the same row view.
        if (iconView == null)
        {
            iconView = (ImageView)rootView.findViewById(R.id.item_icon_image_view);
        }
        return iconView;
    }

    public TextView getNameView()
    {
        if (nameView == null)
        {
            nameView = (TextView)rootView.findViewById(R.id.item_name_text_view);
        }
        return nameView;
    }

    public TextView getVersionView()
    {
        if (versionView == null)
        {
            versionView = (TextView)rootView.findViewById(R.id.item_version_text_view);
        }
        return versionView;
    }
}
