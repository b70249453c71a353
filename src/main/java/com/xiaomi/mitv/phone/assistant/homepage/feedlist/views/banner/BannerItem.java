/*
 * Defines one banner entry: it supplies an image address and a caption, and receives click and
 * exposure callbacks with its container and position.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.content.Context;

public interface BannerItem {
    /**
     * 图片地址
     */
    String getBannerPicUrl();

    /**
     * 图片点击事件
     */
    void onItemClick(Context context, SelectorLineView container, int position);

    /**
     * 图片曝光事件
     */
    void onItemExpose(Context context, SelectorLineView container, int position);

    //文案
    String getBannerTitle();
}
