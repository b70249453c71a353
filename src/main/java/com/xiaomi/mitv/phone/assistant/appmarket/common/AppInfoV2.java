/*
 * Describes one store app as parsed by fastjson, plus a UI status that is not part of the JSON. It
 * implements AppBasicInfo so list code can read the icon, name, package, size and version through
 * common getters. Two methods convert it for other subsystems: convertToStatisticsInfo for usage
 * statistics and convertToAppOverView for install tips. Both derive the update flag from
 * AppOperationManager.isOutdated on packageName and verCode. sourceId chooses the source label and
 * decides isThirdApp.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.common;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.assistant.app.data.AppStatisticsInfo;
import com.xiaomi.assistant.app.data.IAppAdapterItem;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import app.info.AppBasicInfo;

import java.io.Serializable;

public class AppInfoV2 implements DataProtocol, AppBasicInfo, Serializable {

    @JSONField(name = "appCategory")
    public String appCategory;

    @JSONField(name = "scoreCount")
    public int scoreCount;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "verName")
    public String verName;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "space")
    public int space;

    @JSONField(name = "attrs")
    public String attrs;

    @JSONField(name = "verCode")
    public long verCode;

    @JSONField(name = "score")
    public int score;

    @JSONField(name = "phrase")
    public String phrase;

    @JSONField(name = "size")
    public String size;

    @JSONField(name = "vendor")
    public String vendor;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "packageName")
    public String packageName;

    @JSONField(name = "updatetime")
    public long updatetime;

    @JSONField(name = "downloadCount")
    public int downloadCount;

    @JSONField(name = "lotteryDesc")
    public String lotteryDesc;

    /**
     * This text field is separate from downloadCount. getAppDownLoads uses only the int field.
     */
    @JSONField(name = "download_count")
    public String download_count;


    /**
     * Not filled from JSON. It starts as INSTALL, and AppStateView overwrites it through setStatus
     * once the entry is bound.
     */
    private IAppAdapterItem.STATUS mStatus = IAppAdapterItem.STATUS.INSTALL;

    /**
     * Defaults to 2 when the JSON has no "sourceId". With 2, the statistics source is "appStore"
     * and isThirdApp is false.
     */
    @JSONField(name = "sourceId")
    public int sourceId = 2;

    public int displayStatus = 9;


    public AppStatisticsInfo convertToStatisticsInfo() {
        AppStatisticsInfo appStatisticsInfo = new AppStatisticsInfo();

        // The minimum SDK is always sent as "-1", because this model carries no such value.
        appStatisticsInfo.app_min_sdk = "-1";
        appStatisticsInfo.appName = this.name;
        appStatisticsInfo.appVersionCode = this.verCode;
        appStatisticsInfo.appVersionName = this.verName;
        appStatisticsInfo.category = this.appCategory;
        appStatisticsInfo.pkgName = this.packageName;

        // isUpdate mirrors the manager's outdated check for this package and verCode, and is
        // recomputed on every call rather than cached.
        if(AppOperationManager.getInstance().isOutdated(packageName, verCode)) {
            appStatisticsInfo.isUpdate = true;
        } else {
            appStatisticsInfo.isUpdate = false;
        }

        // Only 1, 2 and 3 map to labels. For example, sourceId 1 gives "dangbei", while sourceId 4
        // leaves source at whatever AppStatisticsInfo defaults to.
        if (sourceId == 2) {
            appStatisticsInfo.source = "appStore";
        } else if (sourceId == 1) {
            appStatisticsInfo.source = "dangbei";
        } else if (sourceId == 3) {
            appStatisticsInfo.source = "shafa";
        }

        return appStatisticsInfo;
    }

    public AppInfo.AppOverview convertToAppOverView() {
        AppInfo.AppOverview overview = new AppInfo.AppOverview();

        // installState is fixed at -1. The app category string goes into the sourceFile slot, and
        // the raw sourceId becomes type.
        overview.installState = -1;
        overview.setAppName(this.name);
        overview.setVersionCode(this.verCode);
        overview.setVersionName(this.verName);
        overview.setSourceFile(this.appCategory);
        overview.setPackageName(this.packageName);

        // enabled carries the same outdated result that convertToStatisticsInfo puts into
        // isUpdate.
        if(AppOperationManager.getInstance().isOutdated(packageName, verCode)) {
            overview.enabled = true;
        } else {
            overview.enabled = false;
        }

        overview.type = sourceId;

        return overview;
    }

    public String getAppDownLoads() {
        // Converts the int count to text, so 1200 becomes "1200" and a missing count becomes "0".
        return downloadCount + "";
    }

    public String getAppId() {
        return id;
    }

    @Override
    public String getAppIcon() {
        return icon;
    }

    @Override
    public String getAppName() {
        return name;
    }

    @Override
    public String getAppPkgName() {
        return packageName;
    }

    @Override
    public String getAppSize() {
        return size;
    }

    /**
     * Always returns an empty string, because no download URL is held here.
     */
    public String getAppDownloadUrl() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return verName;
    }

    @Override
    public long getAppVerCode() {
        return verCode;
    }

    /**
     * Always returns null, so callers must not dereference the source name.
     */
    public String getSourceName() {
        return null;
    }

    public int getSourceId() {
        return sourceId;
    }


    /**
     * getAppStatus and getStatus return the same mStatus value.
     */
    public IAppAdapterItem.STATUS getAppStatus() {
        return mStatus;
    }

    public IAppAdapterItem.STATUS getStatus() {
        return mStatus;
    }

    public void setStatus(IAppAdapterItem.STATUS status) {
        this.mStatus = status;
    }

    /**
     * True only for sources 1 and 3. The default source 2, and any other value, count as not
     * third-party.
     */
    public boolean isThirdApp() {
        return (sourceId == 1 || sourceId == 3);
    }


    @Override
    public String toString() {
        return "AppListItem{" +
                "scoreCount = '" + scoreCount + '\'' +
                ",icon = '" + icon + '\'' +
                ",verName = '" + verName + '\'' +
                ",title = '" + title + '\'' +
                ",type = '" + type + '\'' +
                ",content = '" + content + '\'' +
                ",space = '" + space + '\'' +
                ",attrs = '" + attrs + '\'' +
                ",verCode = '" + verCode + '\'' +
                ",score = '" + score + '\'' +
                ",phrase = '" + phrase + '\'' +
                ",size = '" + size + '\'' +
                ",vendor = '" + vendor + '\'' +
                ",name = '" + name + '\'' +
                ",id = '" + id + '\'' +
                ",packageName = '" + packageName + '\'' +
                ",updatetime = '" + updatetime + '\'' +
                ",downloadCount = '" + downloadCount + '\'' +
                ",lotteryDesc = '" + lotteryDesc + '\'' +
                ",download_count = '" + download_count + '\'' +
                "}";
    }
}
