/*
 * Describes one content entry of a home-page block and lets it act as a banner item.
 * getBannerPicUrl and getBannerTitle map the banner contract onto images and title. getItemName
 * picks brief over title for tracking. onItemClick routes to targetUrl and then reports a CLICK
 * event, and onItemExpose reports an EXPOSE event. Both reports take section name, item id and
 * page name from the hosting SelectorLineView's view model, and the item name, id and type from
 * this object.
 */
package com.xiaomi.mitv.phone.assistant.homepage.beans;

import android.content.Context;
import android.text.TextUtils;

import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner.SelectorLineView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner.BannerItem;

import java.io.Serializable;
import java.util.List;

import track.TrackEvent;

/**
 * Because the class implements Serializable, Java serialization of an instance only succeeds if
 * every field's type can also be serialized, including Pos and the AppInfoV2 elements of
 * extraInfos.
 */
public class BlockItem implements BannerItem, DataProtocol, Serializable {
    private String type;
    private String id;
    private String title;
    private String images;
    private String cornerText;
    private String contentDesc;
    private String targetUrl;
    /**
     * Zero marks an ordinary item; any other value, negative ones included, makes isSpecial return
     * true.
     */
    private int payType;
    private String brief;
    private String episode;
    private String url;
    private String right;
    private Pos pos;
    private List<AppInfoV2> extraInfos;
    private boolean isVip;

    @Override
    public String getBannerPicUrl() {
        // Returns the images string unchanged, null or empty included.
        return getImages();
    }

    @Override
    public String getBannerTitle() {
        return getTitle();
    }

    public String getBrief() {
        return brief;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getCornerText() {
        return cornerText;
    }

    public String getEpisode() {
        return episode;
    }

    public List<AppInfoV2> getExtraInfos() {
        return extraInfos;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    /**
     * Gives the name used in both tracking events. A non-empty brief wins; a null or empty brief
     * falls back to title, which may itself be null. For example, brief "" and title "Foo" give
     * "Foo".
     */
    public String getItemName() {
        return TextUtils.isEmpty(brief) ? title : brief;
    }

    public int getPayType() {
        return payType;
    }

    public Pos getPos() {
        return pos;
    }

    public String getRight() {
        return right;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True for any non-zero payType.
     */
    public boolean isSpecial() {
        return payType != 0;
    }

    @Override
    public void onItemClick(Context context, SelectorLineView view, int position) {
        // Navigation runs before the event is built, so an exception thrown inside Router.route
        // would stop the CLICK report.
        Router.route(context, getTargetUrl());
        // getViewModel() is dereferenced three times, so the view must have a non-null view model
        // when clicked. The position is reported as its decimal string, so 3 becomes "3".
        new TrackEvent.TrackEventBuilder()
                .event("CLICK")
                .itemName(getItemName())
                .contentId(this.id)
                .sectionName(view.getViewModel().getSectionName())
                .position(String.valueOf(position))
                .itemType(getType())
                .itemId(view.getViewModel().getItemId())
                .pageName(view.getViewModel().getPageName())
                .build()
                .report();
    }

    @Override
    public void onItemExpose(Context context, SelectorLineView view, int position) {
        // Reports the same fields as the click event apart from the event name, with no
        // navigation. As with onItemClick, the view's view model must be non-null.
        new TrackEvent.TrackEventBuilder()
                .event("EXPOSE")
                .itemName(getItemName())
                .contentId(this.id)
                .position(String.valueOf(position))
                .itemType(getType())
                .sectionName(view.getViewModel().getSectionName())
                .itemId(view.getViewModel().getItemId())
                .pageName(view.getViewModel().getPageName())
                .build()
                .report();
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setExtraInfos(List<AppInfoV2> extraInfos) {
        this.extraInfos = extraInfos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists only contentDesc, images, id, url and pos; title, type, brief and the other fields
        // are left out of the text.
        return "BlockItem{" +
                "contentDesc='" + contentDesc + '\'' +
                ", images='" + images + '\'' +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", pos=" + pos +
                '}';
    }
}
