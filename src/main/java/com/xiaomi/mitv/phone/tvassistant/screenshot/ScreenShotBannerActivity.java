/*
 * Shows screenshot images from the media store in a full-screen pager and lets the user mark up to
 * nine of them, then share them to WeChat, send the first one to ScreenShotSubmitActivity, or
 * delete them. onCreate reads a per-position selection flag list and a starting page from the
 * launching intent, loads the matching images newest first into mFileInfoList, and copies the
 * flags onto them. mFileInfoList is the shared state: the pager adapter, the title-bar checkbox,
 * the bottom operation bar and the share and delete popups all read or change its selectFlag
 * values. After each change, updateSelectState, processOperationBottomBar and
 * setOperationBottomBarShareInfoText bring the views back in line. onBackPressed writes the flags
 * back into the intent, in list order, with result code 2.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.R;

import com.bumptech.glide.Glide;
import app.utils.ToastUtil;
import wechat.share.WeChatShare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotBannerActivity extends CheckConnectingMilinkActivity {
    private ViewPager mBannerViewPagerEx;
    private ScreenShotBannerActivity mActivity;
    private String mCachePath;
    private ArrayList<FileInfo> mFileInfoList = new ArrayList<>();
    /**
     * Set to true only by checkWXIsAvailable, when the package manager finds the WeChat package.
     */
    private boolean mmIsAvailable = false;
    /**
     * Created when the activity is constructed, so its runnables run on the UI thread after the
     * current event finishes.
     */
    Handler mHandler = new Handler();
    /**
     * Index into mFileInfoList of the page now shown. The page listener keeps it in sync, and
     * refreshBannerView resets it to 0 after a delete.
     */
    private int mSelectedDisItm = 0;
    private ImageView mSelectionBtn;
    private ShareBarPopup mShareBar;
    private DeleteBarPopup mDelBar;
    OperationBarPopup mOperationBottomBar;
    /**
     * Reported by isShowBottomBarWhenFocus. It is false while the operation bar is up, so the
     * inherited floating bar and the operation bar are not shown together.
     */
    boolean mIsBottomFloatingBarAvailable;

    private static final String TAG = "ScreenShotBanner";
    /**
     * Caps both how many pictures the checkbox lets the user mark and how many the share handlers
     * accept.
     */
    private static final int MAX_ITEM = 9;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    public boolean isShowBottomBarWhenFocus() {
        return mIsBottomFloatingBarAvailable;
    }

    /**
     * Clears the flag first so isShowBottomBarWhenFocus reports false, then hides any floating bar
     * already on screen.
     */
    void disableBottomFloatingBar() {
        mIsBottomFloatingBarAvailable = false;
        hideBottomFloatingBar();
    }

    /**
     * Only sets the flag and does not show the floating bar itself. It is called from the
     * operation bar's dismiss listener.
     */
    void enableBottomFloatingBar() {
        mIsBottomFloatingBarAvailable = true;
    }

    /**
     * Needs api from registerWXAPI. When WeChat is not installed, it shows a toast and returns
     * false so the share handlers stop before dismissing the share bar.
     */
    private boolean checkHasWXApp() {
        if(!api.isWXAppInstalled()) {
            ToastUtil.showToast("您还未安装微信客户端");
            return false;
        }
        return true;
    }
    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent. The stack trace
     * is printed and mmIsAvailable keeps its previous value.
     */
    private void checkWXIsAvailable() {
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.tencent.mm",PackageManager.GET_META_DATA );
            if(applicationInfo != null) {
                mmIsAvailable = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * One media-store image. selectFlag is 1 when the user has marked it and 0 otherwise, and
     * these values are passed through the intent in list order.
     */
    private final class FileInfo {
        Uri uri;
        String displayName;
        String path;
        int selectFlag;
    }

    /**
     * Fills mFileInfoList with images whose display name starts with "mitvscreenshot" and ends in
     * jpg or png. SQLite LIKE ignores ASCII case, so "MiTVScreenshot_1.PNG" matches, while
     * "mitvscreenshot_1.gif" does not. Rows are appended, so calling this twice would duplicate
     * entries.
     */
    private void loadPictures() {
        ContentResolver contentResolver = getContentResolver();

        String selection = MediaStore.Images.Media.DISPLAY_NAME.toLowerCase()
                + " like? and (" + MediaStore.Images.Media.DISPLAY_NAME.toLowerCase()
                + " like? or " + MediaStore.Images.Media.DISPLAY_NAME.toLowerCase()
                + " like?)";

        String[] selectionArgs = new String[]{
                "mitvscreenshot%"
                , "%jpg"
                , "%png"};

        // Newest first, so position 0 is the latest screenshot. The selection flag list from the
        // intent is matched against this same order.
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME
                },
                selection,
                selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");

        // A null cursor leaves the list empty, and the pager then has no pages.
        while (cursor != null && cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            FileInfo fileInfo = new FileInfo();
            fileInfo.uri = uri;
            String display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            fileInfo.displayName = display_name;

            // The object is added before path is filled in. This works because the list holds the
            // same reference.
            mFileInfoList.add(fileInfo);

            // path is built from the public DCIM/Screenshots directory plus the display name, not
            // read from the row. The submit screen and multi-image sharing use path, while
            // single-image sharing uses uri.
            fileInfo.path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).toString()
                    + File.separator + "Screenshots" + File.separator + fileInfo.displayName;
            String path = uri.getPath();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void clearSelectedPictures() {
        for (int i = 0; i < mFileInfoList.size(); i++) {
            FileInfo fileInfo = mFileInfoList.get(i);
            fileInfo.selectFlag = 0;
        }
    }

    /**
     * Counts items with selectFlag 1 and, when outFileInfoList is not null, appends them in list
     * order. For example, flags [1,0,1] return 2 and add items 0 and 2. Passing null just counts.
     */
    private int getSelectedPictures(ArrayList<FileInfo> outFileInfoList) {
        int num = 0;
        for (int i = 0; i < mFileInfoList.size(); i++) {
            FileInfo fileInfo = mFileInfoList.get(i);
            if (fileInfo.selectFlag == 1) {
                if (outFileInfoList != null) {
                    outFileInfoList.add(fileInfo);
                }
                num++;
            }
        }
        return num;
    }

    /**
     * Stops at the first marked item, so it is equivalent to getSelectedPictures(null) > 0 without
     * scanning the whole list.
     */
    private boolean isSelectedPicture() {
        for (final FileInfo fileInfo : mFileInfoList) {
            if (fileInfo.selectFlag == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns early when a bar is already showing. Otherwise it builds a fresh popup each time,
     * because the dismiss listener nulls the field.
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
            public void onClick(View view) {
                try {
                    // Posting defers opening the next popup until the current click has finished
                    // being dispatched.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            displayShareBar();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        mOperationBottomBar.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            displayDelBar();
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        // Nothing is shown once the activity is finishing. The floating bar is disabled before the
        // operation bar appears, and the share count text is written after it is shown.
        if (!mActivity.isFinishing()) {
            disableBottomFloatingBar();
            mOperationBottomBar.showAtBottom(mActivity.getWindow().getDecorView());

            setOperationBottomBarShareInfoText();
        }
    }

    private void diyShareEvent(String type5){
    }
    /**
     * Builds and shows the confirm popup only when mDelBar is null. The dismiss and cancel paths
     * both reset it to null so the next request creates a new one.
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
                public void onClick(View view) {
                    mDelBar.dismiss();
                    mDelBar = null;
                }
            });

            mDelBar.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Walks backwards so remove(i) never shifts an index not yet visited. With
                    // flags [1,1,0], i=2 is skipped, then i=1 and i=0 are removed.
                    for (int i = mFileInfoList.size() - 1; i >= 0; i--) {
                        if (mFileInfoList.get(i).selectFlag == 1) {
                            // The row is removed through the content resolver before the list
                            // entry is dropped. The number of deleted rows is not checked.
                            mActivity.getContentResolver().delete(mFileInfoList.get(i).uri, null, null);
                            mFileInfoList.remove(i);
                        }
                    }
                    mDelBar.dismiss();
                    mDelBar = null;

                    // When nothing is left, the screen closes through onBackPressed, which returns
                    // an empty flag list. Otherwise the pager and bars are rebuilt on the next
                    // handler turn.
                    if (mFileInfoList.size() == 0) {
                        onBackPressed();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshBannerView();
                                updateSelectState();

                                undisplayOperationBottomBar();
                                setOperationBottomBarShareInfoText();
                            }
                        });
                    }
                }
            });

            if (!mActivity.isFinishing()) {
                mDelBar.showAtBottom(mActivity.getWindow().getDecorView());
            }
        }
    }

    /**
     * Always jumps back to page 0, because the old index may no longer exist after items are
     * removed.
     */
    private void refreshBannerView() {
        mSelectedDisItm = 0;
        mBannerViewPagerEx.getAdapter().notifyDataSetChanged();
        mBannerViewPagerEx.setCurrentItem(mSelectedDisItm);
    }

    /**
     * Same lifecycle as displayDelBar: built only when mShareBar is null, and every close path
     * nulls it.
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
            mShareBar.setCancelable(showShortcutForm());

            // Opens the submit screen with the path of the first marked picture in list order, and
            // only when at least one is marked. It then closes the share bar.
            mShareBar.setBackgroundClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<FileInfo> list = new ArrayList<>();
                    int num = getSelectedPictures(list);
                    if (num > 0) {
                        Intent intent = new Intent(mActivity, ScreenShotSubmitActivity.class);
                        intent.putExtra("file", list.get(0).path);
                        mActivity.startActivity(intent);
                    }

                    if (mShareBar != null) {
                        mShareBar.dismiss();
                        mShareBar = null;
                    }
                }
            });

            // Friend share passes scene 0 to WeChatShare, while the moments handler below passes
            // 1. The bar is dismissed before counting, so going over MAX_ITEM only shows a toast
            // and keeps the marks.
            mShareBar.setShareFriendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!checkHasWXApp()) {
                        return;
                    }

                    if (mShareBar != null) {
                        mShareBar.dismiss();
                        mShareBar = null;

                        ArrayList<FileInfo> list = new ArrayList<>();
                        int num = getSelectedPictures(list);
                        if (num > MAX_ITEM) {
                            Toast.makeText(mActivity, "一次最多只能分享9张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A single image is shared by its content uri. Any other count shares the
                        // list of file paths.
                        if (num == 1) {
                            WeChatShare.getInstance(mActivity).shareUri(list.get(0).uri, 0);
                        } else {
                            List<String> images = new ArrayList<>();
                            for (FileInfo fileInfo : list) {
                                images.add(fileInfo.path);
                            }
                            WeChatShare.getInstance(mActivity).shareMultipleImages(images, 0);
                        }

                        // clear selector infos;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                clearSelectedPictures();
                                updateSelectState();
                                undisplayOperationBottomBar();
                                setOperationBottomBarShareInfoText();
                            }
                        });
                    }
                    diyShareEvent("wx好友");

                }
            });

            // Same flow as friend share but with scene 1. Its posted cleanup clears the marks and
            // hides the operation bar.
            mShareBar.setShareCircleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!checkHasWXApp()) {
                        return;
                    }

                    if (mShareBar != null) {
                        mShareBar.dismiss();
                        mShareBar = null;

                        ArrayList<FileInfo> list = new ArrayList<>();
                        int num = getSelectedPictures(list);
                        if (num > MAX_ITEM) {
                            Toast.makeText(mActivity, "一次最多只能分享9张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (num == 1) {
                            WeChatShare.getInstance(mActivity).shareUri(list.get(0).uri, 1);
                        } else {
                            List<String> images = new ArrayList<>();
                            for (FileInfo fileInfo : list) {
                                images.add(fileInfo.path);
                            }
                            WeChatShare.getInstance(mActivity).shareMultipleImages(images, 1);
                        }

                        // clear selector infos;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                clearSelectedPictures();
                                updateSelectState();
                                undisplayOperationBottomBar();
                            }
                        });
                    }
                    diyShareEvent("wx朋友圈");

                }
            });

            mShareBar.setShareCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShareBar != null) {
                        mShareBar.dismiss();
                        mShareBar = null;
                    }
                }
            });
            if (!mActivity.isFinishing()) {
                mShareBar.showAtBottom(mActivity.getWindow().getDecorView());
            }
        }
    }

    /**
     * Always nulls the field, even when the bar is not showing. Dismissing fires the listener,
     * which re-enables the floating bar.
     */
    private void undisplayOperationBottomBar() {
        if (mOperationBottomBar != null && mOperationBottomBar.isShowing()) {
            mOperationBottomBar.dismiss();
        }
        mOperationBottomBar = null;
    }

    /**
     * Shows the operation bar when at least one picture is marked and hides it otherwise, so the
     * bar's visibility follows the marks.
     */
    private void processOperationBottomBar() {
        if (isSelectedPicture()) {
            displayOperationBottomBar();
        } else {
            undisplayOperationBottomBar();
        }
    }

    /**
     * Shows the checked or unchecked checkbox image for the current page. Any exception is
     * swallowed, such as an index out of range when the list is empty.
     */
    private void updateSelectState() {
        try {
            if (1 == mFileInfoList.get(mSelectedDisItm).selectFlag) {
                mSelectionBtn.setBackgroundResource(R.drawable.check_box_focus);
            } else {
                mSelectionBtn.setBackgroundResource(R.drawable.checkbox01);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The intent extras are read before super.onCreate. The "selectFlagList" extra is required,
     * since copying a null list into a new ArrayList throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;

        Intent intent = getIntent();
        ArrayList<Integer> list = new ArrayList<>(intent.getIntegerArrayListExtra("selectFlagList"));
        mSelectedDisItm = intent.getIntExtra("selectedItem", 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot_banner);
        loadPictures();

        // Copies flags pairwise up to the shorter of the two lengths. Extra flags are ignored, and
        // extra pictures keep 0.
        for (int i = 0; i < list.size() && i < mFileInfoList.size(); i++) {
            mFileInfoList.get(i).selectFlag = list.get(i);
        }

        // setupView runs after the list is loaded so the adapter's count is right. api stays null
        // until registerWXAPI runs last.
        setupView();
        checkWXIsAvailable();
        registerWXAPI();
    }


    /**
     * Shows the placeholder image only when no screenshots were found.
     */
    private void setupScreenShotSharePic() {
        ImageView sharePicImage = (ImageView) findViewById(R.id.scree_shot_share_pic);
        if (mFileInfoList.size() > 0) {
            sharePicImage.setVisibility(View.INVISIBLE);
        } else {
            sharePicImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checkbox and operation bar updates are deferred by 50 ms on resume, and any exception is
     * printed rather than thrown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // send at least 50ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    updateSelectState();
                    processOperationBottomBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 50);

    }

    /**
     * Creates the WeChat API object with signature checking enabled and registers the app id. A
     * failure is swallowed and leaves api unchanged.
     */
    private void registerWXAPI() {
        try {
            api = WXAPIFactory.createWXAPI(this,
                    APP_ID, true);
            api.registerApp(APP_ID);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the operation bar, then copies the current flags back into the launching intent with
     * result code 2. After deletions the list is shorter than the one received.
     */
    @Override
    public void onBackPressed() {
        undisplayOperationBottomBar();

        Intent intent = getIntent();
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (FileInfo fileInfo : mFileInfoList) {
            list.add(fileInfo.selectFlag);
        }
        intent.putIntegerArrayListExtra("selectFlagList", list);
        setResult(2, intent);
        finish();
    }

    public void setupView() {
        mBannerViewPagerEx = (ViewPager) findViewById(R.id.ss_banner_viewpagerex);
        new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true).cacheOnDisk(true).build();

        // Each page is a new ImageView filled by Glide from the item's content uri, and
        // destroyItem removes it from the container.
        mBannerViewPagerEx.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView imageView = new ImageView(ScreenShotBannerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setTag(position);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(imageView);

                imageView.setTag(null);
                Glide
                        .with(mActivity)
                        .load(mFileInfoList.get(position).uri)
                        .into(imageView);

                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return mFileInfoList.size();
            }

            // Returning POSITION_NONE while items exist makes the pager destroy and rebuild every
            // page on notifyDataSetChanged, so deleted pictures vanish. With an empty list the
            // default is used.
            @Override
            public int getItemPosition(Object object) {
                if (mFileInfoList.size() > 0) {
                    return POSITION_NONE;
                }
                return super.getItemPosition(object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Only onPageSelected matters here. It records the new index and refreshes the checkbox
        // for that picture.
        mBannerViewPagerEx.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                mSelectedDisItm = i;
                updateSelectState();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Opens on the page requested by the "selectedItem" extra.
        mBannerViewPagerEx.setCurrentItem(mSelectedDisItm);
        ImageView backView = (ImageView) findViewById(R.id.ss_title_bar_left_imageview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView backTextView = (TextView) findViewById(R.id.ss_title_bar_left_textview);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mSelectionBtn = (ImageView) findViewById(R.id.ss_title_bar_right_checkbox_imageview);
        // Toggles the mark on the current picture. The count is taken before the change, so
        // unmarking always works. With 9 already marked, marking another shows a toast and returns
        // without touching any views.
        mSelectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int num = getSelectedPictures(null);
                            FileInfo selectedFileInfo = mFileInfoList.get(mSelectedDisItm);
                            if (1 == selectedFileInfo.selectFlag) {
                                selectedFileInfo.selectFlag = 0;
                            } else {
                                if (num >= MAX_ITEM) {
                                    // mHandler already runs on the UI thread, so runOnUiThread
                                    // shows the toast at once.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ScreenShotBannerActivity.this.getBaseContext(), "一次最多只能选择" + MAX_ITEM + "张图片进行操作", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return;
                                }
                                selectedFileInfo.selectFlag = 1;
                            }

                            updateSelectState();
                            processOperationBottomBar();
                            setOperationBottomBarShareInfoText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing without an operation bar. Otherwise it appends "n/9" to the share label when n
     * pictures are marked; for example, 3 gives the label followed by "3/9", and 0 leaves the
     * label alone.
     */
    private void setOperationBottomBarShareInfoText() {
        if (mOperationBottomBar != null) {
            int num = getSelectedPictures(null);
            String text = mActivity.getString(R.string.screen_shot_share2);
            if (num != 0) {
                text += num + "/" + "9";
            }
            mOperationBottomBar.setShareText(text);
        }
    }
}
