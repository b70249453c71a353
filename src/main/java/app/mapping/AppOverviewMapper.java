package app.mapping;

import com.xiaomi.extend.infos.AppsItem;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppOverviewMapper
{
    public static AppInfo.AppOverview toAppOverview(AppsItem item) {
        if (item == null) {
            return null;
        }
        AppInfo.AppOverview appOverview = new AppInfo.AppOverview();
        appOverview.setScore(item.getScore());
        appOverview.setPackageName(item.getPackageName());
        appOverview.setInstallTime(item.getUpdatetime());
        appOverview.setIconUrl(item.getIcon());
        appOverview.setAppName(item.getName());
        appOverview.setDownloadText(String.valueOf(item.getId()));
        appOverview.setSize(item.getSize());
        appOverview.setSpace(item.getSpace());
        appOverview.setVendor(item.getVendor());
        appOverview.setVersionCode(item.getVerCode());
        appOverview.setVersionName(item.getVerName());
        appOverview.setSubTitle(item.getSubTitle());
        appOverview.setDownloadCountText(item.getDownloadCount());
        appOverview.setSourceFile(item.getAppCategory());
        appOverview.setType(2);
        return appOverview;
    }

    public static List<AppInfo.AppOverview> toAppOverviewList(List<AppsItem> itemList) {
        if (itemList != null && itemList.size() != 0) {
            ArrayList<AppInfo.AppOverview> list = new ArrayList<AppInfo.AppOverview>(itemList.size());
            for (final AppsItem item : itemList) {
                if (item != null) {
                    list.add(toAppOverview(item));
                }
            }
            return list;
        }
        return null;
    }
    
    public static AppInfo.AppOverview[] toAppOverviewArray(List<AppsItem> itemList){
        if (itemList != null && itemList.size() != 0) {
            int i = 0;
            AppInfo.AppOverview[] appOverviews = new AppInfo.AppOverview[itemList.size()];
            for (final AppsItem item : itemList) {
                if (item != null) {
                    appOverviews[i] = toAppOverview(item);
                    i++;
                }
            }
            return appOverviews;
        }
        return null;
    }

    
    
}
