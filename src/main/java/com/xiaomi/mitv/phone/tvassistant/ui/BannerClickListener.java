/*
 * Handles taps on the paged banner strip. Each page index maps to one entry of the shared banner
 * list, and that entry's type picks the screen to open. Type 1 opens a video detail screen using
 * the item id and poster. Type 2 opens a topic list using the id and title. Any other type opens
 * nothing. A click report is sent for every tap whatever the type. Image binding for a page passes
 * that page's poster URL, its image view and the options given at construction to f_2.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.fenrerex.assistant.video.VideoDetailActivity;
import com.fenrerex.assistant.video.VideoListActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.VideoEntry;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.PagerItemListener;

import java.util.List;

class BannerClickListener implements PagerItemListener {
    final VideoHomePage page;
    final List<BannerItem> banners;
    final d_2 options;

    BannerClickListener(VideoHomePage page, List<BannerItem> banners, d_2 options) {
        this.page = page;
        this.banners = banners;
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
    }

    @Override
    public void onItemClick(int index) {
        // The index must lie within the banners list, or get throws IndexOutOfBoundsException.
        BannerItem item = banners.get(index);
        switch(item.type) {
            case 1: {
                Intent intent = new Intent(page.activity, VideoDetailActivity.class);
                intent.putExtra("mediaID", item.id);
                intent.putExtra("poster", item.posterUrl);
                intent.putExtra("src", "Banner");
                page.activity.startActivity(intent);
                // A detail open is reported twice: once here as a banner video-detail entry, and
                // again below as a plain click.
                StatisticManager.getInstance(page.activity).reportVideoDetail(VideoEntry.BANNER, item.id, "Banner", null);
            }
            break;

            case 2: {
                Intent intent = new Intent(page.activity, VideoListActivity.class);
                intent.putExtra("topicid", item.id);
                intent.putExtra("topicname", item.title);
                page.activity.startActivity(intent);
            }
            break;

            default:
                break;
        }
        // This runs after the switch, so unknown types are still reported with the item title.
        StatisticManager.getInstance(page.activity).reportClick("Video_Home_Banner", item.title);
    }

    @Override
    public void onItemImageSet(int index, ImageView imageView) {
        f_2.a().a(banners.get(index).posterUrl, imageView, options);
    }
}
