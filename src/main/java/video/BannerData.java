package video;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppBanner;

/**
 * The video home data of the remote's banner strip: its banners and its channels.
 */
public class BannerData {
    private AppBanner[] banners;
    private VideoCategory[] categories;

    public AppBanner[] getBanners() {
        return banners;
    }

    public void setBanners(AppBanner[] banners) {
        this.banners = banners;
    }

    public void setCategories(VideoCategory[] categories) {
        this.categories = categories;
    }
}
