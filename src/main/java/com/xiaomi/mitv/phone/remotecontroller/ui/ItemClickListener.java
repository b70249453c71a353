/*
 * Callback that receives the MediaCiInfo item that was clicked.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import com.xiaomi.mitv.socialtv.common.net.info.MediaCiInfo;

public interface ItemClickListener {
    void onClick(MediaCiInfo item);
}
