package com.xiaomi.mitv.phone.assistant.mine.collect;

import com.ixvivex.feature.base.api.DataProtocol;

/**
 * 判断某一部电影是否已经收藏到我的收藏库里
 */
public class CollectInList implements DataProtocol {
    /** 服务器返回的电影是否已经收藏，true:已收藏、false:取消收藏 */
    public boolean content;
}
