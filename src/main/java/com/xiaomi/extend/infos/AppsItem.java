/*
 * Describes one app in a listing, filled by fastjson from the JSON keys named in each @JSONField.
 * Instances sit inside Apps and inside AppDetailInfo's recommend list. Attrs and CategoryItem
 * values are parsed into their own types in the same pass. The getters and setters only read and
 * assign fields, and toString formats them for logs.
 */
package com.xiaomi.extend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

public class AppsItem implements DataProtocol {

    @JSONField(name = "lottery_desc")
    private String lotteryDesc;
    /**
     * Here the JSON key "package" fills a field called packageName. AppDetailInfo sends the same
     * key to jsonMemberPackage and keeps packageName for a separate "packageName" key.
     */
    @JSONField(name = "package")
    private String packageName;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "score_count")
    private int scoreCount;
    @JSONField(name = "space")
    private int space;
    /**
     * download_count is a String here but an int in AppDetailInfo, so whatever text arrives under
     * this key is kept as is. Code that compares it with the detail count must convert it first.
     */
    @JSONField(name = "download_count")
    private String downloadCount;
    @JSONField(name = "attrs")
    private Attrs attrs;
    /**
     * score and score_count are separate int keys, and each stays 0 when its key is absent.
     */
    @JSONField(name = "score")
    private int score;
    @JSONField(name = "ver_name")
    private String verName;
    @JSONField(name = "size")
    private int size;
    @JSONField(name = "phrase")
    private String phrase;
    @JSONField(name = "vendor")
    private String vendor;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "ver_code")
    private int verCode;
    /**
     * id is an int here, while AppDetailInfo keeps its id as a long.
     */
    @JSONField(name = "id")
    private int id;
    /**
     * updatetime is read as an int here, but AppDetailInfo keeps it as an untyped Object.
     */
    @JSONField(name = "updatetime")
    private int updatetime;
    @JSONField(name = "category")
    private List<CategoryItem> category;
    @JSONField(name = "sub_title")
    private String subTitle;
    /**
     * Unlike the other fields this one is public, so it can be assigned directly as well as
     * through setAppCategory.
     */
    @JSONField(name = "appCategory")
    public String appCategory;

    public String getAppCategory() {
        return appCategory;
    }

    public Attrs getAttrs() {
        return attrs;
    }

    public List<CategoryItem> getCategory() {
        return category;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLotteryDesc() {
        return lotteryDesc;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhrase() {
        return phrase;
    }

    public int getScore() {
        return score;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public int getSize() {
        return size;
    }

    public int getSpace() {
        return space;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getUpdatetime() {
        return updatetime;
    }

    public String getVendor() {
        return vendor;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public void setAttrs(Attrs attrs) {
        this.attrs = attrs;
    }

    public void setCategory(List<CategoryItem> category) {
        this.category = category;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLotteryDesc(String lotteryDesc) {
        this.lotteryDesc = lotteryDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public String toString() {
        // Fields print under their JSON key names, each value wrapped in single quotes. attrs and
        // category expand through their own toString.
        return
                "AppsItem{" +
                        "lottery_desc = '" + lotteryDesc + '\'' +
                        ",package = '" + packageName + '\'' +
                        ",icon = '" + icon + '\'' +
                        ",score_count = '" + scoreCount + '\'' +
                        ",space = '" + space + '\'' +
                        ",download_count = '" + downloadCount + '\'' +
                        ",attrs = '" + attrs + '\'' +
                        ",score = '" + score + '\'' +
                        ",ver_name = '" + verName + '\'' +
                        ",size = '" + size + '\'' +
                        ",phrase = '" + phrase + '\'' +
                        ",vendor = '" + vendor + '\'' +
                        ",name = '" + name + '\'' +
                        ",ver_code = '" + verCode + '\'' +
                        ",id = '" + id + '\'' +
                        ",updatetime = '" + updatetime + '\'' +
                        ",category = '" + category + '\'' +
                        "}";
    }
}
