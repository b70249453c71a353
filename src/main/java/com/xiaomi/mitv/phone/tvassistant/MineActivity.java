/*
 * Builds the "mine" page: a title bar with a back button, a list whose header shows the account
 * avatar, name and id, and five menu rows (history, favorites, apps, feedback, settings) whose
 * clicks go to listener objects given this activity. onCreate registers one receiver for
 * connectivity, account-change and new-feedback broadcasts, then sets up the title bar, header and
 * menu in that order. Account details are loaded by AccountInfoTask on the thread pool. The
 * feedback row's badge comes from the unread count in the "last_desire" preferences and is re-read
 * on every resume.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.FeedbackManager;
import com.xiaomi.mitv.phone.tvassistant.util.ConnectingListener;

import java.util.ArrayList;

public class MineActivity extends VideoMilinkActivity2 {

    private ListViewEx listView;
    private ImageView avatarImageView;
    TextView nameTextView;
    private TextView idTextView;
    Handler handler = null;
    ArrayList<MinePageItem> menuItems = null;
    MinePageAdapter menuAdapter = null;
    /**
     * Created with the field so it exists before onCreate registers it; onDestroy unregisters this
     * same instance.
     */
    private BroadcastReceiver connectivityReceiver = new MineBroadcastReceiver(this);
    /**
     * Cleared by updateAccountMessage, and reloadAccountMessage reads it to avoid starting a
     * second load; it is package-private, so other classes in the package can set it.
     */
    boolean accountLoadComplete;

    private static final String LOG_TAG = "MineActivity";

    private void initTitleBar() {
        RCTitleBarV3 titleBar = (RCTitleBarV3) findViewById(R.id.titlebar);
        titleBar.setLeftTitleTextViewVisible(true);
        titleBar.setLeftTitle("我的");
        titleBar.setLeftImageViewResId(R.drawable.title_bar_back_selector);
        titleBar.setLeftImageViewOnClickListener(new BackClickListener3(this));
        titleBar.bringToFront();
        Log.i(LOG_TAG, "Init titlebar complete!");
    }

    private void initHeaderView() {
        View v = View.inflate(this, R.layout.mine_page_head, null);
        avatarImageView = (ImageView) v.findViewById(R.id.account_icon_imageview);
        nameTextView = (TextView) v.findViewById(R.id.account_name_textview);
        idTextView = (TextView) v.findViewById(R.id.account_id_textview);
        View avatarImageViewCover =  v.findViewById(R.id.account_icon_imageview_cover);
        avatarImageViewCover.setOnClickListener(new LoginClickListener2(this));

        // The header must be added before setAdapter in initMenu; older ListView versions reject
        // addHeaderView after an adapter is set.
        this.listView = (ListViewEx) findViewById(R.id.listview);
        this.listView.addHeaderView(v);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        Log.i(LOG_TAG, "Init mine page view complete!");
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check makes that
     * case count as disconnected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnected());
    }

    /**
     * Runs from onResume; the null check skips the update if initMenu has not yet built the list.
     */
    final void refreshFeedbackBadge() {
        if (menuItems != null) {
            Context context = MiTVAssistantApplication.getInstance().getBaseContext();
            SharedPreferences feedbackPref = context.getSharedPreferences("last_desire", Context.MODE_PRIVATE);
            // A missing key reads as 0, so the badge shows only for a positive count, e.g. 2 gives
            // true and 0 gives false.
            boolean unreadStatus = feedbackPref.getInt("newMsgCount", 0) > 0;
            // Index 3 is the feedback row only because initMenu adds it fourth; reordering the
            // menu there would move the badge to another row.
            menuItems.get(3).showHint = unreadStatus;
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs listView and the header text views, so initHeaderView has to run first; onCreate keeps
     * that order.
     */
    public void initMenu() {
        this.menuItems = new ArrayList<MinePageItem>();
        MinePageItem videoHistoryItem =
                new MinePageItem(this, R.drawable.mine_history,
                        "播放历史", new VideoHistoryClickListener(this), false);
        this.menuItems.add(videoHistoryItem);

        MinePageItem videoFavoriteItem =
                new MinePageItem(this, R.drawable.mine_favorite,
                        "我的收藏", new VideoFavoriteClickListener(this), false);
        this.menuItems.add(videoFavoriteItem);

        MinePageItem appManage =
                new MinePageItem(this, R.drawable.mine_application,
                        "我的应用", new AppManageClickListener(this), false);
        this.menuItems.add(appManage);

        Context context = MiTVAssistantApplication.getInstance().getBaseContext();
        SharedPreferences feedbackPref = context.getSharedPreferences("last_desire", Context.MODE_PRIVATE);
        // Same unread check as refreshFeedbackBadge, so the badge is correct on first display
        // before any resume refresh.
        boolean unreadStatus = feedbackPref.getInt("newMsgCount", 0) > 0;
        MinePageItem feedbackManage =
                new MinePageItem(this, R.drawable.mine_feedback,
                        "反馈互动", new FeedbackClickListener(this), unreadStatus);
        this.menuItems.add(feedbackManage);

        MinePageItem setting =
                new MinePageItem(this, R.drawable.mine_setting,
                        "设置", new SettingClickListener(this), false);
        this.menuItems.add(setting);

        // Starts the account load before the adapter is attached; the task writes into the header
        // views already found by initHeaderView.
        updateAccountMessage();
        listView.setOnSwipeScrollListener(new ConnectingListener(this));
        menuAdapter = new MinePageAdapter(this, this, menuItems);
        this.listView.setAdapter(menuAdapter);

        Log.i(LOG_TAG, "Show mine page view complete!");
    }

    /**
     * Starts a load only when none is marked complete and a network is up; without a connection it
     * just logs and returns.
     */
    public void reloadAccountMessage() {
        if(!accountLoadComplete && isNetworkConnected()) {
            Log.i(LOG_TAG, "Reload account message called!");
            new AccountInfoTask(this, avatarImageView, nameTextView, idTextView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Log.i(LOG_TAG, "Can't reload account message: IsLoadComplete = " + accountLoadComplete);
        }
    }

    /**
     * Clears the flag and always starts a new load, without checking the network.
     */
    public void updateAccountMessage() {
        accountLoadComplete = false;
        Log.i(LOG_TAG, "Update account message called!");
        new AccountInfoTask(this, avatarImageView, nameTextView, idTextView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String getTAG() {
        return LOG_TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "==================== onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_page);

        // Runs before any view is built, so the account shown by the first load does not come from
        // a previously used account.
        AccountHelper.clearLastUsingAccount(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.fenrerex.assistant.action.ACCOUNT_CHANGED");
        intentFilter.addAction(FeedbackManager.newFeedbackAction);
        // Registered before the views exist, so a broadcast that arrives early may reach the
        // receiver while fields are still null.
        registerReceiver(connectivityReceiver, intentFilter);
        initTitleBar();
        initHeaderView();
        initMenu();
        handler = new Handler();
        Log.d(LOG_TAG, "==================== onCreate done");
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "==================== onDestory");
        // Unregisters before the superclass teardown so no broadcast reaches this activity after
        // it is destroyed.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
        Log.d(LOG_TAG, "==================== onDestory done");
    }

    @Override
    protected void onResume() {
        Log.d(LOG_TAG, "==================== onResume");
        super.onResume();
        refreshFeedbackBadge();

        Log.d(LOG_TAG, "==================== onResume done");
    }
}
