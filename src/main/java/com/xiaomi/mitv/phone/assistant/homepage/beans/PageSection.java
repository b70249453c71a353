/*
 * Wraps one page of home-page blocks together with paging counters. The JSONField annotations map
 * the JSON keys pageNow and homeResourceBlocks onto curPage and blocks, while pageCount keeps its
 * own name.
 */
package com.xiaomi.mitv.phone.assistant.homepage.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

import java.io.Serializable;
import java.util.List;

public class PageSection implements DataProtocol, Serializable {
    private int pageCount;
    @JSONField(name = "pageNow") // 当前页数
    private int curPage;
    /**
     * Because the annotation fixes the key, renaming the Java field does not affect fastjson
     * mapping; changing the annotation's name does.
     */
    @JSONField(name = "homeResourceBlocks")
    private List<BlockSection> blocks;

    public List<BlockSection> getBlocks() {
        return blocks;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBlocks(List<BlockSection> blocks) {
        this.blocks = blocks;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String toString() {
        return "PageSection{" +
                "pageCount=" + pageCount +
                ", curPage=" + curPage +
                ", blocks=" + blocks +
                '}';
    }
}
