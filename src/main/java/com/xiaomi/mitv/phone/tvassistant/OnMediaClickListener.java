/*
 * Called after a released touch on a grid or hot-watch poster, with that poster's MediaInfo; it
 * fires whether or not a command was sent.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.info.MediaInfo;

public interface OnMediaClickListener {

    public void onMediaClick(MediaInfo mediaInfo);
}
