/*
 * App detail model filled through fastjson, whose JSONField annotations map the JSON keys
 * "category", "recommend", "screenshots" and "desc" onto differently named fields, while tags has
 * no annotation and keeps its own name. Nested types hold the parts: AppOverview is the per-app
 * summary that can also be passed as an Android Parcelable, AppLink is a named url with a
 * checksum, and AppCategory2 pairs a numeric id with a name. Array setters store the caller's
 * array and getters return it as is, with no copying.
 */
package com.xiaomi.mitv.socialtv.common.net.app.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class AppInfo {

    @JSONField(name = "category")
    private AppCategory2[] categories;

    @JSONField(name = "recommend")
    private AppOverview[] recommendations;

    @JSONField(name = "screenshots")
    private String[] screenshots;

    private String[] tags;

    /**
     * Starts as an empty AppOverview, so getOverview is non-null until setOverview replaces it,
     * possibly with null.
     */
    private AppOverview overview = new AppOverview();
    @JSONField(name = "desc")
    private String description;

    public String getDescription() {
        return description;
    }

    public AppOverview[] getRecommendations(){
        return recommendations;
    }

    public String[] getScreenshots(){
        return screenshots;
    }

    public void setOverview(AppOverview overview) {
        this.overview = overview;
    }

    public void setCategories(AppCategory2[] categories) {
        this.categories = categories;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecommendations(AppOverview[] recommendations) {
        this.recommendations = recommendations;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setScreenshots(String[] screenshots) {
        this.screenshots = screenshots;
    }

    public AppOverview getOverview(){
        return overview;
    }

    /**
     * Per-app summary used both as a plain bean and as a Parcelable. Only the private fields
     * listed in writeToParcel cross a parcel; the public flags, sourceFile, installState,
     * apkDrawable, type, isPhoneApkFile and isSystem do not, so a copy made by CREATOR has them at
     * false, 0 or null.
     */
    public static class AppOverview implements Parcelable {

        public boolean pinned;
        public boolean enabled;
        public String sourceFile;
        public int installState;
        public boolean selected;
        public boolean highlighted;
        /** The list row was left swiped fully open. */
        public boolean checked;
        private String appName;
        private String iconUrl;
        private String apkUrl;
        private String versionName;
        private String packageName;
        private String vendor;
        /**
         * Has no getter or setter; it is filled only from a parcel and shown by toString.
         */
        private String frequency;
        /**
         * Defaults for a fresh object: versionCode -1, downloadText "-1" and displayStatus 9 hold
         * until a setter or the parcel replaces them.
         */
        private long versionCode = -1;
        private float score = 0;
        private long downloadNum = 0;
        private String downloadText = "-1";
        private long updateTime;
        private long installTime;
        private int status = 0;
        private int displayStatus = 9;
        public Drawable apkDrawable;
        private boolean isPhoneApkFile = false;
        private boolean isSystem = false;
        public int type;
        private String subTitle;
        private String downloadCountText;
        private int size;
        private int space;

        public int getInstallState() {
            return installState;
        }

        /**
         * Reads values in exactly the order writeToParcel writes them, with strings, longs, a
         * float and ints interleaved; adding or moving a field in one method without the other
         * shifts every later read. A null parcel yields null.
         */
        public static final Parcelable.Creator<AppOverview> CREATOR = new Parcelable.Creator<AppOverview>() {

            public AppOverview createFromParcel(Parcel in) {
                if (in != null) {
                    AppOverview appOverview = new AppOverview();
                    appOverview.appName = in.readString();
                    appOverview.iconUrl = in.readString();
                    appOverview.vendor = in.readString();
                    appOverview.apkUrl = in.readString();
                    appOverview.versionName = in.readString();
                    appOverview.packageName = in.readString();
                    appOverview.frequency = in.readString();
                    appOverview.versionCode = in.readLong();
                    appOverview.score = in.readFloat();
                    appOverview.downloadNum = in.readLong();
                    appOverview.downloadText = in.readString();
                    appOverview.updateTime = in.readLong();
                    appOverview.installTime = in.readLong();
                    appOverview.status = in.readInt();
                    appOverview.size = in.readInt();
                    appOverview.space = in.readInt();
                    appOverview.displayStatus = in.readInt();
                    // These two go through setters that only assign, so the effect equals writing
                    // the fields directly.
                    appOverview.setDownloadCountText(in.readString());
                    appOverview.setSubTitle(in.readString());
                    return appOverview;
                }
                return null;
            }

            // Sized array required by Parcelable.Creator when unparcelling arrays of AppOverview;
            // every slot starts null.
            public AppOverview[] newArray(int size) {
                return new AppOverview[size];
            }
        };

        public String getPackageName() {
            return packageName;
        }

        public float getScore() {
            return score;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public int getSpace() {
            return space;
        }

        public int getStatus() {
            return status;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getVendor() {
            return vendor;
        }

        public long getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public boolean isPhoneApkFile() {
            return isPhoneApkFile;
        }

        public boolean isSystem() {
            return isSystem;
        }

        /**
         * True only for type 1 or 3; type is a public field, so it can change without setType.
         */
        public boolean isSpecialType() {
            return type == 1 || type == 3;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public void setSourceFile(String sourceFile) {
            this.sourceFile = sourceFile;
        }

        public void setDownloadText(String downloadText) {
            this.downloadText = downloadText;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setDisplayStatus(int displayStatus) {
            this.displayStatus = displayStatus;
        }

        public void setDownloadCountText(String downloadCountText) {
            this.downloadCountText = downloadCountText;
        }

        public void setDownloadNum(long downloadNum) {
            this.downloadNum = downloadNum;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setInstallTime(long installTime) {
            this.installTime = installTime;
        }

        public void setInstallState(int installState) {
            this.installState = installState;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPhoneApkFile(boolean isPhoneApkFile) {
            this.isPhoneApkFile = isPhoneApkFile;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSpace(int space) {
            this.space = space;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setSystem(boolean isSystem) {
            this.isSystem = isSystem;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setVersionCode(long versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getSourceFile() {
            return sourceFile;
        }

        public String getDownloadText() {
            return downloadText;
        }

        public String getAppName() {
            return appName;
        }

        public int getDisplayStatus() {
            return displayStatus;
        }

        /**
         * Builds a debug string from every field except pinned, enabled, sourceFile, installState,
         * selected, highlighted, checked and type; apkDrawable is printed through its own
         * toString, or as "null".
         */
        public String toString() {
            return "AppOverview{" + "mAppName='" + appName + '\'' + ", mIconUrl='" + iconUrl
                    + '\'' + ", mVendor='" + vendor + '\'' + ", mApkUrl='" + apkUrl + '\''
                    + ", mVersionName='" + versionName + '\'' + ", mPackageName='" + packageName
                    + '\'' + ", mFrequency='" + frequency + '\'' + ", mVersionCode="
                    + versionCode + ", mScore=" + score + ", download_num=" + downloadNum + downloadText + ", updatetime="
                    + updateTime + ", installtime=" + installTime + ", status="
                    + status + ", displayStatus=" + displayStatus + ", mSize=" + size
                    + ", mSpace=" + space + ", mApkDrawable=" + apkDrawable + ", mIsPhoneApkFile="
                    + isPhoneApkFile +
                    ", mIsSystem=" + isSystem + ", mSubTitle='" + subTitle + '\'' +
                    ", mDownLoadCount='" + downloadCountText + '\'' + '}';

        }

        public String getDownloadCountText() {
            return downloadCountText;
        }

        public long getDownloadNum() {
            return downloadNum;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        /**
         * Writes 19 values whose order is the contract createFromParcel reads back; flags is not
         * used.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(appName);
            out.writeString(iconUrl);
            out.writeString(vendor);
            out.writeString(apkUrl);
            out.writeString(versionName);
            out.writeString(packageName);
            out.writeString(frequency);
            out.writeLong(versionCode);
            out.writeFloat(score);
            out.writeLong(downloadNum);
            out.writeString(downloadText);
            out.writeLong(updateTime);
            out.writeLong(installTime);
            out.writeInt(status);
            out.writeInt(size);
            out.writeInt(space);
            out.writeInt(displayStatus);
            out.writeString(downloadCountText);
            out.writeString(subTitle);
        }

        /**
         * Returns 0, declaring no special objects such as file descriptors in the parcelled form.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A named link with a url and a checksum; only the url has a getter here.
     */
    public static class AppLink {
        private String name;

        @JSONField(name = "url")
        private String url;

        private String md5;

        public String getUrl(){
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** Checksum of the resource at url. */
        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * A category as fastjson sees it, with the JSON keys "id" and "name" mapped to fields of the
     * same names.
     */
    public static class AppCategory2 {

        @JSONField(name = "id")
        private int id;

        @JSONField(name = "name")
        private String name;

        public int getId(){
            return id;
        }

        public String getName(){
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
