/*
 * Turns clicks on a VideoDetailPage's recommendation grid into calls to the page's
 * recommendSelectListener, passing the clicked MediaCiInfo.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mitv.socialtv.common.net.info.MediaCiInfo;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final VideoDetailPage page;

    RecommendItemClickListener(VideoDetailPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The click is ignored when there is no listener, the parent is null, or the item at pos
        // is not a MediaCiInfo; this guards the cast below.
        if (page.recommendSelectListener != null && (parent != null)
                && (parent.getItemAtPosition(pos) instanceof MediaCiInfo)) {
            MediaCiInfo item = (MediaCiInfo) parent.getItemAtPosition(pos);
            page.recommendSelectListener.onClick(item);
        }
    }
}
