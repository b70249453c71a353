/*
 * Row click handler for the upgrade list that passes the clicked row view, not its position, to
 * popup.openUpgradeDetail; UpgradeListAdapter gives each row its position as id and its
 * UpgradeItemHolder as tag.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            UpgradePopupWindow

class UpgradeItemClickListener
    implements AdapterView.OnItemClickListener
{

    final UpgradePopupWindow popup;

    UpgradeItemClickListener(UpgradePopupWindow upgradepopupwindow)
    {
        popup = upgradepopupwindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        popup.openUpgradeDetail(view);
    }
}
