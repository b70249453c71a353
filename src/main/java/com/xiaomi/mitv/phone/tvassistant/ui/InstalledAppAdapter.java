/*
 * Builds one row per installed app for the home page list. Each row shows the app name and an
 * icon. The icon comes from a bundled drawable when PackageCodeMap contains the package; otherwise
 * its URL is passed to f_2 with imageOptions. Each row is tagged with its InstalledApp.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.PackageCodeMap;

class InstalledAppAdapter extends ListBaseAdapter<InstalledApp> {

    final AppHomePageView owner;
    /**
     * Built once per adapter and shared by every row that takes its icon by URL; cover_loading is
     * passed to three of the builder calls.
     */
    d_2 imageOptions = new e_2().a(com.b.a.b.a.e.EXACTLY).c(R.drawable.cover_loading)
            .b(R.drawable.cover_loading).d(R.drawable.cover_loading)
            .a(new com.b.a.b.c.b(20)).b(true).d(true).a();

    public InstalledAppAdapter(AppHomePageView appHomePageView, Context context) {
        super(context);
        owner = appHomePageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstalledApp object = getItem(position);
        convertView = View.inflate(owner.context, R.layout.app_home_installed_item, null);

        TextView nameView = (TextView) convertView.findViewById(R.id.app_installed_name);

        ImageView iconView = (ImageView) convertView.findViewById(R.id.app_installed_icon);
        nameView.setText(object.appName);

        if (PackageCodeMap.containsPackage(object.packageName)) {
            int id = PackageCodeMap.getPackageCode(object.packageName);
            iconView.setImageResource(id);
        } else {
            f_2.a().a(object.imageUrl, iconView, imageOptions);
        }

        // Tagging the row lets code holding only the view recover its InstalledApp.
        convertView.setTag(object);

        return convertView;
    }
}
