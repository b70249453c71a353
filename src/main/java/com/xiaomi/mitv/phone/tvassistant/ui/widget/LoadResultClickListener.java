/*
 * On click, logs the view's current result type and listener, then passes the type to the listener
 * if one is set.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.util.Log;
import android.view.View;

class LoadResultClickListener implements View.OnClickListener {

    final LoadResultView view;

    LoadResultClickListener(LoadResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // view.type must be non-null, because name() is called before any check.
        Log.i("loadresult", "type:" + view.type.name() + ",listner:" + view.listener);
        if (view.listener != null) {
            view.listener.onResult(view.type);
        }
    }

}
