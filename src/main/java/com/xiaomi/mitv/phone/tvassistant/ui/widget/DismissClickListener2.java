/*
 * Click listener that dismisses the UpgradePopupWindow it was built with, so any view it is set on
 * closes that popup when clicked.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            UpgradePopupWindow

class DismissClickListener2
    implements View.OnClickListener
{

    final UpgradePopupWindow popup;

    DismissClickListener2(UpgradePopupWindow upgradepopupwindow)
    {
        popup = upgradepopupwindow;
    }

    @Override
    public void onClick(View view)
    {
        popup.dismiss();
    }
}
