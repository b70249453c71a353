package app.mapping;

import com.xiaomi.extend.infos.AppDetailInfo;
import com.xiaomi.extend.infos.CategoryItem;
import com.xiaomi.extend.infos.ScreenshotsItem;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.List;

public class AppInfoMapper
{
    public static AppInfo toAppInfo(AppDetailInfo detailInfo) {
        if(detailInfo == null){
            return null;
        }
        final AppInfo info = new AppInfo();
        info.setDescription(detailInfo.getDesc());
        info.setRecommendations(AppOverviewMapper.toAppOverviewArray(detailInfo.getRecommend()));

        List<ScreenshotsItem> screenshots = detailInfo.getScreenshots();
        if(screenshots != null){
            String[] preview = new String[detailInfo.getScreenshots().size()];
            String[] screen = new String[detailInfo.getScreenshots().size()];
            int i = 0;
            for (ScreenshotsItem screen1 : detailInfo.getScreenshots()) {
                preview[i] = screen1.getThumbnail().getUrl();
                screen[i] = screen1.getPic().getUrl();
                i++;
            }
            info.setScreenshots(screen);
            info.setTags(preview);
        }
        
        
        if(detailInfo.getCategory() != null){
            AppInfo.AppCategory2[] categories = new AppInfo.AppCategory2[detailInfo.getCategory().size()];
            int i = 0;
            for(CategoryItem category: detailInfo.getCategory()){
                AppInfo.AppCategory2 category2 = new AppInfo.AppCategory2();
                category2.setId(category.getId());
                category2.setName(category.getName());
                categories[i] = category2;
                i++;
            }
            info.setCategories(categories);
        }
        


        return info;
    }
    
    
}
