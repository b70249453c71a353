/*
 * Callback that receives a clicked grid cell's position and its stored token.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.widget;

import com.xiaomi.mitv.socialtv.common.net.token.TokenSource;

public interface OnGridItemClickListener {
    
    void onItemClick(int position, TokenSource text);
}
