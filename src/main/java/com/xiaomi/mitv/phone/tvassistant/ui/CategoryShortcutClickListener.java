/*
 * Opens a screen for a home-page shortcut cell, picked by the Integer tag on the clicked view: 0
 * history, 1 favorites, 2 local video, 3 special topics, 4 to 6 one video channel, 7 the full
 * category list. Every case except 2 logs a click event before anything else. Cases 7 and 4 to 6
 * depend on the page's loaded data. They return without starting anything when that data is
 * missing or lacks the channel. The single startActivity call at the end serves every case that
 * reaches it.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fenrerex.assistant.gallery.project.LocalVideoActivity;
import com.fenrerex.assistant.video.VideoAllCategoryActivity;
import com.fenrerex.assistant.video.VideoCategoryListActivity;
import com.fenrerex.assistant.video.VideoFavoriteActivity;
import com.fenrerex.assistant.video.VideoHistoryActivity;
import com.fenrerex.assistant.video.VideoSpecialActivity;
import com.fenrerex.assistant.video.model.VideoChannel;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class CategoryShortcutClickListener implements View.OnClickListener {
    final VideoHomePage page;

    CategoryShortcutClickListener(VideoHomePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View window) {
        Intent intent = null;
        // The tag must be an Integer set by the page. A view without a tag unboxes null here and
        // throws NullPointerException.
        int type = (Integer)window.getTag();
        switch (type) {
            case 7: {
                StatisticManager.getAppVersion().reportClickEvent("HomeAll");
                // The report is sent before this check, so a tap made before the data loads is
                // still counted.
                if (page.pageData == null) {
                    Log.e("VideoCategoryPageV2", "Page data not loaded, onClick no response");
                    return;
                }
                intent = new Intent(page.activity, VideoAllCategoryActivity.class);
                // The channel array is passed across as its string form rather than as objects.
                intent.putExtra("CategoryData", page.pageData.channelArray.toString());
                break;
            }

            case 0: {
                StatisticManager.getAppVersion().reportClickEvent("HomeHistory");
                intent = new Intent(page.activity, VideoHistoryActivity.class);
                break;
            }

            case 1: {
                StatisticManager.getAppVersion().reportClickEvent("HomeFavorite");
                intent = new Intent(page.activity, VideoFavoriteActivity.class);
                break;
            }

            case 2: {
                intent = new Intent(page.activity, LocalVideoActivity.class);
                break;
            }

            case 3: {
                StatisticManager.getAppVersion().reportClickEvent("HomeTopic");
                intent = new Intent(page.activity, VideoSpecialActivity.class);
                break;
            }
            
            case 4:
            case 5:
            case 6: {
            	// Maps the type to a channel id: 4 gives "tv", 5 gives "movie", 6 gives "variety".
            	// The report key is then built from it, for example "Hometv" for type 4.
            	String channel = null;
            	if(4 == type) channel = "tv";
            	else if(5 == type) channel = "movie";
            	else channel = "variety";
            
            	StatisticManager.getAppVersion().reportClickEvent("Home" + channel);
            	
            	VideoChannel channelToStart = null;
            	// A null pageData counts as zero channels, so the loop is skipped and the
            	// not-found branch below returns.
            	int channelSize = page.pageData == null ? 0 : page.pageData.channels.size();
            	for(int i = 0; i < channelSize; i++){
            		VideoChannel c = page.pageData.channels.get(i);
            		// Linear search by id; if ids repeat, the first match wins.
            		if(c.id.equals(channel)){
            			channelToStart = c;
            			break;
            		}
            	}
            	
            	if(channelToStart == null){
            		 Log.e("VideoCategoryPageV2","No available channel found, onClick no response");
            		 return;
            	}
            	
            	intent = new Intent(page.activity, VideoCategoryListActivity.class);
            	intent.putExtra("category_id", channelToStart.id);
            	intent.putExtra("category_name", channelToStart.name);
            	// category_from is fixed at 2 for launches from these shortcuts.
            	intent.putExtra("category_from",2);
            	intent.putExtra("category_filter", channelToStart.filter);
            	intent.putExtra("category_filter_extra", channelToStart.filterExtra);
            	break;
            }
            default:
                break;
        }
        page.activity.startActivity(intent);
    }
}
