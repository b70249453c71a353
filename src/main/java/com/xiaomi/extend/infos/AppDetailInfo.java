/*
 * Holds one app's detail record as fastjson reads it from JSON, with each field's @JSONField name
 * giving the JSON key it is read from and written to. Nested values arrive in the same parse: a
 * list of AppsItem under "recommend", ScreenshotsItem pairs under "screenshots" and CategoryItem
 * entries under "category". The getters and setters only return and assign fields, with no checks,
 * conversion or copying, and toString renders the record for logs.
 */
package com.xiaomi.extend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

import java.util.List;

public class AppDetailInfo implements DataProtocol{

    /**
     * id is a long here, while AppsItem and Apps read their "id" keys as int, so ids past the int
     * range fit here but not in those classes.
     */
    @JSONField(name = "id")
    private long id;
    /**
     * The JSON key "package" is a Java keyword, so it lands in jsonMemberPackage. It is a
     * different key from "packageName" below, and the two fields are filled independently, so
     * either can be null while the other is set.
     */
    @JSONField(name = "package")
    private String jsonMemberPackage;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "recommend")
    private List<AppsItem> recommend;
    /**
     * Typed as Object, so whatever JSON value arrives under "videos" is kept in the parser's own
     * form, and callers must check its runtime type before using it.
     */
    @JSONField(name = "videos")
    private Object videos;
    /**
     * Primitive int fields such as score_count, space, download_count, size and ver_code stay 0
     * when their key is missing, so a real 0 cannot be told apart from an absent value.
     */
    @JSONField(name = "score_count")
    private int scoreCount;
    @JSONField(name = "space")
    private int space;
    @JSONField(name = "screenshots")
    private List<ScreenshotsItem> screenshots;
    /**
     * download_count is read as an int here, but AppsItem reads the same key as a String.
     */
    @JSONField(name = "download_count")
    private int downloadCount;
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
    @JSONField(name = "packageName")
    private String packageName;
    /**
     * Kept as Object like videos, while AppsItem reads "updatetime" as an int.
     */
    @JSONField(name = "updatetime")
    private Object updatetime;
    @JSONField(name = "category")
    private List<CategoryItem> category;
    @JSONField(name = "desc")
    private String desc;
    @JSONField(name = "appCategory")
    private String appCategory;

    public String getAppCategory() {
        return appCategory;
    }

    public List<CategoryItem> getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getJsonMemberPackage() {
        return jsonMemberPackage;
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

    public List<AppsItem> getRecommend() {
        return recommend;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public List<ScreenshotsItem> getScreenshots() {
        return screenshots;
    }

    public int getSize() {
        return size;
    }

    public int getSpace() {
        return space;
    }

    public Object getUpdatetime() {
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

    public Object getVideos() {
        return videos;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public void setCategory(List<CategoryItem> category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJsonMemberPackage(String jsonMemberPackage) {
        this.jsonMemberPackage = jsonMemberPackage;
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

    public void setRecommend(List<AppsItem> recommend) {
        this.recommend = recommend;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public void setScreenshots(List<ScreenshotsItem> screenshots) {
        this.screenshots = screenshots;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setUpdatetime(Object updatetime) {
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

    public void setVideos(Object videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        // Values print under their JSON key names, each one wrapped in single quotes, numbers
        // included. Lists expand through their elements' own toString, so recommend prints full
        // AppsItem strings, and a null field prints as null.
        return
                "AppDetailInfo{" +
                        "package = '" + jsonMemberPackage + '\'' +
                        ",icon = '" + icon + '\'' +
                        ",recommend = '" + recommend + '\'' +
                        ",videos = '" + videos + '\'' +
                        ",score_count = '" + scoreCount + '\'' +
                        ",space = '" + space + '\'' +
                        ",screenshots = '" + screenshots + '\'' +
                        ",download_count = '" + downloadCount + '\'' +
                        ",ver_name = '" + verName + '\'' +
                        ",size = '" + size + '\'' +
                        ",phrase = '" + phrase + '\'' +
                        ",vendor = '" + vendor + '\'' +
                        ",name = '" + name + '\'' +
                        ",ver_code = '" + verCode + '\'' +
                        ",id = '" + id + '\'' +
                        ",packageName = '" + packageName + '\'' +
                        ",updatetime = '" + updatetime + '\'' +
                        ",category = '" + category + '\'' +
                        ",desc = '" + desc + '\'' +
                        "}";
    }
}
