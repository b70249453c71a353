package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows of the login page below its account header. The page holds no rows of its own: the header
 * carries the account and the two login buttons.
 */
class LoginListAdapter extends BaseAdapter {
    final LoginActivity activity;

    LoginListAdapter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
