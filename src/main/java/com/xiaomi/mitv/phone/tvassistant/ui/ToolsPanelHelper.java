/*
 * Supplies the tools panel: it builds the tools grid inside a scroll view, routes each tool click
 * to an activity launch, a share popup or no action, and shows the host's bottom floating bar when
 * scrolling ends. The share popup is held in static fields shared by all callers; a non-null
 * sharePopup marks a popup in use, and every dismiss path sets it back to null so the next request
 * builds a new one. Share clicks dismiss the popup first, then post the actual share to the UI
 * thread.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

import app.share.ShareBarPopup;
import app.share.WeChatShare;
import com.fenrerex.assistant.gallery.project.LocalPictureActivity;
import com.fenrerex.assistant.gallery.project.LocalVideoActivity;
import com.fenrerex.assistant.tools.R;
import com.fenrerex.assistant.tools.ToolsViewBuilder;
import com.fenrerex.assistant.tools.model.ToolItem;
import com.ixvivex.feature.miwebview.core.CommonWebViewActivity;
import com.fenrerex.assistant.tools.ui.ToolGridView;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.assistantcommon.SysConfig;
import com.xiaomi.mitv.phone.tvassistant.SoftAPSettingActivity;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotListActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.StrictScrollView;
import swipe.OnSwipeScrollListener;

public class ToolsPanelHelper {

    /**
     * Created on the first share request and never reset here, so it stays bound to the context of
     * that first call.
     */
    private static WeChatShare shareHelper;
    private static ShareBarPopup sharePopup;
    private static String shareUrl = "http://appstore.example/detail/82348";
    private static String shareTitle = "示例电视助手";
    private static String shareText = "示例电视助手是一款智能电视投屏软件。当手机和电视在同一无线网络时，你可以轻松的把手机中的照片、视频投射到电视上，还可以轻松遥控智能电视。示例电视助手内置示例电视视频资源，手机可搜索示例电视中的影片并在电视上播放";

    /**
     * The context must be an Activity: it is cast for runOnUiThread, isFinishing and the decor
     * view.
     */
    static void showShareMenu(Context context){
        showSharePopup(context);
    }

    private static void showSharePopup(final Context context){
        // A popup already on screen is left alone, so repeated taps do not stack popups.
        if(sharePopup != null && sharePopup.isShowing()){
            return;
        }

        if (shareHelper == null) {
            shareHelper = new WeChatShare(context);
        }

        if(sharePopup == null) {
            sharePopup = new ShareBarPopup(context);
            // Clearing the field on dismiss, including dismissal from outside the buttons, lets
            // the next call build a fresh popup.
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sharePopup = null;
                }
            });

            sharePopup.setShareFriendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null field means the popup was already dismissed by another handler, so
                    // the click is dropped instead of sharing twice.
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                        sharePopup = null;
                    } else {
                        return;
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception from decoding the icon or sharing is swallowed; the
                            // popup is already gone at this point.
                            try {
                                // 获取要分享的url的icon
                                Bitmap bmp = BitmapFactory.decodeResource(
                                        context.getResources(),
                                        R.mipmap.ic_launcher_small);
                                shareHelper.shareWebUrl(
                                        WeChatShare.SHARE_TYPE_FRIEND,
                                        shareTitle,shareText,
                                        shareUrl,
                                        bmp);
                                // The icon is decoded anew for each share and recycled once
                                // shareWebUrl returns.
                                bmp.recycle();
                            } catch (Exception e) {
                                // share failures are ignored
                            }
                        }
                    });
                }
            });

            sharePopup.setShareCircleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (sharePopup != null) {
                        sharePopup.dismiss();
                        sharePopup = null;
                    } else {
                        return;
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 获取要分享的url的icon
                                Bitmap bmp = BitmapFactory.decodeResource(
                                        context.getResources(),
                                        R.mipmap.ic_launcher_small);
                                // The timeline share passes shareText in the title slot and no
                                // description, unlike the friend share, which sends both title and
                                // text.
                                shareHelper.shareWebUrl(
                                        WeChatShare.SHARE_TYPE_TIMELINE,
                                        shareText,null,
                                        shareUrl,
                                        bmp);
                                bmp.recycle();
                            } catch (Exception e) {
                                // share failures are ignored
                            }
                        }
                    });
                }
            });

            sharePopup.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                        sharePopup = null;
                    }
                }
            });

            // The popup is shown only over a live activity's decor view; if the activity is
            // finishing, the field is cleared so no stale popup blocks later calls.
            if (!((Activity) context).isFinishing()) {
                sharePopup.showAt(((Activity) context)
                        .getWindow().getDecorView());
            } else {
                sharePopup = null;
            }
        }

    }

    /**
     * Builds the grid through ToolsViewBuilder, wires the click routing and scroll callback, and
     * returns the builder's content view, which must be a StrictScrollView for the cast below.
     */
    public static View createToolsView(final CheckConnectingMilinkActivity activity){
        ToolsViewBuilder toolsBuilder = new ToolsViewBuilder(activity);
        toolsBuilder.setOnToolItemClickListener(new ToolGridView.OnToolItemClickListener() {
            @Override
            public boolean onToolItemClick(int position, View view, ToolItem item) {
                // The position argument is compared with drawable resource ids, so each tool is
                // recognised by its icon id rather than its grid index; tools matching no branch
                // fall through to false.
                if(position == R.drawable.icon_localapp){
                    // Local apps are opened by an implicit intent action in a new task, so the
                    // target is resolved by the system rather than named here.
                    AssistantStatisticManagerV2.getInstance(activity).reportToolAction(AssistantStatisticManagerV2.TOOLACTION.LOCAL_APP, AssistantStatisticManagerV2.RESULT.SUCC, null);
                    Intent intent = new Intent();
                    intent.setAction("com.xiaomi.mitv.phone.tvassistant.localapp");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);

                }else if(position == R.drawable.icon_localpicture){
                    AssistantStatisticManagerV2.getInstance(activity).reportToolAction(AssistantStatisticManagerV2.TOOLACTION.LOCAL_PICTURE, AssistantStatisticManagerV2.RESULT.SUCC, null);
                    Intent intent = new Intent(activity,LocalPictureActivity.class);
                    activity.startActivity(intent);
                    return true;
                }else if(position == R.drawable.icon_localvideo){
                    AssistantStatisticManagerV2.getInstance(activity).reportToolAction(AssistantStatisticManagerV2.TOOLACTION.LOCAL_VIDEO, AssistantStatisticManagerV2.RESULT.SUCC, null);
                    Intent intent = new Intent(activity,LocalVideoActivity.class);
                    activity.startActivity(intent);
                }
                else if(position == R.drawable.icon_share_app){
                    // The share tool opens the static popup and logs the click under the name
                    // Share.
                    ToolsPanelHelper.showShareMenu(activity);
                    AssistantStatisticManagerV2.getCachedInstance().reportClick("Share");
                    return true;
                }
                else if(position == R.drawable.icon_wifihot){
                    Intent intent = new Intent(activity,SoftAPSettingActivity.class);
                    activity.startActivity(intent);
                    return true;

                } else if(position == R.drawable.icon_screenshot){
                    Intent intent = new Intent(activity,ScreenShotListActivity.class);
                    activity.startActivity(intent);
                    return true;

                } else if(position == R.drawable.icon_store){
                    // the store item has no action
                } else if(position == R.drawable.icon_wechat_adv){
                    Intent intent = new Intent(activity, CommonWebViewActivity.class);
                    // The advert page address is read from SysConfig at click time, and the page
                    // title comes from the wechat tool string.
                    intent.putExtra(CommonWebViewActivity.FIELD_WEB_URL, SysConfig.getInstance(activity).getAdvLink());
                    intent.putExtra("title", activity.getString(R.string.toolitem_title_wechat));
                    activity.startActivity(intent);
                }
                // Local picture, share, hotspot and screenshot return true; local app, local
                // video, store and the web advert branch reach this false even after starting an
                // activity.
                return false;
            }
        });

        StrictScrollView scrollView = (StrictScrollView)toolsBuilder.getContentView();
        scrollView.setOnSwipeScrollListener(new OnSwipeScrollListener() {
            @Override
            public void onScrollEnd() {
                // Only scroll end is handled: it asks the host activity to show its bottom
                // floating bar, while start and move events are ignored.
                activity.showBottomFloatingBar();
            }

            @Override
            public void onScroll(int stopX, int stopY) {

            }

            @Override
            public void onScrollStart() {

            }
        });

        return scrollView;
    }
}
