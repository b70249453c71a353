/*
 * Called after a released touch on a history cell, with that cell's PlayHistory; FavorListAdapter
 * calls it after any command has been sent.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.info.PlayHistory;

public interface OnFavorItemClickListener {

    public void onFavorItemClick(PlayHistory history);
}
