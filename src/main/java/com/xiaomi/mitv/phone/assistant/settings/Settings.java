/*
 * Holds the central configuration from the settings endpoint: upgrade info, VIP guide entries for
 * media detail pages, two bit-packed switch words and a string resource map. Setting either switch
 * word also rebuilds its SwitchBuilder. isSwitchOn then picks the builder that matches the
 * connected TV type. The guide getters scan the list for the first entry with the wanted page, and
 * getConfigByKey reads the resource map.
 */
package com.xiaomi.mitv.phone.assistant.settings;

import com.welritro.TvType;
import com.ixvivex.feature.base.api.DataProtocol;
import app.connect.DeviceConnectManager;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.beans.UpgradeInfo;

import java.util.List;
import java.util.Map;

/**
 * 中心开关配置
 */
public class Settings implements DataProtocol {

    /**
     * One guide entry. Its page value decides which getter returns it: 0 for getMovieVipConfig and
     * 1 for getChildVipConfig. Entries with any other page value are never returned by either
     * getter.
     */
    public static class MediaDetailPageVipGuideConfig implements DataProtocol {
        public String horizontalImage;
        public String verticalImage;
        public int page; // 0 电影/1 儿童
        public String text;
        public String dataId;
        public String newText;
        public String discount;
    }

    private UpgradeInfo upgradeSettings; // 升级设置
    public List<MediaDetailPageVipGuideConfig> mediaDetailPageVipGuideConfig; // 会员引导
    private int switchStatus; // 开关值
    private int cntvSwitchStatus; // CNTV的开关值
    private Map<String, String> resMap; // 资源配置
    /**
     * Both builders stay null until their setter runs, and isSwitchOn then reports every switch as
     * off.
     */
    private SwitchBuilder mSwitchBuilder;
    private SwitchBuilder mCntvSwitchBuilder;

    public UpgradeInfo getUpgradeSettings() {
        return upgradeSettings;
    }

    public void setUpgradeSettings(UpgradeInfo upgradeSettings) {
        this.upgradeSettings = upgradeSettings;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
        mSwitchBuilder = new SwitchBuilder(switchStatus);
    }

    public void setCntvSwitchStatus(int cntvSwitchStatus) {
        this.cntvSwitchStatus = cntvSwitchStatus;
        mCntvSwitchBuilder = new SwitchBuilder(cntvSwitchStatus);
    }

    public Map<String, String> getResMap() {
        return resMap;
    }

    public void setResMap(Map<String, String> resMap) {
        this.resMap = resMap;
    }

    public String getConfigByKey(String key) {
        // A null or empty map gives an empty string. A non-empty map that lacks the key gives null
        // from get, so callers may see either value.
        return resMap != null && !resMap.isEmpty() ? resMap.get(key) : "";
    }

    // CNTV时用CNTV开关
    public boolean isSwitchOn(SwitchBuilder.AppSwitch appSwitch) {
        // The TV type is read on every call, so the answer follows whichever TV is connected at
        // that moment. For a CN_TV, the general switch word is ignored even when the cntv builder
        // is missing.
        if (DeviceConnectManager.getInstance().getTvType() == TvType.CN_TV) {
            if (null != mCntvSwitchBuilder) {
                return mCntvSwitchBuilder.isEnabled(appSwitch);
            } else {
                return false;
            }
        }
        return null != mSwitchBuilder && mSwitchBuilder.isEnabled(appSwitch);
    }

    @Override
    public String toString() {
        return "Settings{" +
                "upgradeSettings=" + upgradeSettings +
                ", switchStatus=" + Integer.toBinaryString(switchStatus) +
                ", cntvSwitchStatus" + Integer.toBinaryString(cntvSwitchStatus) +
                ", resMap=" + resMap +
                '}';
    }

    // 电影会员引导配置
    public MediaDetailPageVipGuideConfig getMovieVipConfig() {
        if (mediaDetailPageVipGuideConfig == null || mediaDetailPageVipGuideConfig.isEmpty()) {
            return null;
        }
        // Returns the first match, so a later entry with the same page is never used.
        for (MediaDetailPageVipGuideConfig item: mediaDetailPageVipGuideConfig) {
            if (item.page == 0) {
                return item;
            }
        }
        return null;
    }

    // 儿童会员引导配置
    public MediaDetailPageVipGuideConfig getChildVipConfig() {
        if (mediaDetailPageVipGuideConfig == null || mediaDetailPageVipGuideConfig.isEmpty()) {
            return null;
        }
        for (MediaDetailPageVipGuideConfig item: mediaDetailPageVipGuideConfig) {
            if (item.page == 1) {
                return item;
            }
        }
        return null;
    }
}
