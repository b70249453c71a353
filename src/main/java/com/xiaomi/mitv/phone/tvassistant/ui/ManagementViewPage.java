/*
 * Builds the personal management page: it inflates its layout, fills a ListView with four entries
 * (history, favorites, app management, toolbox) and hooks up click handlers for the avatar and the
 * rows. refreshUserInfo loads the avatar and nickname through UserInfoLoader with callbacks.
 * refreshVideoStats then reads the nickname text to decide whether to fill the count descriptions,
 * so it gives useful results only after the nickname has been loaded. Row text is changed through
 * setItemDescription, which edits the adapter's item and redraws the list. blurBitmap uses one
 * static Canvas to make a darkened, blurred copy of a bitmap.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.remotecontroller.phone.account.UserInfoLoader;
import com.fenrerex.assistant.video.favorite.FavorHistoryUtils;
import com.fenrerex.assistant.video.favorite.MitvRequestContextHelper;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.util.List;

import miui.util.ImageUtils;

public class ManagementViewPage extends RelativeLayout {

    ImageView headBlurBg;

    ImageView headIcon;

    TextView nicknameText;

    private int screenWidth;

    private int screenHeight;

    /**
     * Header blur area height in pixels. getDimension returns a float, which the cast truncates.
     */
    private int headerBlurHeight;

    private ListView listView;

    ManagementPageHost userInfoHelper;

    /**
     * 上下文
     */
    Context context;

    public ManagementViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ManagementViewPage(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.light_bg_v3);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent and then added with MATCH_PARENT on both axes,
        // so the inflated root fills this RelativeLayout.
        View view = inflater.inflate(R.layout.viewpage_management, null);
        this.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        headerBlurHeight = (int) this.getResources().getDimension(
                R.dimen.viewpage_management_header_blur_height);

        // Runs last because the findViewById lookups need the inflated layout to be attached
        // already.
        setupViews();
    }

    private void setupViews() {

        headBlurBg = (ImageView) findViewById(R.id.viewpage_management_personal_info_head_blurbg_imageview);
        headIcon = (ImageView) findViewById(R.id.viewpage_management_personal_info_head_icon_imageview);

        headIcon.setOnClickListener(new AccountClickListener(this));

        nicknameText = (TextView) findViewById(R.id.viewpage_management_personal_info_nickname_textview);
        listView = (ListView) findViewById(R.id.viewpage_management_listview);
        listView.setSelector(R.drawable.listview_selector_black);

        int[] iconResIds = {
                R.drawable.icon_history_v3, R.drawable.icon_favor_v3,
                R.drawable.icon_app_v3,
                R.drawable.mine_icon_box,
                R.drawable.icon_setting_v3
        };

        int[] nameResIds = {
                R.string.management_video_history, R.string.management_video_favor,
                R.string.management_app_management,
                R.string.management_app_toolbox,
                R.string.management_settings
        };

        // Five icon/name pairs are built, but index 4 (settings) is never added, so the adapter
        // holds four items at positions 0 to 3. Code that indexes rows relies on this order.
        List<ManagementItem> mlist = new ArrayList<ManagementItem>();

        for (int i = 0; i < iconResIds.length; i++) {
            ManagementItem item = new ManagementItem(this, (byte) 0);
            item.iconRes = iconResIds[i];
            item.nameRes = nameResIds[i];
            item.description = "未登录";
            // Only the toolbox row gets its own description. The other rows start with the
            // placeholder that refreshVideoStats compares against.
            if (i == 3) {
                item.description = "新增投屏助手";
            }

            if (i != 4) {
                mlist.add(item);
            }
        }

        ManagementItemAdapter adapter = new ManagementItemAdapter(this, mlist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ManagementItemClickListener(this));
    }

    /**
     * 刷新最新的视频数据：观看历史与收藏
     */
    public final void refreshVideoStats() {
        listView.getAdapter();

        Log.i("ManagementViewPage", "mNickNameText = " + nicknameText.getText().toString());
        // The nickname still showing the default placeholder is taken to mean no user is signed
        // in, so the row descriptions are left as they are.
        if (nicknameText.getText().toString().equals("未登录")) {
        } else {
            Log.i("ManagementViewPage", "updateListViewDes, update video history and favorite.");
            // Locally known counts are shown at once. The two queries below then report back
            // through their callbacks. Row 2 (app management) is set to "0".
            setItemDescription(0, String.valueOf(FavorHistoryUtils.getHistoryCount(getContext())));
            setItemDescription(1, String.valueOf(FavorHistoryUtils.getFavoriteCount(getContext())));

            setItemDescription(2, "0");

            // The context is cast to Activity, so this page must be created with an Activity
            // context or this line throws ClassCastException.
            FavorHistoryUtils.queryHistoryCount(this.getContext(), new HistoryCountCallback(this),
                    MitvRequestContextHelper.getRequestContext((Activity) this.getContext()));
            FavorHistoryUtils.queryFavoriteCount(this.getContext(), new FavoriteCountCallback(this),
                    MitvRequestContextHelper.getRequestContext((Activity) this.getContext()));
        }

    }

    /**
     * 设置item的文字
     */
    final void setItemDescription(int index, String description) {
        // Index is a position in the four-item list. notifyDataSetChanged makes the ListView
        // redraw the changed text.
        ManagementItemAdapter itemAdapter = (ManagementItemAdapter) listView.getAdapter();
        ManagementItem item = (ManagementItem) itemAdapter.items.get(index);
        item.description = description;
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 将source绘制后模糊到target中，并叠加半透明黑色
     */
    static boolean blurBitmap(Bitmap source, Bitmap target) {
        blurCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        // The matrix state is saved and restored around the work because blurCanvas is static and
        // shared by every call.
        int saveCount = blurCanvas.save(Canvas.MATRIX_SAVE_FLAG);
        Bitmap temp = Bitmap.createBitmap(target.getWidth(), target.getHeight(), target.getConfig());
        target.eraseColor(Color.BLACK);
        blurCanvas.setBitmap(temp);
        blurCanvas.drawBitmap(source, 0.0F, 0.0F, null);
        // The source is first drawn into a temporary bitmap the size of the target, which crops or
        // pads it to the target's size. It is then blurred into the target with radius 35.
        ImageUtils.fastBlur(temp, target, 35);
        blurCanvas.setBitmap(target);
        // 0x99000000 is black at alpha 153 of 255, about 60 percent, drawn over the blurred image
        // to darken it.
        blurCanvas.drawColor(0x99000000);
        // Detaching the bitmap stops the shared canvas from keeping a reference to target after
        // the call.
        blurCanvas.setBitmap(null);
        blurCanvas.restoreToCount(saveCount);
        return true;
    }

    /**
     * 刷新最新的用户信息
     */
    public final void refreshUserInfo() {
        Log.i("ManagementViewPage", "updateUserInfo");
        // The two callbacks get this page so they can update it when loading finishes.
        UserInfoLoader.loadUserInfo(getContext(), headIcon, nicknameText,
                new IconBitmapCallback(this), new PageRefreshCallback(this));
    }

    /**
     * 模糊处理用的画布
     */
    final static Canvas blurCanvas = new Canvas();

}
