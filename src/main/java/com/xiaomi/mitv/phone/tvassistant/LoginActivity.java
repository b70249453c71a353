/*
 * Shows a login page and reports its outcome. onCreate inflates the layout and builds the title
 * bar and a list header with account icon, name and id views. On every resume, showLoginPage
 * either loads the existing system account's details into those header views on a background task,
 * or starts the account login flow with loginCallback. It then attaches a scroll listener and a
 * fresh adapter. showLoginPage depends on fields that initHeaderView assigns, so onCreate must run
 * first.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.AccountManagerCallback;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.parcel.AssistantResponse;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.ConnectingListener;

public class LoginActivity extends VideoMilinkActivity2 {


    private final static String TAG = "LoginActivity";
    private ListViewEx loginListView;
    TextView accountIdView;
    private TextView accountNameView;
    private ImageView accountIconView;
    /**
     * Created with the activity at field initialization. showLoginPage hands it to
     * AccountHelper.loginAccount only when no system account exists.
     */
    AccountManagerCallback<Bundle> loginCallback = new AddAccountCallback(this);

    /**
     * Sets the activity result and, when the starting intent carries a "response" extra, reports
     * the same outcome through it. RESULT_OK goes out as onResult(null); any other code is passed with an
     * empty message. With no intent or no extra, only the result is set. This method does not
     * finish the activity.
     */
    void finishWithResult(int ok) {
        // The result is set before the response is notified, so both carry the same code whether
        // or not the extra is present.
        setResult(ok);
        Intent it = getIntent();
        if (it != null) {
            // This is an optional extra on the starting intent. When it is absent the caller
            // learns the outcome from setResult alone.
            AssistantResponse response = it.getParcelableExtra("response");
            if (response != null) {
                if (ok == RESULT_OK) {
                    response.onResult(null);
                } else {
                    response.onError(ok, "");
                }
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        RCTitleBarV3 tb = (RCTitleBarV3) findViewById(R.id.titlebar);
        tb.setLeftTitleTextViewVisible(true);
        tb.setLeftTitle(getResources().getString(R.string.login_page_title));
        tb.setLeftImageViewResId(R.drawable.title_bar_back_selector);
        tb.setLeftImageViewOnClickListener(new LoginBackClickListener(this));
        tb.bringToFront(); // 显示在最上面
        Log.i(TAG, "Init titlebar complete!");
    }

    /**
     * 初始化header视图
     */
    private void initHeaderView() {
        // The header is inflated without a parent. Its three account views are kept in fields
        // because showLoginPage later passes them to AccountInfoLoadTask.
        View headerView = View.inflate(LoginActivity.this, R.layout.login_page_head, null);
        this.accountIconView = (ImageView) headerView.findViewById(R.id.account_icon_imageview);
        this.accountNameView = (TextView) headerView.findViewById(R.id.account_name_textview);
        this.accountIdView = (TextView) headerView.findViewById(R.id.account_id_textview);

        Button loginButton = (Button) headerView.findViewById(R.id.login_directly_button);
        Button switchButton = (Button) headerView.findViewById(R.id.switch_another_button);
        loginButton.setOnClickListener(new AccountLoginClickListener(this)); // 绑定直接登录按钮点击事件
        switchButton.setOnClickListener(new LoginClickListener(this)); // 绑定切换账号按钮点击事件

        this.loginListView = (ListViewEx) findViewById(R.id.listview);
        // The header is attached here in onCreate, before showLoginPage sets the adapter on
        // resume.
        this.loginListView.addHeaderView(headerView);
        this.loginListView.setVerticalScrollBarEnabled(false);
        this.loginListView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 不允许滚动到边沿之后继续滚动
        Log.i(TAG, "Init login page view complete!");
    }

    /**
     * 显示登录页面
     */
    private void showLoginPage() {
        // 获取系统中存在的账号, 若无账号则登录账号
        if (AccountHelper.getSystemAccount(this) != null) {
            // THREAD_POOL_EXECUTOR lets this load run in parallel instead of queuing behind other
            // AsyncTasks on the default serial executor.
            new AccountInfoLoadTask(LoginActivity.this, this.accountIconView, this.accountNameView, this.accountIdView)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // This runs on every resume while no system account exists, so the login flow is
            // requested again each time the activity returns to the foreground.
            AccountHelper.loginAccount(LoginActivity.this, this.loginCallback);
        }

        // 绑定滚动事件
        this.loginListView.setOnSwipeScrollListener(new ConnectingListener(this));

        // 填充适配器(绑定数据与视图)
        this.loginListView.setAdapter(new LoginListAdapter(LoginActivity.this));

        Log.i(TAG, "Show login page view complete!");
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Back always counts as a cancel, including when a "response" extra is present.
        finishWithResult(RESULT_CANCELED);
    }

    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "==================== onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initHeaderView, because both look up
        // views by id in it.
        setContentView(R.layout.login_page);
        initTitleBar();
        initHeaderView();
        Log.d(TAG, "==================== onCreate done");
    }

    public void onDestroy() {
        Log.d(TAG, "==================== onDestory");
        super.onDestroy();
        Log.d(TAG, "==================== onDestory done");
    }

    protected void onResume() {
        Log.d(TAG, "==================== onResume");
        super.onResume();
        showLoginPage();
        Log.d(TAG, "==================== onResume done");
    }


    @Override
    protected String getTAG() {
        return TAG;
    }
}
