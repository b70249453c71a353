/*
 * Shows this app's screenshots from the device media store in a two-column list. From there the
 * user can capture a new TV screenshot, select images, share them through WeChat or delete them.
 * loadPictures fills mFileInfoList at creation, and ScreenShotAdapter draws two entries per row
 * from that list. The click listeners flip each entry's selectFlag, which decides whether the
 * operation bottom bar and its share and delete popups appear. Most changes to the shared list are
 * followed by a posted reLoadListView or notifyDataSetChanged, so the list redraws on the main
 * thread. With the isScreenShotShow extra, picture taps and successful captures open
 * ScreenShotSubmitActivity instead of the banner viewer.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;

import app.utils.ToastUtil;
import wechat.share.WeChatShare;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScreenShotListActivity extends CheckConnectingMilinkActivity {
    /**
     * Created in setupView; reLoadListView and onActivityResult use it inside posted runnables, so
     * setupView must have run first.
     */
    private ScreenShotAdapter mAdapter;
    /**
     * Set to true by checkWXIsAvailable when package information for com.tencent.mm is found.
     */
    private boolean mmIsAvailable = false;
    /**
     * Request code matched in onRequestPermissionsResult; only a grant under this code leads to
     * captureScreen.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 6;
    /**
     * Assigned in onCreate before super.onCreate, so every listener and popup built later has this
     * activity as its context.
     */
    private CheckConnectingMilinkActivity mActivity;
    /**
     * Non-null only while a delete popup exists; its dismiss listener and the button handlers
     * reset it, so displayDelBar builds a fresh popup next time.
     */
    private DeleteBarPopup mDelBar;
    /**
     * Same lifecycle as mDelBar, but for the share popup built in displayShareBar.
     */
    private ShareBarPopup mShareBar;
    private String mCachePath;
    private static final String TAG = "ScreenShotListActivity";
    /**
     * Created when the activity is constructed on the main thread, so every runnable posted to it
     * runs on the UI thread after the current message finishes.
     */
    Handler mHandler = new Handler();
    /**
     * Selection cap checked by CheckBoxClickListener and both WeChat share handlers; the "/9"
     * suffix in the share text matches it.
     */
    private static final int MAX_ITEM = 9;
    private View mBottomPlaceholderView;

    /**
     * Selection mode: when true, the adapter shows the overlay and checkbox on each filled cell.
     */
    private boolean mSelect = false;
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Recreated by displayOperationBottomBar and set to null when dismissed or hidden.
     */
    OperationBarPopup mOperationBottomBar;
    /**
     * Returned by isShowBottomBarWhenFocus; disableBottomFloatingBar sets it to false while the
     * operation bar is shown.
     */
    boolean mIsBottomFloatingBarAvailable;
    /**
     * Read from the isScreenShotShow extra in onCreate; it switches taps and new captures to
     * ScreenShotSubmitActivity.
     */
    private boolean mScreenShotShow = false;

    /**
     * One image in the list. uri is set only for rows read from the media store; path is set for
     * every entry and is what thumbnails and multi-image shares use.
     */
    private final class ScreenShotInfo {

        Uri uri;
        String displayName;
        int selectFlag; //0-未选择；1-选择
        String path;
    }

    /**
     * Ordered newest first: the media store query sorts by DATE_ADDED descending, and new captures
     * are inserted at index 0. An entry's index is the tag the cell listeners use.
     */
    private ArrayList<ScreenShotInfo> mFileInfoList = new ArrayList<ScreenShotInfo>();
    private RCTitleBarV3 mTitleBar;

    /**
     * Views for one list row: slot 1 shows the even list index and slot 2 the following odd index.
     */
    private final class ItemViewHolder {
        ImageView picture1;
        ImageView checkBox1;
        ImageView overlay1;
        ImageView picture2;
        ImageView checkBox2;
        ImageView overlay2;
    }

    /**
     * Takes a screenshot of the connected TV. It refuses with a toast while a capture is already
     * running, and otherwise plays the shutter sound, shows a toast and starts the capture. The
     * listener handles the result code: 0 adds the file, 10001 and any other code show a failure
     * toast. Each outcome is reported as SUCC or FAIL to the statistics manager.
     */
    private void captureScreen() {
        if (TvScreenshotHelper.isCapturing()) {
            ToastUtil.showToast(R.string.captureing);
            return;
        }

        TvScreenshotHelper.playSound(mActivity, R.raw.camera_click);

        Toast.makeText(mActivity, "正在截取电视屏幕", Toast.LENGTH_SHORT).show();

        TvScreenshotHelper.captureScreen(mActivity, mActivity.getConnectedDeviceData().ip, getConnectedDeviceData(), new TvScreenshotHelper.ScreenshotListener() {
            @Override
            public void onResult(int code, String path) {
                new StringBuilder().append("onTouch, code = ").append(code).append(" path = ").append(path);

                // On success the new entry has no uri, so a later delete works by path and
                // getShareUri looks the uri up by path.
                if (0 == code) {
                    //capture screen success.

                    File file = new File(path);
                    final ScreenShotInfo info = new ScreenShotInfo();
                    info.displayName = file.getName();
                    info.path = file.getPath();
                    // The list is changed right away, but the views are refreshed only in the
                    // posted runnable, so the adapter sees the new count when it redraws.
                    mFileInfoList.add(0, info);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The empty hint is hidden now that the list has an entry;
                            // reLoadListView also clears every selection flag.
                            setupScreenShotSharePic();
                            reLoadListView();

                            if (mScreenShotShow) {
                                Intent intent = new Intent(getBaseContext(), ScreenShotSubmitActivity.class);
                                intent.putExtra("file", info.path);
                                startActivity(intent);
                            }
                        }
                    });
                    //capture screen success.
                    AssistantStatisticManagerV2.getInstance(mActivity).reportResult("Tool", AssistantStatisticManagerV2.RESULT.SUCC,
                            mActivity.getConnectedDeviceId());
                }
                //电视页面涉及隐私禁止截屏
                else if (10001 == code) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "电视页面涉及隐私禁止截屏", Toast.LENGTH_SHORT).show();
                        }
                    });
                    AssistantStatisticManagerV2.getInstance(mActivity).reportResult("Tool", AssistantStatisticManagerV2.RESULT.FAIL,
                            mActivity.getConnectedDeviceId());
                } else {
                    // Any code other than 0 and 10001 shows the generic capture-failure toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "截取电视屏幕失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    AssistantStatisticManagerV2.getInstance(mActivity).reportResult("Tool", AssistantStatisticManagerV2.RESULT.FAIL,
                            mActivity.getConnectedDeviceId());
                }
            }
        });
    }

    /**
     * Handles a tap on a thumbnail; the view tag is the list index set in getView. In normal mode
     * it opens the banner viewer with a snapshot of all selection flags and the tapped index,
     * expecting a result under request code 1. In show mode it sends the file straight to the
     * submit screen.
     */
    public final class PictureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            new StringBuilder().append("你点击了Item picture:").append(position);
            try {
                // If the list shrank after the row was bound, get throws
                // IndexOutOfBoundsException, and the catch below logs it.
                ScreenShotInfo film = mFileInfoList.get(position);
                if (!mScreenShotShow) {
                    mHandler.post(new Runnable(){
                        public void run() {
                            Intent intent = new Intent(ScreenShotListActivity.this, ScreenShotBannerActivity.class);
                            // Flags are copied in list order, so banner index n matches list index
                            // n; onActivityResult reads the same "selectFlagList" key back.
                            ArrayList<Integer> valueList = new ArrayList<Integer>();
                            Iterator<ScreenShotInfo> iter =mFileInfoList.iterator();
                            while (iter.hasNext()) {
                                ScreenShotInfo i = iter.next();
                                valueList.add(i.selectFlag);
                            }
                            intent.putIntegerArrayListExtra("selectFlagList", valueList);
                            intent.putExtra("selectedItem", position);
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    Intent intent = new Intent(getBaseContext(), ScreenShotSubmitActivity.class);
                    intent.putExtra("file", film.path);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("ScrrenShotListItemPictureClickListener meet Exception:").append(e);
            }
        }
    }

    /**
     * Flips the selection of the tapped entry. The count is taken before the change, so
     * deselecting is always allowed, while selecting is refused once MAX_ITEM entries are already
     * selected. Example: with 9 selected, tapping a tenth shows the limit toast and its flag stays
     * 0; tapping a selected one drops the count to 8.
     */
    public final class CheckBoxClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            new StringBuilder().append("你点击了Item check box:").append(position);
            try {
                ScreenShotInfo film = mFileInfoList.get(position);

                if (film != null) {
                    new StringBuilder().append("你点击了Item:").append(position).append(" selected:").append(film.selectFlag);
                    int checkedNum = getSelectedPictures(null);
                    new StringBuilder().append("你点击了Item check num:").append(checkedNum);
                    // Only the tapped checkbox icon is updated here instead of rebinding the whole
                    // list.
                    ImageView img = (ImageView) v;
                    if (film.selectFlag == 1) {
                        film.selectFlag = 0;
                        img.setImageResource(R.drawable.check_box);
                    } else {
                        if (checkedNum >= MAX_ITEM) {
                            Toast.makeText(mActivity, "一次最多只能选择9张图片进行操作", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        film.selectFlag = 1;
                        img.setImageResource(R.drawable.check_box_focus);
                    }
                    // The bottom bar is shown or hidden, and its count text refreshed, after the
                    // click finishes.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            processOperationBottomBar();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("ScrrenShotListItemCheckBoxClickListener onClick meet exception:").append(e);
            }
        }
    }

    /**
     * Adapter that places two list entries in each ListView row; the row index times two gives the
     * first entry.
     */
    public class ScreenShotAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private DisplayImageOptions displayOptions;

        public ScreenShotAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);

            // Shows a stub drawable while loading, scales down by integer sample size, and caches
            // decoded images in memory and on disk.
            displayOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .showStubImage(R.drawable.loading_normal)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        @Override
        public int getCount() {
            // Rounds up so an odd trailing entry still gets a row: 5 entries give (5+1)/2 = 3
            // rows, and 0 entries give 0.
            int itemCnt = (mFileInfoList.size()+1)/2;
            new StringBuilder().append("getCount mFileInfoList.size:").append(mFileInfoList.size()).append(" itemCnt:").append(itemCnt);
            return itemCnt;
        }

        @Override
        public Object getItem(int i) {
            return (i == 0) ? 0 : mFileInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            new StringBuilder().append("getView position:").append(i).append(" ").append(view);
            ItemViewHolder itemViewHolder = null;
            try {
                // A recycled row keeps its listeners; they read the index from the view tag, so
                // rebinding only needs to update the tags.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.list_item_screen_shot, null);
                    itemViewHolder = new ItemViewHolder();
                    itemViewHolder.picture1 = (ImageView) view.findViewById(R.id.scree_shot_1);
                    itemViewHolder.checkBox1 = (ImageView) view.findViewById(R.id.scree_shot_1_checkbox);
                    itemViewHolder.overlay1 = (ImageView) view.findViewById(R.id.scree_shot_overwrap_1);

                    itemViewHolder.picture2 = (ImageView) view.findViewById(R.id.scree_shot_2);
                    itemViewHolder.checkBox2 = (ImageView) view.findViewById(R.id.scree_shot_2_checkbox);
                    itemViewHolder.overlay2 = (ImageView) view.findViewById(R.id.scree_shot_overwrap_2);

                    itemViewHolder.checkBox1.setOnClickListener(new CheckBoxClickListener());
                    itemViewHolder.checkBox2.setOnClickListener(new CheckBoxClickListener());

                    itemViewHolder.picture1.setOnClickListener(new PictureClickListener());
                    itemViewHolder.picture2.setOnClickListener(new PictureClickListener());

                    view.setTag(itemViewHolder);
                }
                else {
                    itemViewHolder = (ItemViewHolder) view.getTag();
                }

                // Every cell is reset to hidden and disabled first, because a recycled view may
                // still show another row's state; a slot with no entry stays that way.
                itemViewHolder.picture1.setVisibility(View.INVISIBLE);
                itemViewHolder.picture2.setVisibility(View.INVISIBLE);
                itemViewHolder.checkBox1.setVisibility(View.INVISIBLE);
                itemViewHolder.checkBox2.setVisibility(View.INVISIBLE);
                itemViewHolder.overlay1.setVisibility(View.INVISIBLE);
                itemViewHolder.overlay2.setVisibility(View.INVISIBLE);
                itemViewHolder.picture1.setEnabled(false);
                itemViewHolder.picture2.setEnabled(false);
                itemViewHolder.checkBox1.setEnabled(false);
                itemViewHolder.checkBox2.setEnabled(false);

                // Row i holds entries 2i and 2i+1; for example, row 2 shows entries 4 and 5.
                int firstItem = i*2;
                if (firstItem < mFileInfoList.size()) {
                    itemViewHolder.picture1.setEnabled(true);
                    itemViewHolder.checkBox1.setEnabled(true);
                    new StringBuilder().append("getView set item:").append(firstItem).append(" tag:").append(firstItem);
                    // The absolute list index goes into both tags, and the listeners cast it back
                    // to Integer.
                    itemViewHolder.checkBox1.setTag(firstItem);
                    itemViewHolder.picture1.setTag(firstItem);

                    ScreenShotInfo film = mFileInfoList.get(firstItem);
                    // The checkbox icon is set even outside selection mode, so turning selection
                    // mode on shows the correct state straight away.
                    if (film.selectFlag == 1) {
                        itemViewHolder.checkBox1.setImageResource(R.drawable.check_box_focus);
                    }
                    else {
                        itemViewHolder.checkBox1.setImageResource(R.drawable.check_box);
                    }

                    if (mSelect) {
                        itemViewHolder.overlay1.setVisibility(View.VISIBLE);
                        itemViewHolder.checkBox1.setVisibility(View.VISIBLE);
                    }
                    else {
                        itemViewHolder.overlay1.setVisibility(View.INVISIBLE);
                        itemViewHolder.checkBox1.setVisibility(View.INVISIBLE);
                    }

                    itemViewHolder.picture1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("file://" + mFileInfoList.get(firstItem).path,
                        itemViewHolder.picture1,
                        displayOptions);

                }

                int secondItem = firstItem + 1;
                if (secondItem < mFileInfoList.size()) {
                    itemViewHolder.picture2.setEnabled(true);
                    itemViewHolder.checkBox2.setEnabled(true);
                    new StringBuilder().append("getView set item:").append(secondItem).append(" tag:").append(secondItem);
                    itemViewHolder.checkBox2.setTag(secondItem);
                    itemViewHolder.picture2.setTag(secondItem);

                    ScreenShotInfo film = mFileInfoList.get(secondItem);
                    if (film.selectFlag == 1) {
                        itemViewHolder.checkBox2.setImageResource(R.drawable.check_box_focus);
                    } else {
                        itemViewHolder.checkBox2.setImageResource(R.drawable.check_box);
                    }

                    if (mSelect) {
                        itemViewHolder.overlay2.setVisibility(View.VISIBLE);
                        itemViewHolder.checkBox2.setVisibility(View.VISIBLE);
                    }
                    else {
                        itemViewHolder.overlay2.setVisibility(View.INVISIBLE);
                        itemViewHolder.checkBox2.setVisibility(View.INVISIBLE);
                    }

                    itemViewHolder.picture2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("file://" + mFileInfoList.get(secondItem).path,
                            itemViewHolder.picture2,
                            displayOptions);
                }
                else {
                    // With an odd count, the second slot of the last row stays empty: for 5
                    // entries, row 2 has firstItem 4 and secondItem 5, which is out of range.
                    itemViewHolder.picture2.setEnabled(false);
                    itemViewHolder.checkBox2.setEnabled(false);
                    itemViewHolder.overlay2.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("getView meet Exception:").append(e);
            }
            return view;
        }
    }

    /**
     * Appends to mFileInfoList every media store image whose display name starts with
     * "mitvscreenshot" and ends with "jpg" or "png", newest first. It does not clear the list, so
     * calling it twice without reloadPictures would duplicate entries. A null cursor leaves the
     * list unchanged.
     */
    private void loadPictures() {
        ContentResolver cr = getContentResolver();
        // The selection reads as "name LIKE arg0 AND (name LIKE arg1 OR name LIKE arg2)", so the
        // prefix rule is combined with either extension.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.MediaColumns.DISPLAY_NAME},
                MediaStore.MediaColumns.DISPLAY_NAME.toLowerCase() + " like? and (" +
                        MediaStore.MediaColumns.DISPLAY_NAME.toLowerCase() + " like? " + "or " +
                        MediaStore.MediaColumns.DISPLAY_NAME.toLowerCase() + " like?)",
                new String[]{
                        "mitvscreenshot%",
                        "%jpg",
                        "%png"},
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (null != cursor) {
            while (cursor.moveToNext()) {
                long photoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                // The content uri is built from the row _ID; delete and single-image share use it
                // in preference to the path.
                Uri uri  = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoId);

                ScreenShotInfo info = new ScreenShotInfo();
                info.uri = uri;
                info.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                mFileInfoList.add(info);

                // The path is not read from the row; it is built from the public DCIM directory, a
                // Screenshots folder and the display name.
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                info.path = path.toString() + File.separator +"Screenshots" + File.separator + info.displayName;
                uri.getPath();
            }
            cursor.close();
        }
    }

    /**
     * Counts the entries whose flag is 1 and, when fileList is non-null, appends them to it in
     * list order. Passing null only counts, as the checkbox cap and the share text do.
     */
    private int getSelectedPictures(ArrayList<ScreenShotInfo> fileList) {
        int num = 0;
        Iterator<ScreenShotInfo> iter =mFileInfoList.iterator();
        int index = 0;
        while (iter.hasNext()) {
            ScreenShotInfo i = iter.next();

            if (i.selectFlag == 1) {
                if (null != fileList) {
                    fileList.add(i);
                    new StringBuilder().append("getSelectedPictures i:").append(index).append(" path:").append(i.path);
                }
                num++;
            }
            ++index;
        }

        return num;
    }

    /**
     * Called by every reLoadListView, so any reload drops all selections.
     */
    private void clearScreenShotSelectStatus() {
        Iterator<ScreenShotInfo> iter =mFileInfoList.iterator();
        while (iter.hasNext()) {
            ScreenShotInfo i = iter.next();
            i.selectFlag = 0;
        }
    }

    /**
     * Shows the operation bar when at least one entry is selected, and makes the placeholder view
     * visible so the list can leave room below its rows. Otherwise it hides both.
     */
    private void processOperationBottomBar() {
        new StringBuilder().append("startOperationBottomBar mSelect:").append(mSelect);
        boolean display = false;
        Iterator<ScreenShotInfo> iter =mFileInfoList.iterator();
        while (iter.hasNext()) {
            ScreenShotInfo i = iter.next();
            if (i.selectFlag == 1) {
                display = true;
                break;
            }
        }

        new StringBuilder().append("startOperationBottomBar display:").append(display);
        if (display) {
            displayOperationBottomBar();
            // displayOperationBottomBar creates the popup at once and posts only its show, so
            // mOperationBottomBar is already non-null when the text is set here.
            setOperationBottomBarShareInfoText();
            mBottomPlaceholderView.setVisibility(View.VISIBLE);

        }
        else {
            mBottomPlaceholderView.setVisibility(View.GONE);
            undisplayOperationBottomBar();
        }
    }

    /**
     * Runs on the main thread in this order: the title button label, clearing all flags,
     * redrawing, then the bottom bar check. Because the flags are cleared first, the bar is always
     * hidden at the end of a reload.
     */
    private void reLoadListView() {
        mHandler.post(new Runnable(){
            public void run() {
                updateSelectionBtn();
                clearScreenShotSelectStatus();
                mAdapter.notifyDataSetChanged();
                processOperationBottomBar();
            }
        });
    }

    /**
     * Leaves selection mode before reloading, so after a share or delete the checkboxes are hidden
     * and nothing is selected.
     */
    private void refreshContentView() {
        mSelect = false;
        reLoadListView();
    }

    /**
     * Creates the WeChat API object and registers the app id; any exception thrown there is caught
     * and only added to a discarded string.
     */
    private void registerWXAPI() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        try {
            api = WXAPIFactory.createWXAPI(this, APP_ID, true);
            api.registerApp(APP_ID);
        } catch(Exception e) {
            new StringBuilder().append("onCreate meet exception:").append(e);
        }
    }

    /**
     * A NameNotFoundException, thrown when the package is not installed, is caught and leaves
     * mmIsAvailable false.
     */
    private void checkWXIsAvailable() {
        Context context = getApplicationContext();
        String packageName = "com.tencent.mm";

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                new StringBuilder().append("onCreate find com.tencent.mm info:").append(applicationInfo);
                mmIsAvailable = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            new StringBuilder().append("onCreate e:").append(e);
        }
    }

    /**
     * Shows a toast and returns false when WeChat is not installed; the share handlers then return
     * without closing the popup.
     */
    private boolean checkHasWXApp() {
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("您还未安装微信客户端");
            return false;
        }

        return true;
    }

    /**
     * Opens the share popup once: it returns if one is showing, and builds and shows one only when
     * none exists. The background action sends exactly one selected image to the submit screen.
     * The two WeChat actions share one image by uri or several by path, then clear the selection.
     */
    private void displayShareBar() {
        if (mShareBar != null && mShareBar.isShowing()) {
            return;
        }

        if (mShareBar == null) {
            mShareBar = new ShareBarPopup(mActivity);
            mShareBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mShareBar = null;
                }
            });
            mShareBar.setBackgroundClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去发布
                    ArrayList<ScreenShotInfo> fileList = new ArrayList<ScreenShotInfo>();
                    // The submit screen takes a single file, so any other count, including zero,
                    // shows a toast instead.
                    int selectedCnt = getSelectedPictures(fileList);
                    if (selectedCnt == 1) {
                        Intent intent = new Intent(mActivity, ScreenShotSubmitActivity.class);
                        intent.putExtra("file", fileList.get(0).path);
                        mActivity.startActivity(intent);
                    }
                    else {
                        Toast.makeText(mActivity, "截屏秀每次只能分享一张图片", Toast.LENGTH_SHORT).show();
                    }
                    if (mShareBar != null) {
                        mShareBar.dismiss();
                        mShareBar = null;
                    }
                }
            });

            mShareBar.setShareFriendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!checkHasWXApp()){
                        return;
                    }
                    if (mShareBar != null) {
                        mShareBar.dismiss();
                        mShareBar = null;
                        try {
                            ArrayList<ScreenShotInfo> fileList = new ArrayList<ScreenShotInfo>();
                            List<String> uriList = new ArrayList<String>();
                            int num = getSelectedPictures(fileList);
                            // The checkbox cap normally keeps the count at or below MAX_ITEM;
                            // selections restored from the banner viewer are checked again here.
                            if (num > MAX_ITEM) {
                                Toast.makeText(mActivity, "一次最多只能分享9张图片", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            new StringBuilder().append("getSelectedPictures num:").append(num);
                            if (num == 1) {
                                // A single image is shared by content uri from getShareUri;
                                // several images are passed as file paths.
                                WeChatShare.getInstance(mActivity).shareUri(getShareUri(fileList.get(0)), 0);
                            } else {
                                Iterator<ScreenShotInfo> iter =fileList.iterator();
                                while (iter.hasNext()) {
                                    ScreenShotInfo i = iter.next();
                                    uriList.add(i.path);
                                }

                                WeChatShare.getInstance(mActivity).shareMultipleImages(uriList, 0);
                            }

                            // Leaves selection mode and clears all flags once the share call
                            // returns.
                            refreshContentView();

                        } catch (Exception e) {
                            e.printStackTrace();
                            new StringBuilder().append("setShareFriendBtnClickListener onClick meet exception:").append(e);
                        }
                    }
                    diyShareEvent("wx好友");
                }
            });
            mShareBar.setShareCircleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!checkHasWXApp()){
                        return;
                    }
                    if (mShareBar != null) {
                        mShareBar.dismiss();
                        mShareBar = null;
                        try {
                            ArrayList<ScreenShotInfo> fileList = new ArrayList<ScreenShotInfo>();
                            List<String> uriList = new ArrayList<String>();
                            int num = getSelectedPictures(fileList);
                            if (num > MAX_ITEM) {
                                Toast.makeText(mActivity, "一次最多只能分享9张图片", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            new StringBuilder().append("getSelectedPictures num:").append(num);
                            if (num == 1) {
                                // Same flow as the friend share, except the second argument passed
                                // to WeChatShare is 1 instead of 0.
                                WeChatShare.getInstance(mActivity).shareUri(getShareUri(fileList.get(0)), 1);
                            } else {
                                Iterator<ScreenShotInfo> iter =fileList.iterator();
                                while (iter.hasNext()) {
                                    ScreenShotInfo i = iter.next();
                                    uriList.add(i.path);
                                }

                                WeChatShare.getInstance(mActivity).shareMultipleImages(uriList, 1);

                            }

                            refreshContentView();

                        } catch (Exception e) {
                            e.printStackTrace();
                            new StringBuilder().append("setShareFriendCircleBtnClickListener onClick meet exception:").append(e);
                        }
                    }
                    diyShareEvent("wx朋友圈");
                }
            });

            mShareBar.setShareCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareBar != null) {
                        mShareBar.dismiss();
                        mShareBar = null;
                    }
                }
            });
            mShareBar.setCancelable(showShortcutForm());
            if (!mActivity.isFinishing()) {
                mShareBar.showAtBottom(mActivity.getWindow().getDecorView());
            }
        }
    }

    /**
     * Clears the availability flag before hiding, so isShowBottomBarWhenFocus reports false while
     * the operation bar is up.
     */
    void disableBottomFloatingBar() {
        mIsBottomFloatingBarAvailable = false;
        hideBottomFloatingBar();
    }

    /**
     * The base activity asks this when deciding whether to show its bottom floating bar.
     */
    @Override
    public boolean isShowBottomBarWhenFocus() {
        return mIsBottomFloatingBarAvailable;
    }

    void enableBottomFloatingBar() {
    }

    /**
     * Builds a new operation bar unless one is already showing. Share and delete each open their
     * own popup through a posted runnable. The show itself is posted after the floating bar is
     * disabled, so the field is set right away but the popup appears a moment later. Its dismiss
     * listener clears the field.
     */
    private void displayOperationBottomBar() {
        if (mOperationBottomBar != null && mOperationBottomBar.isShowing()) {
            return;
        }

        mOperationBottomBar = new OperationBarPopup(mActivity);
        mOperationBottomBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOperationBottomBar = null;
                enableBottomFloatingBar();
            }
        });
        mOperationBottomBar.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mHandler.post(new Runnable(){
                        public void run() {
                            displayShareBar();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    new StringBuilder().append("ShareBtnClick meet exception:").append(e);
                }
            }
        });
        mOperationBottomBar.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mHandler.post(new Runnable(){
                        public void run() {
                            displayDelBar();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    new StringBuilder().append("DelBtnClick meet exception:").append(e);
                }
            }
        });
        if (!mActivity.isFinishing()) {
            mHandler.post(new Runnable(){
                public void run() {
                    disableBottomFloatingBar();
                    mOperationBottomBar.showAtBottom(mActivity.getWindow().getDecorView());
                }
            });
        }
    }

    /**
     * Dismisses only a showing bar but always clears the field, so the next
     * displayOperationBottomBar builds a new one.
     */
    private void undisplayOperationBottomBar() {
        if (mOperationBottomBar != null && mOperationBottomBar.isShowing()) {
            mOperationBottomBar.dismiss();
        }

        mOperationBottomBar = null;
        enableBottomFloatingBar();
    }

    /**
     * Appends "count/9" to the share label; for example, 3 selected gives the resource text
     * followed by "3/9", and with 0 selected only the resource text is shown.
     */
    private void setOperationBottomBarShareInfoText() {
        if (mOperationBottomBar != null) {
            int num = getSelectedPictures(null);
            String shareText = mActivity.getString(R.string.screen_shot_share2);
            if (num != 0) {
                shareText += num;
                shareText += "/9";
            }
            new StringBuilder().append("setOperationBottomBarShareInfoText:").append(shareText);
            mOperationBottomBar.setShareText(shareText);
        }
    }

    /**
     * Opens the delete confirmation popup once. Cancel only closes it. Confirm deletes every
     * selected entry, then leaves selection mode and updates the empty-state views.
     */
    private void displayDelBar() {
        if (mDelBar != null && mDelBar.isShowing()) {
            return;
        }

        if (mDelBar == null) {
            mDelBar = new DeleteBarPopup(mActivity);
            mDelBar.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mDelBar = null;
                }

            });
            mDelBar.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关掉
                    mDelBar.dismiss();
                    mDelBar = null;
                }
            });
            // Walks the list backwards, so remove(i) shifts only entries already visited. Each
            // selected entry is deleted through its media store uri, or by its path when it has
            // none, then removed from the list.
            mDelBar.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = mFileInfoList.size() - 1; i >= 0; --i) {
                        ScreenShotInfo item = mFileInfoList.get(i);
                        new StringBuilder().append("item selsected:").append(item.selectFlag);
                        if (item.selectFlag == 1) {
                            if (item.uri != null) {
                                mActivity.getContentResolver().delete(item.uri, null, null);
                            } else {
                                mActivity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.MediaColumns.DATA + "=?", new String[]{item.path});
                                new File(item.path).delete();
                            }
                            mFileInfoList.remove(i);

                        }
                    }

                    // refreshContentView posts its reload, while setupScreenShotSharePic runs at
                    // once, so the empty hint appears immediately when the last image was deleted.
                    refreshContentView();
                    mDelBar.dismiss();
                    mDelBar = null;
                    setupScreenShotSharePic();
                }
            });

            if (!mActivity.isFinishing()) {
                mDelBar.showAtBottom(mActivity.getWindow().getDecorView());
            }
        }
    }

    /**
     * Clears the list first because loadPictures only appends.
     */
    private void reloadPictures() {
        mFileInfoList.clear();
        loadPictures();
    }

    /**
     * Returns, in order of preference, the stored media store uri, a uri found by matching the
     * DATA column to the path, or a plain file uri. The cursor is closed in finally, even on the
     * early return.
     */
    private Uri getShareUri(ScreenShotInfo info) {
        if (info.uri != null) {
            return info.uri;
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{info.path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(info.path));
    }

    private void diyShareEvent(String place){

    }

    /**
     * The share picture and the empty-text hint are visible only when the list is empty.
     */
    private void setupScreenShotSharePic() {
        ImageView picture = (ImageView) findViewById(R.id.scree_shot_share_pic);
        TextView emptyHint = (TextView) findViewById(R.id.empty_text);

        if (mFileInfoList.size() > 0) {
            picture.setVisibility(View.GONE);
            emptyHint.setVisibility(View.GONE);

        } else {
            picture.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mActivity is set before super.onCreate, and loadPictures runs before setupView, so
     * updateSelectionBtn sees the real count when it enables or disables the select button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;

        super.onCreate(savedInstanceState);
        mScreenShotShow = getIntent().getBooleanExtra("isScreenShotShow", false);

        setContentView(R.layout.activity_screen_shot_list);
        loadPictures();
        setupView();

        checkWXIsAvailable();
        registerWXAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getTAG() {
        return null;
    }

    /**
     * Applies the selection flags returned by the banner viewer. If the count matches the list,
     * the flags replace the current ones only when at least one differs. If the count differs, the
     * list is reloaded from the media store and the flags are copied onto its first entries.
     * Example: 6 entries, 5 flags returned, 5 rows after reload: all five flags are applied.
     * Selection mode turns on when any applied flag is 1.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        new StringBuilder().append("onActivityResult requestCode:").append(requestCode).append(" resultCode:").append(resultCode).append(" intent").append(data);
        ArrayList<Integer> valueList = new ArrayList<Integer>(data.getIntegerArrayListExtra("selectFlagList"));

        Iterator<Integer> iter =valueList.iterator();
        while (iter.hasNext()) {
            Integer v = iter.next();
            new StringBuilder().append("onActivityResult valueList value:").append(v);
        }

        boolean needUpdate=false;
        final boolean update;

        // An unchanged set of flags leaves mSelect and the list as they are.
        if (valueList.size() == mFileInfoList.size()) {
            for (int i = 0; i < valueList.size(); ++i) {
                if (mFileInfoList.get(i).selectFlag != valueList.get(i)) {
                    needUpdate = true;
                    break;
                }
            }

            new StringBuilder().append("onActivityResult update:").append(needUpdate);
            update = needUpdate;
            if (update) {
                mSelect = false;
                for (int i = 0; i < valueList.size(); ++i) {
                    mFileInfoList.get(i).selectFlag = valueList.get(i);
                    if (mFileInfoList.get(i).selectFlag == 1) {
                        mSelect = true;
                    }
                    new StringBuilder().append("onActivityResult update i:").append(i).append(" selected:").append(mFileInfoList.get(i).selectFlag);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        else {
            mSelect = false;
            reloadPictures();
            for (int i = 0; i < valueList.size(); ++i) {
                // Stops at the shorter of the two lists, so extra returned flags are ignored.
                if (i >= mFileInfoList.size()) {
                    break;
                }
                mFileInfoList.get(i).selectFlag = valueList.get(i);
                if (mFileInfoList.get(i).selectFlag == 1) {
                    mSelect = true;
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        // Whichever branch ran, the title button, the operation bar and the empty-state views are
        // refreshed afterwards.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateSelectionBtn();
                processOperationBottomBar();
                setupScreenShotSharePic();
            }
        });
    }

    /**
     * Only REQUEST_WRITE_EXTERNAL_STORAGE is handled. A capture starts only when the first
     * permission is WRITE_EXTERNAL_STORAGE and it was granted; any other outcome shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        new StringBuilder().append("onRequestPermissionsResult code = ").append(requestCode);
        switch (requestCode){
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    captureScreen();
                }else {
                    Toast.makeText(this, "无法获取相册数据", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Binds the title bar, the list and the placeholder view. The right title button toggles
     * selection mode, swaps its label and reloads, which clears any selection. In show mode the
     * right text view is turned off and the title is changed.
     */
    public void setupView() {
        setupScreenShotSharePic();

        mTitleBar = (RCTitleBarV3) findViewById(R.id.titlebar);
        mTitleBar.setLeftImageViewOnClickListener(v -> onBackPressed());
        mTitleBar.setLeftTitle("历史记录");
        mTitleBar.setLeftTitleTextViewVisible(true);
        mTitleBar.setRightViewText(getString(R.string.screen_shot_select));
        mTitleBar.setRightImageViewOnClickListener(v -> {
            if (mSelect) {
                mSelect = false;
                ((TextView) v).setText(R.string.screen_shot_select);
            } else {
                mSelect = true;
                ((TextView) v).setText(R.string.screen_shot_unselect);
            }
            reLoadListView();
        });
        updateSelectionBtn();

        if (mScreenShotShow) {
            mTitleBar.setRightTextView(false);
            mTitleBar.setLeftTitle("截屏/选择图片发布");
        }

        ListView listView = (ListView) this.findViewById(R.id.listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPadding(0, 0, 0, 0);
        // The adapter reads mFileInfoList directly, so loadPictures must fill the list before this
        // point for the first layout to show images.
        mAdapter = new ScreenShotAdapter(this);
        listView.setAdapter(mAdapter);
        // Looked up last, but processOperationBottomBar uses it, so no selection change may reach
        // that method before setupView runs.
        mBottomPlaceholderView = findViewById(R.id.view_bottom_placeholder);
    }

    /**
     * The label follows mSelect, and the button is disabled while the list is empty, so selection
     * mode cannot be entered with nothing to select.
     */
    private void updateSelectionBtn() {
        if (mSelect) {
            mTitleBar.setRightViewText(getString(R.string.screen_shot_unselect));
        } else {
            mTitleBar.setRightViewText(getString(R.string.screen_shot_select));
        }

        if (mFileInfoList.size() != 0) {
            mTitleBar.getRightImageView().setEnabled(true);
        }
        else {
            mTitleBar.getRightImageView().setEnabled(false);
        }
    }
}
