/*
 * Data holder for the tools page: a list of tool entries and a list of recommended apps. Each
 * entry is an Item with an id, an icon, titles, a jump link and a mirror-state flag. ToolAdapter
 * reads Items to draw its rows, and the recommended apps use the same AppInfoV2 type that
 * ToolHeaderView's grid displays.
 */
package com.xiaomi.mitv.phone.assistant.tools;

import com.ixvivex.feature.base.api.DataProtocol;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;

import java.util.List;

public class ToolsItemBean implements DataProtocol {

    private List<Item> toolModels;
    private List<AppInfoV2> recommendApp;

    public List<AppInfoV2> getRecommendApp() {
        return recommendApp;
    }

    public void setRecommendApp(List<AppInfoV2> recommendApp) {
        this.recommendApp = recommendApp;
    }

    public List<Item> getToolModels() {
        return toolModels;
    }

    public void setToolModels(List<Item> toolModels) {
        this.toolModels = toolModels;
    }

    public static class Item implements DataProtocol {
        private int toolId;
        /**
         * Loaded by URL through NetImageView.setImageUrl, except on a mirror row with the switch
         * on, which shows a local close icon instead.
         */
        private String icon;
        private String mainTitle;
        private String subtitle;
        /**
         * ToolAdapter compares this for exact equality with the screen-mirror link; any other
         * value, null included, gets the plain title and icon.
         */
        private String jumpLink;

        /**
         * When true, ToolAdapter shows the second part of mainTitle and the local close icon; when
         * false, it shows the first part and this item's icon.
         */
        private boolean mirrorSwitch;//jumpLink为手机画面投屏链接时起作用，mainTitle格式为【手机画面投屏|退出画面投屏】

        public int getToolId() {
            return toolId;
        }

        public void setToolId(int toolId) {
            this.toolId = toolId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public boolean isMirrorSwitch() {
            return mirrorSwitch;
        }

        public void setMirrorSwitch(boolean mirrorSwitch) {
            this.mirrorSwitch = mirrorSwitch;
        }
    }

}
