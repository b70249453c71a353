/*
 * List adapter over popup.upgradeVersions. getView inflates or recycles a row and keeps an
 * UpgradeItemHolder in its tag, and bindItem fills in the name, icon and version text from a
 * VersionInfo. Type 2 entries show the assistant app's own name and logo, and other entries show
 * deviceName with a tv or box icon.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.VersionInfo;

// Referenced classes of package com.xiaomi.mitv.phone.tvassistant.ui.widget:
//            UpgradeItemHolder, UpgradePopupWindow

class UpgradeListAdapter extends BaseAdapter
{

    final UpgradePopupWindow popup;

    UpgradeListAdapter(UpgradePopupWindow upgradepopupwindow)
    {
        super();
        popup = upgradepopupwindow;
    }

    private void bindItem(UpgradeItemHolder upgradeitemholder, VersionInfo versioninfo)
    {
        int i;
        if (versioninfo.type == 2)
        {
            String appName = popup.context.getResources().getString(R.string.app_tv_assistant_name);
            upgradeitemholder.getNameView().setText(appName);
            upgradeitemholder.getIconView().setImageResource(R.drawable.devices_icon_logo);
        } else
        {
            upgradeitemholder.getNameView().setText(versioninfo.deviceName);
            if (versioninfo.type == 1)
            {
                i = R.drawable.devices_icon_tv_small;
            } else
            {
                i = R.drawable.devices_icon_box_small;
            }
            upgradeitemholder.getIconView().setImageResource(i);
        }
        String title = popup.context.getResources().getString(R.string.upgrade_popup_title_text);
        // The version line is the title string with versionName appended directly, with no
        // separator.
        String versionText = (new StringBuilder(String.valueOf(title))).append(versioninfo.versionName).toString();
        upgradeitemholder.getVersionView().setText(versionText);
    }

    @Override
    public int getCount()
    {
        return popup.upgradeVersions.size();
    }

    @Override
    public Object getItem(int i)
    {
        // getView needs an in-range position, since bindItem dereferences the returned item.
        if (i >= 0 && i < popup.upgradeVersions.size())
        {
            return popup.upgradeVersions.get(i);
        } else
        {
            return null;
        }
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        UpgradeItemHolder holder;
        if (view == null)
        {
            // The row is inflated with a null parent, so it gets explicit layout params below.
            view = LayoutInflater.from(popup.context).inflate(R.layout.listview_item_upgrade, null);
            holder = new UpgradeItemHolder(popup, view);
        } else
        {
            holder = (UpgradeItemHolder)view.getTag();
        }
        view.setTag(holder);
        // The row id is the position, matching what getItemId returns.
        view.setId(i);
        bindItem(holder, (VersionInfo)getItem(i));
        i = popup.context.getResources().getDimensionPixelSize(R.dimen.margin_220);
        // Width -1 matches the parent; the height is the margin_220 dimension in pixels, with i
        // reused after it served as the position.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, i));
        return view;
    }
}
