/*
 * Handles clicks on app list item views in the manage screen, showing the item's actions when
 * isSwipeClosed is true and hiding them otherwise.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;

class AppManageItemClickListener  implements  View.OnClickListener{
    final  AppManageActivityV2 activity ;
    AppManageItemClickListener(AppManageActivityV2 activity){
          this.activity = activity ;
    }

    @Override
    public void onClick(View v) {
        // Views of other types, items without data and system apps are left as they are.
        if(v instanceof AppListItemView){
            AppListItemView item = (AppListItemView)v;
            if(item!=null && item.getData()!=null){
                if(!item.getData().isSystemApp()){
                    // toggle the swipe actions of the item
                    if(item.isSwipeClosed()){
                        item.showActions();
                    }else{
                        item.hideActions();
                    }
                }
            }
        }
    }
}
