/*
 * Builds the screenshot-show home list: a header with three shortcuts above two groups, latest at
 * adapter position 0 and hot at position 1. The constructor sets up the list, then adds the
 * header, then sets the adapter. This order puts the header in place before setAdapter and creates
 * shortcutView before any margin update. The listener and callback classes work directly on its
 * package-private fields activity, adapter, repliesInfo and repliesView. refreshScreenShots starts
 * both group loaders and, for a signed-in account, the reply-count request whose result lands in
 * repliesInfo.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.accounts.Account;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.evlerio.phone.remotecontroller.widget.OnTouchActionListener;
import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.fenrerex.assistant.video.api.VideoUIUtils;
import com.xiaomi.mitv.phone.tvassistant.R;

public class ScreenShotHomeListView extends ListViewEx {
    private String accountName;
    Activity activity;
    ScreenShotGroupAdapter adapter;
    /**
     * Non-null only after RepliesCallback has seen a positive reply total; ShortcutClickListener
     * then passes its count and timestamp to the replies screen.
     */
    ScreenShotCursor repliesInfo = null;
    d_2 imageOptions;
    /**
     * File names handed to the latest and hot loaders in initAdapter.
     */
    private final String latestFileName = "latestscreenshot.dat";
    private final String hotFileName = "hotscreenshot.dat";
    private ScreenShotCategoryLoader latestLoader;
    private ScreenShotCategoryLoader hotLoader;
    private View shortcutView;
    TextView repliesView;

    /**
     * Each listener only stores this view and reads its fields when it fires, so the listeners can
     * be built in field initializers before the constructor body runs.
     */
    OnTouchActionListener touchListener = new HomeTouchListener(this);

    OnClickListener latestClickListener = new LatestClickListener(this);
    OnClickListener hotClickListener = new HotClickListener(this);
    OnClickListener itemClickListener = new ItemClickListener(this);

    public ScreenShotHomeListView(Activity activity) {
        super(activity);
        this.activity = activity;

        initListView();

        initShortcutHeader();

        initAdapter();
    }

    /**
     * True, which RepliesCallback passes when the label shows a reply count, selects the short
     * margin; false selects the normal one. The chosen value becomes the left and right margin of
     * all three shortcut items.
     */
    void updateShortcutMargins(boolean update) {
        int marginNormPx;
        if (update)
            marginNormPx = getResources().getDimensionPixelSize(R.dimen.screenshot_shortcut_item_short_margin);
        else
            marginNormPx = getResources().getDimensionPixelSize(R.dimen.screenshot_shortcut_item_normal_margin);
        // Each id must exist inside shortcutView, or getLayoutParams is called on null; items
        // without layout params are left unchanged.
        int[] viewIds = {R.id.short_cut_local_picture, R.id.short_cut_new_screenshotshow, R.id.short_cut_replies};
        for (int id : viewIds) {
            TextView view = (TextView) shortcutView.findViewById(id);
            MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(marginNormPx, 0, marginNormPx, 0);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    boolean isTouchInArea(float positionx, float positiony) {
        return false;
    }

    /**
     * Loader 0 gets false and the latest file, and loader 1 gets true and the hot file; the click
     * listeners rely on this order when they read groups 0 and 1.
     */
    private void initAdapter() {
        adapter = new ScreenShotGroupAdapter(this);
        String[] titles = {"最新截屏秀", "最热截屏秀"};
        adapter.setTitles(titles);
        setAdapter(adapter);

        latestLoader = new ScreenShotCategoryLoader(this, adapter, 0, false, latestFileName);
        hotLoader = new ScreenShotCategoryLoader(this, adapter, 1, true, hotFileName);

    }

    private void initListView() {
        final ListViewEx listView = this;
        Resources res = getResources();

        listView.setDivider(new ColorDrawable(res.getColor(R.color.default_bg_v2)));
        listView.setVerticalScrollBarEnabled(false);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        listView.setDividerHeight((int) res.getDimension(R.dimen.video_home_page_channel_view_interval));
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
        int paddingLeftRight = (int) res.getDimension(R.dimen.video_home_page_left_right_padding);
        int paddingBottom = (int) res.getDimension(R.dimen.common_floatingbar_height);
        // The same side and bottom sizes are applied both as margins and as padding; the bottom
        // size equals the floating bar height.
        layoutParams.setMargins(paddingLeftRight, 0, paddingLeftRight, paddingBottom);
        listView.setLayoutParams(layoutParams);
        listView.setPadding(paddingLeftRight, 0, paddingLeftRight, paddingBottom);
        listView.setOnScrollListener(new com.b.a.b.f.c(f_2.a(), false, true));

        // Registers HomeTouchListener, which asks isTouchInArea about down and up events.
        listView.setOnTouchActionListener(touchListener);

        imageOptions = new e_2().a(com.b.a.b.a.e.IN_SAMPLE_INT).c(R.drawable.video_cover_loading)
                .b(R.drawable.video_cover_loading).d(R.drawable.video_cover_loading)
                .b(true).d(true).b();

    }


    /**
     * Inflates the shortcut header and keeps its replies label for RepliesCallback. It then wires
     * the item clicks and adds the header to the list with no divider below it.
     */
    private void initShortcutHeader() {
        shortcutView = View.inflate(this.activity, R.layout.screenshot_home_page_shortcut, null);

        repliesView = (TextView) shortcutView.findViewById(R.id.short_cut_replies);

        shortcutView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.video_shortcut_layout_height));


        // Must come after inflation, because it looks up the item ids inside shortcutView.
        bindShortcutClicks();

        shortcutView.setOnClickListener(new HeaderClickListener(this));


        // Added before initAdapter calls setAdapter, which older ListView releases require for
        // header views.
        addHeaderView(shortcutView);
        setHeaderDividersEnabled(false);
    }


    /**
     * This function sets the onClickListener for all shortcut items. It sets each view's tag to the
     * matching IDS_* constant of {@link com.xiaomi.mitv.phone.tvassistant.screenshot.ShortcutClickListener}.
     */
    private void bindShortcutClicks() {
        final OnClickListener listener = new ShortcutClickListener(this);
        int[][] miniIds = {{R.id.short_cut_local_picture, ShortcutClickListener.IDS_LOCAL_PICTURE},
                {R.id.short_cut_new_screenshotshow, ShortcutClickListener.IDS_NEW_SHORTCUT},
                {R.id.short_cut_replies, ShortcutClickListener.IDS_REPLIES}};
        for (int[] group : miniIds) {
            View view = shortcutView.findViewById(group[0]);
            // The tag is the IDS_* constant that ShortcutClickListener.onClick branches on.
            view.setTag(group[1]);
            view.setOnClickListener(listener);
        }
    }

    /**
     * Both loaders are asked for data on every call. The reply count is requested only when an
     * account with a non-null name exists, and that name is kept in accountName.
     */
    public void refreshScreenShots() {


        Log.i("VideoCategoryPageV2", "Updating screenshot show");
        Account localAccount = AccountHelper.getAccount(this.activity.getApplicationContext());
        VideoUIUtils.getOttType(this.activity);
        latestLoader.requestData();
        hotLoader.requestData();
        if ((localAccount != null) && (localAccount.name != null)) {
            this.accountName = localAccount.name;
            ScreenShotApi.requestReplyCount(this.activity, localAccount.name, new RepliesCallback(this));
        }

    }
}
